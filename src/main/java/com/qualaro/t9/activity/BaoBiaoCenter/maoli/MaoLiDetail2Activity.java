/*
 * Lists the waybills of one vehicle trip, taken from the MaoLi extra "ml". InitUI builds a fixed
 * header row for TableDataFiller, shows the trip flag and vehicle number, and then calls
 * loadVehicleCount. That method posts the trip flag and vehicle number to the server and loads the
 * JSON reply into tableHelper, changing some cells on the way. It then calls
 * progress.refreshData(0); OnRefreshData, the refresh listener registered on progress, fills the
 * table from tableHelper. Checking a row opens the quick-search mini program for that row's
 * waybill number.
 */
package com.qualaro.t9.activity.BaoBiaoCenter.maoli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.MaoLi;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.UITable_New;

public class MaoLiDetail2Activity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {

    private UITable_New table;
    private TableDataFiller tableHelper;
    private TextView vehicleFlagView;
    private TextView vehicleNoView;
    private TableRow headerRow = null;
    private MessageHelper progress;
    LinearLayout topLayout;

    MaoLi maoLi = null;

    public void InitUI() {
        topLayout = (LinearLayout) findViewById(R.id.llTop);
        // The top bar of the layout stays hidden on this screen.
        topLayout.setVisibility(View.GONE);
        // 设置表格控件
        table = (UITable_New) findViewById(R.id.lv);

        progress = new MessageHelper(this);
        progress.setRefreshListener(this);
        vehicleFlagView = (TextView) findViewById(R.id.inonevehicleflag);
        vehicleNoView = (TextView) findViewById(R.id.vehicleno);


        tableHelper = new TableDataFiller(this);
        tableHelper.setDefaultLineColor(table);

        // Each header cell pairs a column title with the JSON key of its value; "序号" has an empty
        // key.
        headerRow = new TableRow();
        headerRow.AddColum(tableHelper.makeCell("序号", ""));
        headerRow.AddColum(tableHelper.makeCell("状态", "state", false));
        headerRow.AddColum(tableHelper.makeCell("运单号", "unit", false));
        headerRow.AddColum(tableHelper.makeCell("货号", "billno", false));
        headerRow.AddColum(tableHelper.makeCell("开单日期", "billdate", false));
        headerRow.AddColum(tableHelper.makeCell("发站", "bsite", false));
        headerRow.AddColum(tableHelper.makeCell("到站", "esite", false));
        headerRow.AddColum(tableHelper.makeCell("中转地", "middlesite", false));
        headerRow.AddColum(tableHelper.makeCell("发货人", "shipper", false));
        headerRow.AddColum(tableHelper.makeCell("收货人", "consignee", false));
        headerRow.AddColum(tableHelper.makeCell("品名", "product", false));
        headerRow.AddColum(tableHelper.makeCell("件数", "qty", true));
        headerRow.AddColum(tableHelper.makeCell("重量", "weight", true));
        headerRow.AddColum(tableHelper.makeCell("体积", "volumn", true));
        headerRow.AddColum(tableHelper.makeCell("现付", "accnow", true));
        headerRow.AddColum(tableHelper.makeCell("提付", "accarrived", true));
        headerRow.AddColum(tableHelper.makeCell("回单付", "accback", true));
        headerRow.AddColum(tableHelper.makeCell("月结", "accmonth", true));
        headerRow.AddColum(tableHelper.makeCell("代收货款", "accdaishou", true));
        headerRow.AddColum(tableHelper.makeCell("中转费", "acczz", true));
        headerRow.AddColum(tableHelper.makeCell("货款扣", "acchuokuankou", true));
        headerRow.AddColum(tableHelper.makeCell("交货方式", "okprocess", false));
        headerRow.AddColum(tableHelper.makeCell("回扣", "acchuikou", true));
        headerRow.AddColum(tableHelper.makeCell("送货费", "accsend", true));
        headerRow.AddColum(tableHelper.makeCell("异地送货费", "accsendout", true));
        headerRow.AddColum(tableHelper.makeCell("基本运费", "acctrans", true));
        headerRow.AddColum(tableHelper.makeCell("付款方式", "acctype", false));
        headerRow.AddColum(tableHelper.makeCell("异地中转费", "outaccnow", true));
        headerRow.AddColum(tableHelper.makeCell("网点", "webid"));
        // This extra expense column is added for one company id only.
        if (AppSettings.getInstance().companyId.equals("57219")) {
            headerRow.AddColum(tableHelper.makeCell("异地支出", "accremoteout", true));
        }
        // Assigned before loadVehicleCount runs, so the columns are in place when the reply is
        // loaded.
        tableHelper.titleRow = headerRow;

        maoLi = (MaoLi) getIntent().getSerializableExtra("ml");

        // Without a trip there is nothing to query, so the screen closes before any request is
        // sent.
        if(maoLi == null){
            this.finish();
            return ;
        }

        vehicleFlagView.setText(maoLi.getInonevehicleflag());
        vehicleNoView.setText(maoLi.getVehicleno());

        this.loadVehicleCount(maoLi);

        table.setCheckedListener(new UITable_New.CheckedListener() {
            @Override
            public void onCheckChanged(int tag, int position, boolean isChecked) {
                // 查找指定行和列的单元格对象
                Context context= BaseActivity.currentActivity;
                // Looks up the waybill cell by its header title, so renaming "运单号" in the header
                // would stop this lookup.
                TableCell tableCell = table.findCell(tag, "运单号");
                if (tableCell==null ||TextUtils.isEmpty(tableCell.Value))return;
                Intent intent = new Intent(context, SearchBillActivity.class);
                intent.putExtra("bn",tableCell.Value);
                // The waybill number is passed as the unit query parameter of the mini program
                // page.
                UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit="+tableCell.Value,BaseActivity.currentActivity);
            }
        });
    }

