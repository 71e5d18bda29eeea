/*
 * Lists the waybill rows for one vehicle or batch, taken from the GlobalBean passed in the intent,
 * and lets the user act on the checked rows. onCreate reads the extras, then InitUI builds the
 * helpers, then DataToUI sets the table mode and starts loadTableColumns, whose success calls
 * loadTableData. MessageHelper refresh codes come back to OnRefreshData through the listener set
 * in InitUI: code 10, sent after a successful batch arrival, sends WeChat notices and reloads the
 * rows, and any other code only redraws the table. titleName and procName, fixed after onCreate,
 * decide the table mode, the confirm action, the menu items and the request parameters.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.label.SmsSender;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.BottomMenuDialog;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RefreshListener so that codes passed to progress.refreshData return to OnRefreshData
 * in this activity.
 */
public class GlobalVehicleDetailsActivity extends BaseActivity implements MessageHelper.RefreshListener {
    private UITable table;
    private TableDataBuilder tableParser;
    private MessageHelper progress;
    private GlobalBean globalBean;

    /**
     * These defaults are replaced in loadIntentExtras, where getStringExtra can yield null.
     * TextUtils.equals accepts null, and DataToUI checks titleName for null before setTitle.
     */
    private String titleName = "";
    private String procName = "";
    /**
     * The value 7 makes loadTableData query QSP_GET_ARRIVED_FCD_APP_V3 by the send flag instead of
     * by vehicle; any other value, including the default 0, uses the vehicle flag and number.
     */
    private int activityType = 0;
    /**
     * Built on the first call to showActionMenu and then reused, so its items reflect titleName,
     * procName and permissions at that first call.
     */
    private BottomMenuDialog actionMenu;

    /**
     * Must run before InitUI and DataToUI, which read these fields; the procedure name is read
     * from the "proName" extra.
     */
    private void loadIntentExtras() {
        titleName = getIntent().getStringExtra("titleName");
        procName = getIntent().getStringExtra("proName");
        globalBean = (GlobalBean) getIntent().getSerializableExtra("GlobalBean");
        activityType = getIntent().getIntExtra("activityType", 0);
    }

