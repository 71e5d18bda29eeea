/*
 * Lists payment records from a payment service in a UITable. On opening, DataToUI queries the
 * whole current day for the current user. After that, the search menu item opens a filter dialog,
 * and onConfirm turns its four extra rows (type, status, site, operator) into request codes. Both
 * paths go through queryPayments, which checks the member id, normalizes the site and date values,
 * resets the columns, posts a request built by PayApiRequests and fills the table from the
 * Base64-decoded result. Each successful response then asks loader to refresh, with this activity
 * as its refresh listener.
 */
package com.qualaro.t9.activity.BaoBiaoCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PayApiRequests;
import com.qualaro.t9.widget.DateRangeDialog2;
import com.qualaro.t9.widget.UITable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PaymentReportActivity extends BaseActivity implements MessageHelper.RefreshListener {

    private UITable table;
    private TableDataBuilder tableHelper;
    private MessageHelper loader;
    private DateRangeDialog2 filterDialog;

    /**
     * Rebuilds the fixed column set. The first column is bound to Unit1, a shortened copy of Unit
     * that onSuccess writes into each row before filling. Amount is the only column built with the
     * longer constructor.
     */
    private void resetTable() {

        tableHelper.header.Colums.clear();
        tableHelper.header.AddColum(new TableCell("单号", "Unit1"));
        tableHelper.header.AddColum(new TableCell("请求支付时间", "CreateDate"));
        tableHelper.header.AddColum(new TableCell("交易状态", "TradeState"));
        tableHelper.header.AddColum(new TableCell("交易金额", "Amount",
                "0", Color.BLACK, Color.WHITE));

        tableHelper.header.AddColum(new TableCell("备注", "Remark"));
        tableHelper.header.AddColum(new TableCell("收款站点", "Bsite"));
        tableHelper.header.AddColum(new TableCell("收款网点", "WebID"));
        tableHelper.header.AddColum(new TableCell("收款人", "CreateBy"));
        tableHelper.header.AddColum(new TableCell("支付渠道", "Paytype"));
        tableHelper.header.AddColum(new TableCell("支付时间", "PayDate"));

        tableHelper.header.AddColum(new TableCell("费用类型", "FeeType"));
        tableHelper.rows.clear();
        table.clearData();
    }

    @Override
    public void DataToUI() {
        // Default query: the whole current day, type 1 (the code onConfirm uses for 按订单汇总), state
        // 0 (the code that 全部 maps to), the user's own site and web id, and the user's name as
        // operator.
        String today = DateUtils2.formatCurrentTime("yyyy-MM-dd");
        com.qualaro.t9.model.User currentUser = AppSettings.getInstance().getCurrentUser();
        queryPayments(today + " 00:00:00",
                today + " 23:59:59",
                "1", "0", currentUser.getBSite(),
                currentUser.getWebid(),
                AppSettings.getInstance().getCurrentUser().getUsername());
    }

    public void InitUI() {


        table = findViewById(R.id.lltable);
        table.setShowAutoField(false);
        tableHelper = new TableDataBuilder();
        loader = new MessageHelper(this);
        loader.setRefreshListener(this);

        // The names and the value lists are parallel, and onConfirm reads extraValue by position:
        // 0 type, 1 status, 2 site, 3 operator. Changing the order here means changing those
        // indexes too.
        ArrayList<String> fNames = new ArrayList<>();
        fNames.add("类型");
        fNames.add("状态");
        fNames.add("网点");
        fNames.add("操作人");

        ArrayList<String> fValues1 = new ArrayList<>();
        fValues1.add("按订单汇总");
        fValues1.add("按运单明细");
        ArrayList<String> fValues2 = new ArrayList<>();
        fValues2.add("全部");
        fValues2.add("银行处理中");
        fValues2.add("交易成功");
        fValues2.add("交易失败");
        fValues2.add("已退款");
        fValues2.add("交易取消");
        ArrayList<ArrayList<String>> fValues = new ArrayList<>();
        fValues.add(fValues1);
        fValues.add(fValues2);
        // The site row uses the web site list and the operator row uses the user name list.
        // onConfirm turns a 全部 choice in either row into an empty filter.
        fValues.add(com.qualaro.t9.utils.PrintUtils.getWebSiteList());
        fValues.add(com.qualaro.t9.utils.PrintUtils.getUsernameList());

        filterDialog = new DateRangeDialog2(this);

        // The begin site list is filled only when the user has app permission 1 for this screen's
        // tag.
        if (AppSettings.getInstance().hasAppPermission(tag, 1)) {
            filterDialog.setBeginSites(com.qualaro.t9.utils.PrintUtils.getAllBsiteNames());
        }

        filterDialog.setEndSiteVisible(false);
        filterDialog.addFilterRows(fNames, fValues);
        filterDialog.setOnConfirmListener(new DateRangeDialog2.OnConfirmListener() {
            @Override
            public void onConfirm(String startDate, String endDate, String beginSite, String endSite, String... extraValue) {
                // Any type other than 按运单明细 is sent as 1.
                boolean isAmountDetail = extraValue[0].equals("按运单明细");
                String type = isAmountDetail ? "2" : "1";
                int state = 0;
                String status = extraValue[1];
                // The status label is mapped in two steps: first the label to an internal state,
                // then that state to the service code. For example, 已退款 gives state 3 and then 20,
                // and 全部 gives 6 and then 0. A label matching no case leaves state at 0, which
                // also ends up as 0.
                switch (status) {
                    case "银行处理中":
                        state = 5;
                        break;
                    case "交易成功":
                        state = 1;
                        break;
                    case "交易失败":
                        state = 2;
                        break;
                    case "已退款":
                        state = 3;
                        break;
                    case "交易取消":
                        state = 4;
                        break;
                    case "全部":
                        state = 6;
                        break;
                }
                // trade state code sent to the payment service
                String paramState = "0";
                switch (state) {
                    case 1:
                        paramState = "3";
                        break;
                    case 2:
                        paramState = "10";
                        break;
                    case 3:
                        paramState = "20";
                        break;
                    case 4:
                        paramState = "100";
                        break;
                    case 5:
                        paramState = "2";
                        break;
                    case 6:
                        paramState = "0";
                        break;
                }

                String bsite = "";
                if (!extraValue[2].equals("全部")) {
                    bsite = extraValue[2];
                }
                String createBy = "";
                if (!extraValue[3].equals("全部")) {
                    createBy = extraValue[3];
                }
                // The dialog's beginSite becomes the station filter, and the site row value
                // becomes the site filter.
                queryPayments(startDate, endDate, type, paramState, beginSite, bsite, createBy);
            }
        });
    }

    @Override
    public void OnRefreshData(int tag) {
        table.reloadTable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_report);

        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            if (filterDialog != null && !filterDialog.isShowing()) {
                filterDialog.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void queryPayments(String startDate,
                               String endDate,
                               String choiceCost, String state,
                               String beginSite,
                               String bsite,
                               String createBy) {

        // Without a member id no query is made. The unpaid dialog is shown instead, and the table
        // keeps its old data.
        if (TextUtils.isEmpty(AppSettings.getInstance().argConfig.getMEMBERID())) {
            AppHelper.showBluetoothUnpaidDialog(this);
            return;
        }

        table.clearData();

        String t1 = startDate;
        String t2 = endDate;
        String C_Tag = choiceCost;
        String U_State = state;
        String C_Station = beginSite;

        // 全部 means no filter, so it is sent as an empty string; the same applies to bsite below.
        if (beginSite.equals("全部")) {
            C_Station = "";
        }

        if (bsite.equals("全部")) {
            bsite = "";
        }

        String C_Site = bsite;

        // Only the start bound gets a time appended when it is missing, which turns a date-only
        // start into the beginning of that day.
        if (!t1.contains(" 00:00:00")) {
            t1 += " 00:00:00";
        }

        // Both bounds are rewritten from yyyy-MM-dd HH:mm:ss into the compact yyyyMMddHHmmss form
        // without separators. They are converted one after the other, so if only the end fails to
        // parse, the start is already converted.
        SimpleDateFormat inFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            t1 = outFmt.format(inFmt.parse(t1));
            t2 = outFmt.format(inFmt.parse(t2));

        } catch (Exception e) {
            // values that fail to parse are sent unformatted
        }
        // Columns are rebuilt and rows cleared before each request, so results from a previous
        // query never mix in.
        resetTable();

        String jsonStr = PayApiRequests.buildQueryOrdersRequest(t1, t2, "",
                C_Tag,
                U_State,
                C_Station,
                C_Site,
                createBy);

        if (table != null) {

            // Records the filters on the table, with the dates already in compact form and 全部
            // already replaced by empty values.
            String queryContent = String.format("开始时间: %s , 结束时间: %s , 发站: %s , " +
                            "类型: %s, 状态: %s, 网点: %s, 操作人: %s",
                    t1, t2, C_Station, C_Tag, U_State, C_Site, createBy);

            table.setSearchContent(queryContent);
        }

        ApiClient http = new ApiClient();
        // The JSON is posted as a single datastr form field.
        String dataParam = "datastr=" + jsonStr;
        http.postRawBody(dataParam, AppSettings.outsideUrl("https://pay.logistics.example/PayInfo.ashx"), new ApiClient.StringCallback() {
            @Override
            public void onFailure(String message) {
                loader.dismissDialog();
                loader.showError(message);
            }

            @Override
            public void onStart() {
                // Shows the loading dialog that onFailure and onSuccess later dismiss.
                loader.showDialog();
            }

            @Override
            public void onSuccess(String data, int index) {
                try {
                    com.alibaba.fastjson.JSONObject jo =
                            com.alibaba.fastjson.JSON.parseObject(data);
                    // State 1 means Result holds the Base64-encoded row array. Any other state
                    // means Result holds a Base64-encoded object whose Msg is shown as the error.
                    int state = jo.getInteger("State");
                    if (state == 1) {
                        String baseStr = jo.getString("Result");
                        // This local named table shadows the field, which is why the UITable is
                        // reached below through PaymentReportActivity.this.table.
                        com.alibaba.fastjson.JSONArray table =
                                PayApiRequests.parseBase64Array(baseStr);

                        for (int i = 0; i < table.size(); i++) {
                            com.alibaba.fastjson.JSONObject jRow =
                                    table.getJSONObject(i);
                            String txt = jRow.getString("Unit");
                            // Unit values longer than 11 characters are cut to their first 11
                            // characters plus .., so a 14-character unit shows 11 characters
                            // followed by ..; shorter values are copied unchanged into Unit1.
                            if (0 < txt.length() && txt.length() > 11)
                                txt = txt.substring(0, 11) + "..";
                            jRow.put("Unit1", txt);
                        }


                        // Rows are filled straight from the decoded array, and the per-cell
                        // callback does nothing.
                        tableHelper.fillRows(table, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow tableRow, TableCell cell, TableCell totalCell) {

                            }
                        }, null);

                        PaymentReportActivity.this.table.setData(tableHelper.rows,
                                tableHelper.header, tableHelper.sums);

                    } else {

                        String errJson = jo.getString("Result");
                        com.alibaba.fastjson.JSONObject errJO
                                = PayApiRequests.parseBase64Object(errJson);
                        String msg = errJO.getString("Msg");

                        loader.showError(msg);
                    }
                } catch (Exception e) {
                    loader.showError(e.getMessage());
                }
                // Refresh and dismiss run after success, a service error and an exception alike,
                // so the dialog closes once any response has been handled.
                loader.refreshData(1);
                loader.dismissDialog();
            }
        });
    }
}
