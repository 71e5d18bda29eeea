/*
 * Shows a table of waybills in one of two modes and lets the user accept orders or start signing
 * for them. refreshData picks the mode, clears the table and posts a query. A successful reply
 * fills tableModel and goes back through the MessageHelper refresh codes to redraw the table. In
 * mode 0, rows are checked and the confirm button sends their gids to acceptOrders. After a
 * successful accept, code 1001 reloads mode 0 with the company IDs stored in companyIds. Signing
 * opens SignForActivity with request code 888, either from a row action or from a search match in
 * applySearchResult.
 */
package com.qualaro.t9.x9.Control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.model.X9.X9order;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.x9.SignForActivity;
import com.qualaro.t9.x9.adapter.ReceiveAdapter;

import java.util.ArrayList;
import java.util.List;

public class OperationView extends LinearLayout {
    private Context context;
    private UITable table;
    private TableDataBuilder tableModel;
    private ReceiveAdapter adapter;
    /**
     * Company IDs from the last mode-0 call to refreshData. Code 1001 reuses them after a
     * successful accept. The list starts empty, which makes that reload send "-1".
     */
    private List<String> companyIds = new ArrayList<>();
    /**
     * Shows and hides the progress dialog and shows errors and toasts. It also routes the numeric
     * codes given to refreshData(int) to the listener set at the end of initView.
     */
    private MessageHelper loader;