    private void showActionMenu(){
        if(actionMenu ==null){
            ArrayList<String> items = new ArrayList<>();

            // Both cancel-detail titles get three fixed items with no permission check. Otherwise
            // only the in-road procedure gets items, one for each of permission codes 2, 3 and 4
            // the user holds under this activity's tag, so other procedures get an empty menu.
            if(TextUtils.equals(titleName,"取消到货明细") || TextUtils.equals(titleName,"取消送货明细")){
                items.add("短信通知发货人");
                items.add("短信通知收货人");
                items.add("打印运单");
            }else{
                if(TextUtils.equals(procName,"QSP_GET_INROAD_FCD_APP_V3")){
                    if(AppSettings.getInstance().hasAppPermission(tag,2)) {
                        items.add("短信通知发货人");
                    }
                    if(AppSettings.getInstance().hasAppPermission(tag,3)) {
                        items.add("短信通知收货人");
                    }
                    if(AppSettings.getInstance().hasAppPermission(tag,4)) {
                        items.add("批量到货");
                    }
                }
            }

            actionMenu = new BottomMenuDialog(this);
            actionMenu.setItems(items);
            actionMenu.setOnItemSelectListener(new BottomMenuDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(String value, int position) {
                    // Rebuilt on each selection from the currently checked rows: every row's unit
                    // followed by '@', so units A1 and B2 give "A1@B2@". This same string feeds
                    // the SMS query, the arrival request and printing.
                    String yundanhao = "";
                    for (TableRow selectRow : table.getSelectRows()) {
                        JSONObject json = (JSONObject) selectRow.Tag;
                        yundanhao += json.getString("unit") + "@";
                    }

                    switch (value) {
                        case "短信通知发货人": {
                            showSmsRecipients(yundanhao, "shipper");
                            break;
                        }
                        case "短信通知收货人": {
                            showSmsRecipients(yundanhao, "consignee");
                            break;
                        }
                        case "打印短驳清单": {
                            PrinterUtils.printOrderSheet(AppSettings.tydDeviceName, AppSettings.tydAddress,
                                    "短驳清单", globalBean.getDuanboflag(), "%%", progress);
                            break;
                        }
                        case "批量到货": {
                            UiDialog dialog = new UiDialog(GlobalVehicleDetailsActivity.this);
                            dialog.setMessage("是否操作批量到货?");
                            dialog.addPlainButton("取消");

                            // Copied into a final local because yundanhao is reassigned in the
                            // loop, so the anonymous button listener cannot capture it directly.
                            final String units = yundanhao;
                            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(UiDialog clickedDialog, String clickText) {
                                    // Marks every unit in the '@' list as arrived, passing the
                                    // bean's in-vehicle flag and the current user's site.
                                    ServiceRequest2 req = new ServiceRequest2("USP_SET_STATE_ARRIVED_EX_APP_V3");
                                    req.putParam("unit", units);
                                    req.putParam("inoneflag", globalBean.getInonevehicleflag());
                                    req.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
                                    new ApiClient().postRequest(req, new ApiClient.StringCallback() {
                                        @Override
                                        public void onFailure(String msg) {
                                            progress.dismissDialog();
                                            progress.showError("到货失败:"+msg);
                                        }

                                        @Override
                                        public void onStart() {
                                            progress.showDialog();
                                        }

                                        @Override
                                        public void onSuccess(String data, int totalCount) {
                                            progress.dismissDialog();
                                            try{
                                                // Success requires the first element of the returned
                                                // array to carry num > 0, and only then is refresh
                                                // code 10 sent. A num of 0 does nothing visible. A
                                                // missing num, or data that is not an array, throws;
                                                // the catch then shows the raw reply as an arrival
                                                // error.
                                                Integer num=((JSONObject) JSON.parseArray(data).get(0)).getInteger("num");
                                                if(num>0) {
                                                    progress.refreshData(10);
                                                }
                                            }catch (Exception e){
                                                progress.showError("到货失败:"+data);
                                            }
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        }
                        break;
                        case "打印运单": {
                            // Printing needs a Bluetooth adapter. If the adapter is off, only the
                            // system enable request (request code 2) is shown, and the print-type
                            // dialog opens only when the adapter is already enabled.
                            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (btAdapter == null) {
                                Toast.makeText(GlobalVehicleDetailsActivity.this, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
                            } else {
                                if (!btAdapter.isEnabled()) {
                                    Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(enabler, 2);
                                } else {
                                    PrintUtils.showPrintTypeDialog(yundanhao, GlobalVehicleDetailsActivity.this, progress, 0);
                                }
                            }
                        }
                        break;
                    }
                }
            });
        }

        // The check comes after the menu is built, so the first call builds the menu even when
        // nothing is checked, but the menu is shown only when at least one row is selected.
        if(table.getSelectRows().size()==0){
            Toast.makeText(this, "请选择勾选需要操作的记录", Toast.LENGTH_LONG).show();
            return;
        }

        actionMenu.show();
    }

    @Override
    public void DataToUI() {
        if (titleName != null) {
            setTitle(titleName);
        }

        table.setExcelName(titleName);
        table.setProcName(procName);
        table.setShowList(false);

        if(TextUtils.equals(titleName,"取消到货明细") || TextUtils.equals(titleName,"取消送货明细")){
            table.setChecked(true);
            table.setConfirmText("操作");
        }else{
            if(TextUtils.equals(procName,"QSP_GET_INROAD_FCD_APP_V3")){
                table.setShowList(false);
                table.setShowConfirm(true);
                table.setChecked(true);
                table.setConfirmText("操作");
            }else{
                table.setChecked(false);
            }
        }

        // The confirm tap opens the menu only for the arrived and in-road procedures; for other
        // procedures it does nothing.
        table.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals(procName,"QSP_GET_ARRIVED_FCD_APP_V3") ||
                        TextUtils.equals(procName, "QSP_GET_INROAD_FCD_APP_V3")) {
                    showActionMenu();
                }
            }
        });

        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int nRowIndex, int nColIndex, TableRow tableRow, TableCell cell) {
                // Clicks with column index -1, or on rows whose JSON lacks "unit", are ignored.
                // Otherwise the quick-search page of the mini-program opens with the unit as a
                // query parameter.
                JSONObject json = (JSONObject) tableRow.Tag;
                if (nColIndex != -1 && json.containsKey("unit")) {
                    Intent searchIntent = new Intent(GlobalVehicleDetailsActivity.this, SearchBillActivity.class);
                    searchIntent.putExtra("bn", json.getString("unit"));
                    UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + json.getString("unit"), GlobalVehicleDetailsActivity.this);
                }
            }
        });

        // Starts the load chain: columns first, then rows on column success.
        this.loadTableColumns();
    }

    /**
     * Must run before DataToUI, which uses table, and before any request, since every callback
     * uses progress.
     */
    public void InitUI() {
        table = (UITable) this.findViewById(R.id.tableWidget);
        tableParser = new TableDataBuilder();
        progress = new MessageHelper(this);
        progress.setRefreshListener(this);
    }

    @Override
    public void OnRefreshData(int refreshMsgCode) {
        // Code 10 comes only from a successful batch arrival. Code 1, sent after each data load,
        // and any other code fall to the else branch and just redraw the table.
        if (refreshMsgCode == 10) {//批量到货
            ArrayList<TableRow> selectRows = table.getSelectRows();
            // In the BS edition, checked rows are split by okprocess into a pickup list ("自提") and
            // a delivery list ("送货"), each '@'-terminated. Rows with any other value are left out;
            // the "" + prefix turns a null into "null" so equals cannot throw.
            if(MenuManager.edition== InputMode.BS){
                String yundanhao="";
                String yundanhao2="";
                for (TableRow selectRow : selectRows) {
                    JSONObject json = (JSONObject) selectRow.Tag;
                    if(("" + json.getString("okprocess")).equals("自提")){
                        yundanhao+=json.getString("unit") + "@";
                    }else if(("" + json.getString("okprocess")).equals("送货")){
                        yundanhao2+=json.getString("unit") + "@";
                    }
                }
                // Each non-empty list is given to one WeixinPusher together with the bean's
                // in-vehicle flag, vehicle number, driver and driver phone. The instance is not
                // kept.
                if (!TextUtils.isEmpty(yundanhao)) {
                    String inOneVehicleFlag = globalBean.getInonevehicleflag();
                    String vehicleNo = globalBean.getVehicleno();
                    String chuaffer=globalBean.getChauffer();
                    String chaunffermb=globalBean.getChauffermb();
                    WeixinPusher pusher = new WeixinPusher(this,"已到货","到货通知自提",yundanhao,inOneVehicleFlag,vehicleNo,chuaffer,chaunffermb);
                }
                if (!TextUtils.isEmpty(yundanhao2)) {
                    String inOneVehicleFlag = globalBean.getInonevehicleflag();
                    String vehicleNo = globalBean.getVehicleno();
                    String chuaffer=globalBean.getChauffer();
                    String chaunffermb=globalBean.getChauffermb();
                    WeixinPusher pusher2 = new WeixinPusher(this,"已到货","到货通知送货",yundanhao2,inOneVehicleFlag,vehicleNo,chuaffer,chaunffermb);
                }
            }else{
                // Other editions notify per row: one WeixinNotifier for each checked unit, using
                // the configured WeChat send type.
                for (TableRow selectRow : selectRows) {
                    JSONObject objUnit = (JSONObject) selectRow.Tag;
                    String unit=objUnit.getString("unit");
                    AppSettings.getInstance();
                    String fzxz= AppSettings.argConfig.getWxsendtype();
                    WeixinNotifier notifier = new WeixinNotifier(this, unit, "已到货",fzxz,  progress);
                }
            }


            Toast.makeText(this, "批量到货完成", Toast.LENGTH_LONG).show();
            // Reloads the rows after the notices start. That load ends with refresh code 1, which
            // reaches the reloadTable branch and does not loop back here.
            loadTableData();
        } else {
            table.reloadTable();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_barge_details);
        // Any exception during setup is only printed, which leaves the activity open with whatever
        // state was reached.
        try {
            this.loadIntentExtras();
            this.InitUI();
            this.DataToUI();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the column definitions for procName, which DataToUI also stored in the table. A
     * column parse error shows the message and returns, so rows are never loaded without columns.
     */
    public void loadTableColumns() {
        ServiceRequest2 cmd = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        cmd.putParam("proc", procName);
        ApiClient client = new ApiClient();
        client.postRequest(cmd, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                progress.showDialog();
            }

            @Override
            public void onFailure(String error) {
                progress.dismissDialog();
                progress.showError(error);
            }

            @Override
            public void onSuccess(String data, int totalCount) {
                progress.dismissDialog();
                try {
                    tableParser.loadColumns(data, table.getProcName());
                } catch (Exception e) {
                    progress.showError(e.getMessage());
                    return;
                }
                loadTableData();
            }
        });
    }


    /**
     * Parameter names and values depend on the procedure. A procedure not listed here is called
     * with no parameters.
     */
    public void loadTableData() {
        ServiceRequest2 cmd = new ServiceRequest2(procName);
        if (TextUtils.equals(procName, "QSP_GET_INROAD_FCD_APP_V3")) {//到货
            cmd.putParam("inonevehicleflag", globalBean.getInonevehicleflag());
        } else if (TextUtils.equals(procName, "QSP_GET_ARRIVED_FCD_APP_V3")) {
            // For activityType 7 the send flag is passed under the name inonevehicleflag and no
            // vehicle number is sent.
            if (activityType == 7) {
                cmd.putParam("inonevehicleflag", globalBean.getSendinoneflag());
            } else {
                cmd.putParam("inonevehicleflag", globalBean.getInonevehicleflag());
                cmd.putParam("vehicleno", globalBean.getVehicleno());
            }
        } else if (TextUtils.equals(procName, "QSP_GET_SEND_DETAIL_APP_V3")) {
            cmd.putParam("sendinoneflag", globalBean.getSendinoneflag());
        } else if (TextUtils.equals(procName, "QSP_GET_DUANBO_DETAIL_APP_V3")) {
            cmd.putParam("dtinoneflag", globalBean.getDuanboflag());
        } else if (TextUtils.equals(procName, "QSP_GET_Package_Plan_Detail_APP_V3")) {
            cmd.putParam("inonevehicleflag", globalBean.getInonevehicleflag());
            cmd.putParam("vehicleno", globalBean.getVehicleno());
            cmd.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
            cmd.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        }

        ApiClient client = new ApiClient();
        client.postRequest(cmd, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                progress.showDialog();
            }

            @Override
            public void onFailure(String error) {
                progress.dismissDialog();
                progress.showError(error);
            }

            @Override
            public void onSuccess(String data, int totalCount) {
                try {
                    // The per-cell callback is empty, so cells keep their parsed values. clearData
                    // runs before setData so the new rows replace the old ones instead of adding
                    // to them.
                    tableParser.parseRows(data, (row, cell, headerCell) -> {

                    });
                    table.clearData();
                    table.setData(tableParser.rows, tableParser.header, tableParser.sums);
                } catch (Exception e) {
                    progress.showError(e.getMessage());
                }
                // Runs even after a parse error, so the dialog always closes and refresh code 1 is
                // always sent.
                progress.dismissDialog();
                progress.refreshData(1);
            }
        });
    }

    /**
     * 查询所选运单的短信信息，并通知发货人或收货人
     */
    private void showSmsRecipients(String yundanhao, String recipientType) {
        ServiceRequest2 cmd = new ServiceRequest2("QSP_GET_SMS_UNIT_APP_V3");
        cmd.putParam("unit_1", yundanhao);
        ApiClient client = new ApiClient();
        client.postRequest(cmd, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                progress.dismissDialog();
                progress.showError(error);
            }

            @Override
            public void onStart() {
                progress.showDialog();
            }

            @Override
            public void onSuccess(String data, int totalCount) {
                progress.dismissDialog();
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<GlobalBean> billList = JSON.parseArray(data, GlobalBean.class);
                            if (billList != null && billList.size() > 0) {
                                if(recipientType.equals("shipper")){
                                    SmsSender sender = new SmsSender(GlobalVehicleDetailsActivity.this);
                                    sender.sendArrivalNoticeSms(
                                            billList,
                                            globalBean.getVehicleno(),
                                            globalBean.getChauffer(),
                                            globalBean.getChauffermb(),
                                            SmsSender.SmsParty.发货人
                                    );
                                }else{
                                    SmsSender sender = new SmsSender(GlobalVehicleDetailsActivity.this);
                                    sender.sendArrivalNoticeSms(
                                            billList,
                                            globalBean.getVehicleno(),
                                            globalBean.getChauffer(),
                                            globalBean.getChauffermb(),
                                            SmsSender.SmsParty.收货人
                                    );
                                }

                            }
                        }
                    });

                } catch (Exception e) {
                }
            }
        });
    }
}
