/*
 * Shows the detail rows of one transport batch (short haul, departure, arrival or delivery) in a
 * checkable table, and runs print and SMS actions on the rows the user ticks. onCreate reads the
 * intent extras, sets up the table, then asks the server for the column layout; only after that
 * succeeds does it request the rows, using the procedure name and batch flags from the passed
 * GlobalBean. The confirm button opens a bottom menu whose items depend on the page title and
 * permissions. Each chosen item collects the "unit" values of the selected rows and hands them to
 * the printing helpers, a site picker, an SMS lookup or a fee-editing screen.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.UpdateAccountActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.label.SmsSender;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.BottomMenuDialog;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.SearchMultipleDialog2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DetailedBasicActivity extends BaseActivity implements MessageHelper.RefreshListener {

    /**
     * Row Tags are JSONObjects from the parsed response; every handler below casts them back to
     * read fields such as "unit" and "esite".
     */
    private UITable table;
    /**
     * Holds the header, rows and sums between the column request and the data request, so
     * loadColumns must run before parseRows.
     */
    private TableDataBuilder tableDataParser;
    /**
     * Shared progress and error dialog for every request in this activity; its refresh listener is
     * this activity.
     */
    private MessageHelper loadingDialog;
    /**
     * Batch record passed in by the caller; its flags and vehicle fields become request
     * parameters, print arguments and SMS content.
     */
    private GlobalBean bill;
    /**
     * Chooses the menu items, the SMS template and the delivery-specific print path, and is also
     * used as the table's export name.
     */
    private String pageTitle = "";
    private String procName = "";
    private BottomMenuDialog actionMenu;

    /**
     * The begin and end sites are sent as filters only for company 77858 in the departure query.
     */
    private String beginSite = "";
    private String endSite = "";

    /**
     * 选择到站
     */
    private void showSitePicker(String docName) {

        // Only rows already loaded in the table are offered, so the picker lists the arrival sites
        // of this batch.
        ArrayList<TableRow> lstGridData = table.getRows();

        final ArrayList<String> lstTemp = new ArrayList<>();
        for (TableRow item : lstGridData) {
            JSONObject tagObject = (JSONObject) item.Tag;
            String cell = tagObject.getString("esite");
            if (!TextUtils.isEmpty(cell)) {
                // Each site appears once; blank esite values are dropped.
                if (!lstTemp.contains(cell)) {
                    lstTemp.add(cell);
                }
            }

        }

        // The "all" entry is put first after deduplication, so it can never be filtered out by the
        // loop above.
        lstTemp.add(0, "全部");

        final SearchMultipleDialog2 selector = new SearchMultipleDialog2(this);
        // The cast below assumes the dialog returns the same String objects given to setItems.
        selector.setSelectMode(2);
        selector.setItems(lstTemp.toArray());
        selector.setTitle("请选择需要打印的网点");
        selector.setButtonText("保存");

        /**
         * 选择点击回调
         */
        selector.setOnMultiSelectListener(new SearchMultipleDialog2.OnMultiSelectListener() {
            @Override
            public void OnClick(ArrayList<Object> lstSelected) {
                if (lstSelected == null || lstSelected.size() <= 0) {
                    Toast.makeText(DetailedBasicActivity.this, "请选择到站", Toast.LENGTH_SHORT).show();
                    return;
                }

                String strSiteList = "";
                ArrayList<String> selectedSite = (ArrayList<String>) (Object) lstSelected;

                for (String s : selectedSite) {
                    // Sites are joined as "A@B@"; the check wraps the list in "@" so that a repeat
                    // is caught by a whole-name match, e.g. list "A@" makes "@A@" contain "@A@",
                    // while a site "AB" is still added.
                    if (TextUtils.isEmpty(s) || ("@" + strSiteList).contains("@" + s + "@")) continue;

                    // Choosing "all" at any point replaces what was built so far with the wildcard
                    // "%%" and stops, so the other selections are ignored.
                    if (s.equals("全部")) {
                        strSiteList = "%%";
                        break;
                    }
                    strSiteList += s + "@";
                }

                // The document name picks which batch flag goes to the printer: the delivery flag
                // for the delivery list, the vehicle flag for the loading list; any other name
                // prints nothing but still closes the dialog.
                if (docName.equals("送货清单")) {
                    PrinterUtils.printOrderSheet(AppSettings.tydDeviceName, AppSettings.tydAddress, "送货清单",
                            bill.getSendinoneflag(), strSiteList,
                            loadingDialog);
                } else if (docName.equals("配载清单")) {
                    PrinterUtils.printOrderSheet(AppSettings.tydDeviceName, AppSettings.tydAddress, "配载清单",
                            bill.getInonevehicleflag(), strSiteList,
                            loadingDialog);
                }
                selector.dismiss();


            }
        });
        selector.show();
    }

    /**
     * If reading an extra throws, the activity closes; a missing extra does not throw but leaves
     * the field null.
     */
    private void loadIntentExtras() {
        try {
            pageTitle = getIntent().getStringExtra("titleName");
            procName = getIntent().getStringExtra("proName");
            bill = (GlobalBean) getIntent().getSerializableExtra("GlobalBean");
            beginSite = getIntent().getStringExtra("bsite");
            endSite = getIntent().getStringExtra("esite");
        } catch (Exception ex) {
            finish();
        }
    }

    private void showOperationMenu() {
        // The menu is built once and cached, so its items reflect pageTitle and the permissions at
        // the first open only. A title matching none of the four branches gives an empty menu.
        if (actionMenu == null) {
            ArrayList<String> items = new ArrayList<>();
            if (pageTitle.equals("短驳记录明细")) {
                items.add("打印短驳清单");
            } else if (pageTitle.equals("发车记录明细")) {
                items.add("短信通知发货人");
                items.add("短信通知收货人");
                items.add("打印发车清单");
                // Permission 10 is checked for waybill printing on the departure page, while the
                // arrival page checks 3 and 4, so the same item can appear on one page and not the
                // other.
                if (AppSettings.getInstance().hasAppPermission(this.tag, 10)) {
                    items.add("打印运单");
                }

            } else if (pageTitle.equals("到货记录明细")) {
                items.add("短信通知发货人");
                items.add("短信通知收货人");
                if (AppSettings.getInstance().hasAppPermission(this.tag, 3))
                    items.add("打印运单");
                if (AppSettings.getInstance().hasAppPermission(this.tag, 4))
                    items.add("修改异地费用");
            } else if (pageTitle.equals("送货记录明细")) {
                items.add("短信通知发货人");
                items.add("短信通知收货人");
                items.add("打印送货清单");
                items.add("打印签收单");
            }

            actionMenu = new BottomMenuDialog(this);
            actionMenu.setOnItemSelectListener(new BottomMenuDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(String item, int state) {

                    // Selection is read when an item is chosen, not when the menu was built, so
                    // the cached menu acts on the current ticks.
                    final ArrayList<TableRow> selectedRows = table.getSelectRows();

                    String unitList = "";
                    ArrayList<String> itemList = new ArrayList<>();
                    // Units are joined with a trailing "@", e.g. rows U1 and U2 give "U1@U2@";
                    // itemList keeps them separately for the fee screen.
                    for (TableRow selectedRow : selectedRows) {
                        JSONObject rowObject = (JSONObject) selectedRow.Tag;
                        unitList += rowObject.getString("unit") + "@";
                        itemList.add(rowObject.getString("unit"));
                    }

                    switch (item) {
                        case "打印短驳清单":
                            // Short-haul printing has no site picker and always passes the
                            // wildcard "%%" with the short-haul flag.
                            PrinterUtils.printOrderSheet(AppSettings.tydDeviceName, AppSettings.tydAddress, "短驳清单",
                                    bill.getDuanboflag(), "%%",
                                    loadingDialog);
                            break;
                        case "打印发车清单":
                            showSitePicker("配载清单");
                            break;
                        case "打印送货清单":
                            showSitePicker("送货清单");
                            break;
                        case "短信通知发货人":
                            // The SMS helper receives the "@"-joined unit string; its second
                            // argument is "shipper" or "consignee".
                            sendSmsNotice(unitList, "shipper");
                            break;
                        case "短信通知收货人":
                            sendSmsNotice(unitList, "consignee");
                            break;
                        case "打印签收单":
                            // A device without Bluetooth gets a message; a disabled adapter
                            // triggers the system enable request with code 2, which has no case in
                            // onActivityResult, so the user must choose the item again once
                            // Bluetooth is on.
                            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (mBluetoothAdapter == null) {
                                Toast.makeText(DetailedBasicActivity.this, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
                            } else if (!mBluetoothAdapter.isEnabled()) {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                // 请求打开蓝牙
                                startActivityForResult(enableIntent, 2);
                            } else {
                                if (pageTitle.equals("送货记录明细")) {
                                    // On the delivery page, company 81587 uses the overload that
                                    // also takes the delivery batch flag and "2"; all other cases
                                    // pass only the units.
                                    if (AppSettings.getInstance().companyId.equals("81587")) {
                                        PrintUtils.showPrintTypeDialog(unitList, bill.getSendinoneflag(), "2", DetailedBasicActivity.this, loadingDialog, 3);
                                    } else {
                                        PrintUtils.showPrintTypeDialog(unitList, DetailedBasicActivity.this, loadingDialog, 3);
                                    }
                                } else {
                                    PrintUtils.showPrintTypeDialog(unitList, DetailedBasicActivity.this, loadingDialog, 3);
                                }
                            }

                            break;
                        case "打印运单":
                            // Same Bluetooth handling as the sign-sheet branch; the print dialog
                            // calls differ from that branch only in their last argument, 0 here
                            // and 3 there.
                            BluetoothAdapter mBluetoothAdapter2 = BluetoothAdapter.getDefaultAdapter();
                            if (mBluetoothAdapter2 == null) {
                                Toast.makeText(DetailedBasicActivity.this, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
                            } else if (!mBluetoothAdapter2.isEnabled()) {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                // 请求打开蓝牙
                                startActivityForResult(enableIntent, 2);
                            } else {
                                if (TextUtils.equals(title, "送货记录明细")) {
                                    if (TextUtils.equals(AppSettings.getInstance().companyId, "81587")) {
                                        PrintUtils.showPrintTypeDialog(unitList, bill.getSendinoneflag(), "2", DetailedBasicActivity.this, loadingDialog, 0);
                                    } else {
                                        PrintUtils.showPrintTypeDialog(unitList, DetailedBasicActivity.this, loadingDialog, 0);
                                    }
                                } else {
                                    PrintUtils.showPrintTypeDialog(unitList, DetailedBasicActivity.this, loadingDialog, 0);
                                }
                            }

                            break;
                        case "修改异地费用":
                            // The fee screen gets the units as a list rather than the "@"-joined
                            // string.
                            Intent intent = new Intent(DetailedBasicActivity.this, UpdateAccountActivity.class);
                            intent.putExtra("Title", "修改异地费用");
                            intent.putExtra("Units", itemList);
                            startActivity(intent);
                            break;
                    }
                }
            });
            actionMenu.setItems(items);
        }
        // The empty-selection check comes after the menu is built, so the first tap builds and
        // caches the menu even when nothing is ticked.
        if (table.getSelectRows().size() == 0) {
            Toast.makeText(this, "请选择勾选需要操作的记录", Toast.LENGTH_LONG).show();
            return;
        }
        actionMenu.show();
    }

    @Override
    public void DataToUI() {
        // The title may be null when the extra is absent, so it is only set when present; DataToUI
        // then starts the column request, which chains into the data request.
        if (pageTitle != null)
            setTitle(pageTitle);

        loadTableColumns();
    }

    /**
     * Must run after loadIntentExtras, because the table's export name and procedure name come
     * from the extras.
     */
    public void InitUI() {
        table = (UITable) findViewById(R.id.tableWidget);
        table.setExcelName(pageTitle);
        table.setProcName(procName);
        table.setShowList(false);
        table.setShowConfirm(true);
        // Rows are checkable; the menu actions work only on ticked rows.
        table.setChecked(true);
        table.setConfirmText("操作");
        table.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray selectedRows = new JSONArray();
                for (TableRow rowItem : table.getSelectRows()) {
                    selectedRows.add(rowItem.Tag);
                }
                showOperationMenu();
            }
        });
        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIndex, int cellIndex, TableRow row, TableCell cell) {
                JSONObject object = (JSONObject) row.Tag;
                // Only the first column opens a detail view, and only when the row carries a
                // "unit" value.
                if (cellIndex == 0 && object.containsKey("unit")) {
                    Intent intent = new Intent(DetailedBasicActivity.this, SearchBillActivity.class);
                    intent.putExtra("bn", object.getString("unit"));

                    // Opens the mini program's quick-search page, passing the unit as the "unit"
                    // query parameter.
                    UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + object.getString("unit"), DetailedBasicActivity.this);
                }
            }
        });
        tableDataParser = new TableDataBuilder();
        loadingDialog = new MessageHelper(this);
        // This makes OnRefreshData below the callback for refreshData calls on the dialog.
        loadingDialog.setRefreshListener(this);
    }

    @Override
    public void OnRefreshData(int index) {
        // The index is ignored; any refresh just redraws the table from its current data.
        table.reloadTable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK return before the super call.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 15:
                /**
                 * 清除表格数据重新获取
                 */
                table.clearData(false);
                // Request 15 reloads rows with the already fetched columns: the header is rebuilt
                // from the parser's stored columns and the column request is skipped.
                this.tableDataParser.buildHeader(table.getProcName());
                loadTableData();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_basic);
        // Extras must be read first, because InitUI and DataToUI use pageTitle and procName.
        loadIntentExtras();
        InitUI();
        DataToUI();
    }

    /**
     * 获取表格配置项
     */
    public void loadTableColumns() {
        // The column layout is fetched per procedure name; a failed request or a parse error ends
        // the chain, so no data request follows.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        request.putParam("proc", this.procName);

        ApiClient client = new ApiClient();
        client.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                loadingDialog.dismissDialog();
                loadingDialog.showError(error);
            }

            @Override
            public void onStart() {
                loadingDialog.showDialog();
            }

            @Override
            public void onSuccess(String response, int statusCode) {
                loadingDialog.dismissDialog();
                try {
                    // Columns must be loaded into the parser before loadTableData, because
                    // parseRows and setData use the header built here.
                    tableDataParser.loadColumns(response, table.getProcName());
                } catch (Exception ex) {
                    loadingDialog.showError(ex.getMessage());
                    return;
                }

                // Data is requested only after the columns parse without error.
                loadTableData();
            }
        });
    }

    public void loadTableData() {
        // The procedure name is both the request name and the key that selects which batch fields
        // are sent; a name matching none of the four branches sends no parameters and shows an
        // empty search line.
        ServiceRequest2 request = new ServiceRequest2(procName);

        String title = "";
        if (TextUtils.equals(this.procName, "QSP_GET_FCD_APP_V3_1")) {
            request.putParam("inonevehicleflag", this.bill.getInonevehicleflag());
            request.putParam("vehicleno", this.bill.getVehicleno());
            title = String.format("批次号: %s , 车号: %s ", this.bill.getInonevehicleflag(), this.bill.getVehicleno());

            // 92811 无此权限时只查询当前登录网点
            if (AppSettings.getInstance().companyId.equals("92811")) {
                if (!AppSettings.getInstance().hasAppPermission(this.tag, 2)) {
                    request.putParam("esite", AppSettings.getInstance().getCurrentUser().getLoginsite());
                }
            }

            // 77858 按发站和到站查询
            if (AppSettings.getInstance().companyId.equals("77858")) {
                request.putParam("bsite", beginSite);
                request.putParam("esite", endSite);
                title = String.format("批次号: %s , 车号: %s , 发站: %s , 到站: %s", this.bill.getInonevehicleflag(), this.bill.getVehicleno(), beginSite, endSite);
            }

        } else if (TextUtils.equals(this.procName, "QSP_GET_ARRIVED_FCD_APP_V3")) {
            request.putParam("inonevehicleflag", this.bill.getInonevehicleflag());
            request.putParam("vehicleno", this.bill.getVehicleno());
            title = String.format("批次号: %s , 车号: %s ", this.bill.getInonevehicleflag(), this.bill.getVehicleno());

        } else if (TextUtils.equals(this.procName, "QSP_GET_SEND_DETAIL_APP_V3")) {
            request.putParam("sendinoneflag", this.bill.getSendinoneflag());
            title = String.format("送货批次号: %s ", this.bill.getSendinoneflag());

        } else if (TextUtils.equals(this.procName, "QSP_GET_DUANBO_DETAIL_APP_V3")) {
            // The short-haul batch is sent under the "dtinoneflag" key, using the bean's duanbo
            // flag.
            request.putParam("dtinoneflag", this.bill.getDuanboflag());
            title = String.format("短驳批次号: %s ", this.bill.getDuanboflag());

        }

        // 显示查询条件
        if (this.table != null)
            table.setSearchContent(title);

        // 创建 HTTP 请求
        ApiClient client = new ApiClient();
        client.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                loadingDialog.dismissDialog();
                loadingDialog.showError(error);
            }

            @Override
            public void onStart() {
                loadingDialog.showDialog();
            }

            @Override
            public void onSuccess(String response, int statusCode) {
                try {
                    // Old rows are cleared before parsing, so a parse error leaves the table empty
                    // rather than showing stale rows.
                    table.clearData();
                    // The per-cell callback does nothing; rows are only read back from the
                    // parser's fields afterwards.
                    DetailedBasicActivity.this.tableDataParser.parseRows(response, new TableDataFiller.RowCellListener() {
                        @Override
                        public void onCellLoaded(TableRow row, TableCell item, TableCell cell) {

                        }
                    });

                    table.setData(DetailedBasicActivity.this.tableDataParser.rows,
                            DetailedBasicActivity.this.tableDataParser.header,
                            DetailedBasicActivity.this.tableDataParser.sums);

                } catch (Exception ex) {
                    loadingDialog.showError(ex.getMessage());
                }

                // The dialog is dismissed and the refresh is triggered even when parsing failed,
                // so the error message and the redraw both happen.
                loadingDialog.dismissDialog();
                loadingDialog.refreshData(1);
            }
        });
    }


    /**
     * Looks up SMS data for the "@"-joined units, then sends one kind of notice chosen by the page
     * title; party "shipper" selects the shipper template and any other value the consignee.
     */
    private void sendSmsNotice(String strUnit, final String party) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SMS_UNIT_APP_V3");
        request.putParam("unit_1", strUnit);

        ApiClient client = new ApiClient();
        client.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                loadingDialog.dismissDialog();
                loadingDialog.showError(error);
            }

            @Override
            public void onStart() {
                loadingDialog.showDialog();
            }

            @Override
            public void onSuccess(String response, int statusCode) {
                loadingDialog.dismissDialog();

                try {
                    final List<GlobalBean> list = JSON.parseArray(response, GlobalBean.class);
                    // An empty or null result ends silently, with no message to the user.
                    if (null == list || 0 == list.size()) {
                        return;
                    }

                    // The senders are created on the UI thread because each one is built with this
                    // activity.
                    DetailedBasicActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The departure notice takes driver, driver phone and vehicle number
                            // in that order, while the arrival and delivery notices take the
                            // vehicle number first, so keep each call's argument order when
                            // editing.
                            if (pageTitle.equals("发车记录明细")) {

                                if (party.equals("shipper")) {
                                    new SmsSender(DetailedBasicActivity.this).sendDepartureNotice(
                                            list,
                                            bill.getChauffer(),
                                            bill.getChauffermb(),
                                            bill.getVehicleno(),
                                            SmsSender.SmsParty.发货人);
                                } else {
                                    new SmsSender(DetailedBasicActivity.this).sendDepartureNotice(
                                            list,
                                            bill.getChauffer(),
                                            bill.getChauffermb(),
                                            bill.getVehicleno(),
                                            SmsSender.SmsParty.收货人);
                                }
                            } else if (pageTitle.equals("到货记录明细")) {

                                if (party.equals("shipper")) {
                                    new SmsSender(DetailedBasicActivity.this).sendArrivalNotice(
                                            list,
                                            bill.getVehicleno(),
                                            bill.getChauffer(),
                                            bill.getChauffermb(),
                                            SmsSender.SmsParty.发货人);
                                } else {
                                    new SmsSender(DetailedBasicActivity.this).sendArrivalNotice(
                                            list,
                                            bill.getVehicleno(),
                                            bill.getChauffer(),
                                            bill.getChauffermb(),
                                            SmsSender.SmsParty.收货人);
                                }
                            } else if (pageTitle.equals("送货记录明细")) {

                                if (party.equals("shipper")) {
                                    // Only the delivery notice declares ParseException; it is
                                    // printed and dropped, so the user sees no error.
                                    try {
                                        new SmsSender(DetailedBasicActivity.this).sendDeliveryNotice(list,
                                                bill.getVehicleno(),
                                                bill.getChauffer(),
                                                bill.getChauffermb(),
                                                SmsSender.SmsParty.发货人);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        new SmsSender(DetailedBasicActivity.this).sendDeliveryNotice(list,
                                                bill.getVehicleno(),
                                                bill.getChauffer(),
                                                bill.getChauffermb(),
                                                SmsSender.SmsParty.收货人);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    // The raw response is shown in front of the exception message.
                    loadingDialog.showError(response + ex.getMessage());
                }
            }
        });
    }
}