    @Override
    public void DataToUI() {

    }

    @Override
    public void OnRefreshData(int index) {
        tableHelper.fillTable(table);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup shows a toast and closes the screen instead of leaving it
        // half-built.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.maolidetail2);

            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The progress dialog opens in onStart and closes in onFailure and onSuccess.
     */
    private void loadVehicleCount(MaoLi maoLi) {
        String procName = "QSP_GET_COUNT_BY_VEHICLE_DETAIL_APP_V3";
        ServiceRequest2 request = new ServiceRequest2(procName);
        request.putParam("inonevehicleflag", maoLi.getInonevehicleflag());
        request.putParam("vehicleno", maoLi.getVehicleno());

        ApiClient httpClient = new ApiClient();
        httpClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                progress.showDialog();
            }

            @Override
            public void onFailure(String msg) {
                progress.dismissDialog();
                progress.showError(msg);
            }

            @Override
            public void onSuccess(String data, int count) {
                try{
                    tableHelper.loadFromJsonString(data, new TableDataFiller.RowCellListener() {
                        @Override
                        public void onCellLoaded(TableRow r, TableCell cell, TableCell dataCell) {
                            // For a kcts column, a cell holding the days since the row's billdate
                            // is appended to the row.
                            if (cell.DBField.equals("kcts")) {
                                JSONObject item = (JSONObject) r.Tag;
                                r.AddColum(new TableCell(DateUtils2.daysSince(item.getString("billdate"))));
                            }
                            // The raw state value is replaced with the status text from
                            // DateUtils2.getShipmentStatus.
                            if (cell.DBField.equals("state")) {
                                dataCell.Value = DateUtils2.getShipmentStatus(dataCell.Value);
                            }
                        }
                    });
                }catch (Exception e){
                    // A load error is shown, but the dialog still closes and the table is still
                    // refreshed with whatever was loaded.
                    progress.showError(e.getMessage());
                }
                progress.dismissDialog();
                progress.refreshData(0);
            }
        });
    }
}