    public OperationView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    public OperationView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        this.context =context;
        initView();
    }
    /**
     * Builds the header, adapter and listeners once, from both constructors. The table starts in
     * the checked, confirm-shown layout that code 1003 restores later.
     */
    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.layout_x9_operation,this);
        table = findViewById(R.id.lltable);
        //动态创建表头
        tableModel = new TableDataBuilder();
        // The second argument of each cell is a field key. applySearchResult matches rows on the
        // "unit" key through selectRowByField.
        tableModel.header.AddColum(tableModel.createCell("运单号","unit"));
        tableModel.header.AddColum(tableModel.createCell("状态","state"));
        tableModel.header.AddColum(tableModel.createCell("货号","billno"));
        tableModel.header.AddColum(tableModel.createCell("托运日期","billdate"));
        tableModel.header.AddColum(tableModel.createCell("收货人","consignne"));
        tableModel.header.AddColum(tableModel.createCell("收货人电话","consignnemb"));
        tableModel.header.AddColum(tableModel.createCell("发货人","shipper"));
        tableModel.header.AddColum(tableModel.createCell("发货人电话","shippermb"));
        tableModel.header.AddColum(tableModel.newCell("重量","weight",true));
        tableModel.header.AddColum(tableModel.newCell("体积","volumn",true));
        tableModel.header.AddColum(tableModel.createCell("品名","product"));
        tableModel.header.AddColum(tableModel.newCell("件数","qty",true));
        tableModel.header.AddColum(tableModel.createCell("包装","package"));
        tableModel.header.AddColum(tableModel.newCell("现付","accnow",true));
        tableModel.header.AddColum(tableModel.newCell("提付","accarrived",true));
        tableModel.header.AddColum(tableModel.newCell("回单付","accback",true));
        tableModel.header.AddColum(tableModel.newCell("月结","accmonth",true));
        tableModel.header.AddColum(tableModel.newCell("货款扣","acchuokuankou",true));
        tableModel.header.AddColum(tableModel.newCell("代收货款","accdaishou",true));
        tableModel.header.AddColum(tableModel.createCell("付款方式","acctype"));
        tableModel.header.AddColum(tableModel.newCell("应收运费","accys",true));
        tableModel.header.AddColum(tableModel.newCell("总运费","acctotal",true));
        tableModel.header.AddColum(tableModel.createCell("承运公司","cygsname"));
        tableModel.header.AddColum(tableModel.createCell("企业ID","companyid"));
        tableModel.header.AddColum(tableModel.createCell("发站","bsite"));
        tableModel.header.AddColum(tableModel.createCell("到站","esite"));
        tableModel.header.AddColum(tableModel.createCell("中转","middlesite"));
        tableModel.header.AddColum(tableModel.createCell("回单","backqty"));
        tableModel.header.AddColum(tableModel.createCell("送货方式","okprocess"));

        table.setShowScan(true);
        table.setShowAutoField(false);
        //初始化表格适配器
        adapter = new ReceiveAdapter(context,true,false);
        //表格适配器相应接口
        adapter.signListener = new ValueCallback() {
            @Override
            public void onTextConfirmed(String val, int rowIndex) {
                try {
                    JSONObject dt = (JSONObject)(table.getRows().get(rowIndex).Tag);
                    // Serialising the Tag and parsing it again turns the generic row JSON into a
                    // typed X9order that can go into the Intent.
                    X9order x9order = JSON.parseObject(((JSONObject) table.getRows().get(rowIndex).Tag).toJSONString(), X9order.class);
                    AppLog.debug("OperationView","OnItemButtonClick: GID" +x9order.getGid());
                    Intent intent = new Intent(context, SignForActivity.class);
                    // The caller's Activity gets the sign result in onActivityResult under request
                    // code 888, because context is cast to Activity here.
                    intent.putExtra("x9order",x9order);
                    ((Activity)context).startActivityForResult(intent,888);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        table.setChecked(true);
        table.setFirstshowTable(false);
        table.setConfirmText("确认接收");
        table.setShowConfirm(true);
        table.setListAdapter(adapter);
        table.reloadTable();
        table.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<TableRow> selectRows =  table.getSelectRows();
                // Joins the selected rows' gid values with "@" and no trailing separator. For
                // example, gids "a", "b" and "c" give "a@b@c". With nothing selected, the empty
                // string is passed to acceptOrders, and the confirm dialog still appears.
                String gids = "";
                for (int i=0;i<selectRows.size();i++){
                    JSONObject selected = ((JSONObject) selectRows.get(i).Tag);
                    if(i==selectRows.size()-1){
                        gids += selected.getString("gid") ;
                    }else{
                        gids += selected.getString("gid") + "@";
                    }

                }
                AppLog.debug("OperationView","onClick: 选中需要接受的" +gids);
                acceptOrders(gids);
            }
        });


        loader = new MessageHelper(context);
        loader.setRefreshListener(new MessageHelper.RefreshListener() {

            @Override
            public void OnRefreshData(int what) {
                // Code 100 binds the parsed rows. Code 1001 reloads mode 0. Code 1002 switches to
                // mode 1 and code 1003 to mode 0. Both mode switches empty tableModel.rows and the
                // table first. Any other code is ignored.
                switch (what) {
                    case 100:
                        // Adds the rows that the query's onSuccess parsed into tableModel, then
                        // re-attaches the adapter and redraws.
                        table.setData(tableModel.rows, tableModel.header);
                        table.setListAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        table.reloadTable();
                        break;
                    case 1001:
                    // Reload after a successful acceptOrders. It uses mode 0, empty times, the
                    // stored companyIds and isFirst 0, so the request is sent even if the list is
                    // empty.
                    refreshData(0,"","",companyIds,0);
                        break;
                    case 1002:
                        // Mode 1 turns off row checking and hides the confirm button, and the
                        // adapter options are swapped.
                        tableModel.rows.clear();
                        table.clearData(false);
                        table.setChecked(false);
                        table.setFirstshowTable(false);
                        table.setConfirmText("确认接收");
                        table.setShowConfirm(false);
                        adapter.setOptions(false,true);
                        break;
                    case 1003:
                        // Mode 0 turns row checking and the confirm button back on, with the
                        // adapter options swapped back.
                        tableModel.rows.clear();
                        table.clearData(false);
                        table.setChecked(true);
                        table.setFirstshowTable(true);
                        table.setConfirmText("确认接收");
                        table.setShowConfirm(true);
                        adapter.setOptions(true,false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //加载运单信息
    public void refreshData(int mod, String btime, String etime, List<String> sCompanyIDs, int isFirst) {
        // Mode 0 sends state "0" and mode 1 sends state "1". The btime and etime arguments are not
        // put into the request.
        ServiceRequest request = new ServiceRequest("QSP_FIND_ORDERINFO_BYCOID_APP", "0");
        //state 传 0
        if (mod == 0) {
            // On a first load with no company IDs, only the mode switch happens and no request is
            // sent. With isFirst 0, an empty list still queries with "-1".
            if (isFirst==1 && sCompanyIDs.size() == 0) {
                loader.refreshData(1003);
                return;
            }
            loader.refreshData(1003);
            // Only mode 0 stores the list, so a mode-1 call leaves the IDs that code 1001 reuses
            // unchanged.
            companyIds = sCompanyIDs;
            request.putPar("state", "0");
            // "-1" is sent when the list is empty. Otherwise the IDs are joined with "@", for
            // example ["A","B"] gives "A@B".
            String cidstr = "-1";
            //将所有企业ID用 @ 连接后传进去
            if (sCompanyIDs.size() > 0) {
                cidstr = "";
                for (int i = 0; i < sCompanyIDs.size(); i++) {
                    if (i == sCompanyIDs.size() - 1) {
                        cidstr += sCompanyIDs.get(i);
                    } else {
                        cidstr += sCompanyIDs.get(i) + "@";
                    }
                }
            }
            request.putPar("s_company_id", cidstr);
        }
        //state 传 1
        else {
            // Same short-circuit as mode 0, but it switches the table to mode 1 (code 1002).
            if (isFirst==1 && sCompanyIDs.size() == 0) {
                loader.refreshData(1002);
                return;
            }

            loader.refreshData(1002);
            request.putPar("state", "1");
            String cidstr = "-1";
            //将所有企业ID用 @ 连接后传进去
            if (sCompanyIDs.size() > 0) {
                cidstr = "";
                for (int i = 0; i < sCompanyIDs.size(); i++) {
                    if (i == sCompanyIDs.size() - 1) {
                        cidstr += sCompanyIDs.get(i);
                    } else {
                        cidstr += sCompanyIDs.get(i) + "@";
                    }
                }
            }
            request.putPar("s_company_id", cidstr);

        }

        // onStart shows the progress dialog. Both onSuccess and onFailure dismiss it before doing
        // anything else.
        new ApiClient()
                .postApiRequest(request, 1, new ApiClient.JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response, int serial) {
                        loader.dismissDialog();
                        AppLog.debug("OperationView", "onSuccess: 获取右侧数据" + response);
                        try {
                            // Wraps the response in a new fastjson JSONObject. A missing "result"
                            // key makes getInteger return null, and unboxing it throws, which
                            // lands in the catch below.
                            JSONObject json = new JSONObject(response);
                            int result = json.getInteger("result");
                            // A non-zero result ends silently: no rows are parsed, no error is
                            // shown, and the table stays cleared by the mode switch.
                            if (result == 0) {
                                String rowsJson = json.getString("Table");
                                // Both hooks are empty, so rows are stored exactly as parsed from
                                // the "Table" string.
                                tableModel.parseRowsWithHook(rowsJson, new TableDataFiller.RowCellListener() {
                                    @Override
                                    public void onCellLoaded(TableRow row, TableCell cell, TableCell dataCell) {

                                    }
                                }, new TableDataBuilder.RowListener() {
                                    @Override
                                    public void onRowBuilt(TableRow row, TableRow data, int index) {

                                    }
                                });
                                // Redraws only after parsing finishes, through case 100 above.
                                loader.refreshData(100);
                            }
                        } catch (Exception e) {
                            // Any parse failure shows the raw response text as the error message.
                            loader.showError(response.toString());
                        }


                    }
                    @Override
                    public void onFailure(String strError) {
                        loader.dismissDialog();
                        loader.showError(strError);
                        AppLog.debug("OperationView", "obtainLineInformationList onFailure strError = " + strError);
                    }
                    @Override
                    public void onStart() {
                        loader.showDialog();
                    }
                });
    }

    /**
     * In mode 0, the scanned or typed waybill number selects the matching row. In any other mode,
     * it opens signing for the first row whose unit equals it.
     */
    public void applySearchResult(String unit,int mod){
        if(mod == 0){
            // The third argument is true. A false return means no row has that unit value.
            if (!table.selectRowByField("unit", unit, true)) {
                loader.showError("运单不存在！");
            }
        }else{
            boolean isExists = false;
            X9order x9order = null;
            try {
                // Each row Tag is converted to X9order until one matches. Rows with an empty unit
                // are skipped. If nothing matches, x9order holds the last row but is not used,
                // because isExists stays false.
                for (TableRow r : table.getRows()){
                    x9order = JSON.parseObject(((JSONObject)r.Tag).toJSONString(), X9order.class);
                    if(!TextUtils.isEmpty(x9order.getUnit())){
                        if(x9order.getUnit().equals(unit)){
                            isExists = true;
                            break;
                        }
                    }
                }
                // Same launch as the row sign action, with request code 888.
                if(isExists){
                    Intent intent = new Intent(context, SignForActivity.class);
                    intent.putExtra("x9order",x9order);
                    ((Activity)context).startActivityForResult(intent,888);
                }else{
                    loader.showError("运单不存在！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    //接受订单
    private void acceptOrders(String ids){
            //接受
            ServiceRequest request = new ServiceRequest("USP_ACCEPT_ORDERINFO_APP", "0");
            // ids is the "@"-joined gid string from the confirm listener.
            request.putPar("ids", ids);
            // The username is read when acceptOrders is called, before the dialog is shown, not
            // when the user presses confirm.
            request.putPar("loginname", AppSettings.getInstance().getCurrentUser().getUsername());
            UiDialog dialog = new UiDialog(context);
            dialog.setMessage("确定接收？");
            dialog.addPlainButton("取消");
        // The request is posted only from the blue confirm button. The plain cancel button has no
        // listener, so nothing is sent when it is pressed.
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                new ApiClient().postApiRequest(request, 1, new ApiClient.JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response, int serial) {
                        loader.dismissDialog();
                        AppLog.debug("OperationView", "onSuccess: 接收后" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int result = json.getInteger("result");
                            if (result == 0) {
                                loader.showToast("接收完成");
                                // A successful accept reloads mode 0 so the accepted orders can be
                                // re-listed. A non-zero result shows nothing.
                                loader.refreshData(1001);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(String strError) {
                        loader.dismissDialog();
                        loader.showError(strError);
                        AppLog.debug("OperationView", "obtainLineInformationList onFailure strError = " + strError);
                    }
                    @Override
                    public void onStart() {
                        loader.showDialog();
                    }
                });

            }
        });
        dialog.show();
    }
}
