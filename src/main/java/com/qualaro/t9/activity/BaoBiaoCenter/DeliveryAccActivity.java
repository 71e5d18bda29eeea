/*
 * Shows a delivery table for a date range and a web site chosen in a filter dialog. The column set
 * is fixed in resetTable. The dialog opens when the screen starts and again from the search menu
 * item, and confirming it calls sendSaveRequest. That method fetches rows with an OkHttp GET
 * carrying the company id, dates and web id, parses the msg field into tableHelper when result is
 * 0, and then asks loader to refresh. This activity is registered in InitUI as loader's refresh
 * listener, and its OnRefreshData reloads the table.
 */
package com.qualaro.t9.activity.BaoBiaoCenter;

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
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.DateRangeDialog2;
import com.qualaro.t9.widget.UITable;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DeliveryAccActivity extends BaseActivity
        implements MessageHelper.RefreshListener {

    private UITable table;
    private TableDataBuilder tableHelper;
    private MessageHelper loader;
    private DateRangeDialog2 filterDialog;

    /**
     * Rebuilds the header from scratch. Clearing Colums first keeps a repeat call from adding a
     * second copy of every column. The numeric columns are made with newCell and a true flag, and
     * the text columns with createCell. Rows and the table are emptied as well.
     */
    private void resetTable() {
        tableHelper.header.Colums.clear();
        tableHelper.header.AddColum(tableHelper.createCell("运单号", "unit"));
        tableHelper.header.AddColum(tableHelper.createCell("货号", "billno"));
        tableHelper.header.AddColum(tableHelper.createCell("品名", "product"));
        tableHelper.header.AddColum(tableHelper.newCell("件数", "qty", true));
        tableHelper.header.AddColum(tableHelper.createCell("包装", "package"));
        tableHelper.header.AddColum(tableHelper.newCell("重量", "weight", true));
        tableHelper.header.AddColum(tableHelper.newCell("体积", "volumn", true));

        tableHelper.header.AddColum(tableHelper.createCell("地址", "address"));
        tableHelper.header.AddColum(tableHelper.createCell("送货时间", "esitesenddate"));
        tableHelper.header.AddColum(tableHelper.newCell("送货费", "accsendout", true));
        tableHelper.header.AddColum(tableHelper.newCell("拼车宝送货费", "accpcb", true));
        tableHelper.rows.clear();
        table.clearData();

    }

    public void InitUI() {


        table = findViewById(R.id.lltable);
        table.setShowAutoField(false);
        tableHelper = new TableDataBuilder();
        loader = new MessageHelper(this);
        loader.setRefreshListener(this);

        filterDialog = new DateRangeDialog2(this);
        // This is the web site list with its 全部 entry removed, so all sites cannot be picked at
        // once. The list is only handed to the dialog when the user has app permission 1 for this
        // screen's tag.
        ArrayList<String> bsiteList =
                com.qualaro.t9.utils.PrintUtils.getWebSiteList();
        bsiteList.remove("全部");
        filterDialog.setEndSiteVisible(false);
        filterDialog.setBeginSite("网点");
        if (AppSettings.getInstance().hasAppPermission(tag, 1)) {
            filterDialog.setBeginSites(bsiteList);
        }

        // Presets the site to the current user's web id.
        filterDialog.setBeginSite(AppSettings.getInstance().getCurrentUser().getWebid());

        filterDialog.setOnConfirmListener(new DateRangeDialog2.OnConfirmListener() {

            @Override
            public void onConfirm(String startDate,
                                  String endDate, String beginSite,
                                  String endSite, String... args) {
                // The begin site chosen in the dialog becomes the webid parameter, and the end
                // site and any extra values are ignored.
                sendSaveRequest(startDate, endDate, beginSite);
            }
        });

        resetTable();
    }

    @Override
    public void DataToUI() {
        // The report starts empty, and nothing is fetched until the user confirms the dialog.
        filterDialog.show();
    }

    @Override
    public void OnRefreshData(int tag) {
        // Called back through loader after a successful HTTP response in sendSaveRequest. It
        // redraws whatever data the table was last given.
        table.reloadTable();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_acc);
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
            // The tap is ignored while the dialog is already on screen, so a second tap does not
            // show it twice.
            if (filterDialog != null && !filterDialog.isShowing()) {
                filterDialog.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendSaveRequest(String startDate, String endDate,
                                 String webId) {
        // Old rows are cleared before the request, so an error leaves the table empty instead of
        // showing the previous range.
        table.clearData();

        // The query values go into the URL in this order: company id, start date, end date, web
        // id.
        String url = String.format(
                "http://app.logistics.example:9090/APPT9/SaveOrUpdate?" +
                        "companyid=%s&t1=%s&t2=%s&webid=%s",
                AppSettings.getInstance().companyId, startDate
                , endDate, webId);
        Request req = new Request.Builder().url(url)
                .addHeader("Connection", "close")
                .build();
        Call call = AppSettings.getInstance().getHttpClient().newCall(req);
        loader.showDialog();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An empty message, or one containing any of three connection failure texts, is
                // shown as a network timeout message. Any other message is shown with a CODE:001
                // prefix.
                String errMsg = e.getMessage();

                if (TextUtils.isEmpty(errMsg)
                        || errMsg.contains("failed to connect to")
                        || errMsg.contains("Connection timed out")
                        || errMsg.contains("Unable to resolve host")) {
                    errMsg = "连接网络服务器超时，请检查网络是否畅通...";
                } else {
                    errMsg = "CODE:001—>" + errMsg;
                }
                loader.showError(errMsg);
                loader.dismissDialog();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        // Reading the body with string() consumes it and closes it.
                        com.alibaba.fastjson.JSONObject jo =
                                com.alibaba.fastjson.JSON.parseObject(response.body().string());
                        AppLog.debug("HTTP_Result", jo.toJSONString());

                        // fastjson's getInteger returns null when result is absent, and unboxing
                        // that null throws, which the catch below turns into a server error
                        // message. Any result other than 0 leaves the table empty with no message.
                        int result = jo.getInteger("result");
                        if (result == 0) {
                            tableHelper.parseRows(jo.getString("msg"), new TableDataFiller.RowCellListener() {
                                @Override
                                public void onCellLoaded(TableRow tableRow, TableCell cell, TableCell totalCell) {
                                }
                            });
                            table.setData(tableHelper.rows, tableHelper.header, tableHelper.sums);
                        }
                    } catch (Exception e) {
                        loader.showError("服务器异常：" + e.getMessage());
                    }
                    // Refresh is requested even after a parse error, so the table is reloaded with
                    // whatever it holds.
                    loader.refreshData(0);
                } else {
                    String message = String.format("网络请求失败,请重新尝试连接(%s)...", response.code());
                    // The body is not read on this path, so the response is closed here. The
                    // message carries the HTTP status: a 500 shows 网络请求失败,请重新尝试连接(500)...
                    response.close();
                    loader.showError(message);
                }
                // The dialog is dismissed after both the success and the error branch.
                loader.dismissDialog();
            }
        });
    }
}
