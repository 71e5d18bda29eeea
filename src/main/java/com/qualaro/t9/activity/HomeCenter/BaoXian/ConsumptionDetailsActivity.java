/*
 * Shows the income and expense records for one pair of ids that arrive as intent extras. onCreate
 * reads the "coid" and "coidinsurer" extras, InitUI binds the table and declares its columns, and
 * DataToUI then opens a date-range dialog with a single type filter. Confirming the dialog calls
 * loadDetails, which posts to a configured URL. The network callback fills tableModel, hands its
 * rows to the table and calls refreshData on toastHelper, for which this activity is the
 * registered refresh listener. The search menu item reopens the dialog to run a new query.
 */
package com.qualaro.t9.activity.HomeCenter.BaoXian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.DateRangeDialog2;
import com.qualaro.t9.widget.UITable;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConsumptionDetailsActivity extends BaseActivity implements MessageHelper.RefreshListener {
    private UITable table;
    private MessageHelper toastHelper;

    private TableDataBuilder tableModel;
    private String coid = "";
    private String coidInsurer = "";

    @Override
    public void DataToUI() {
        // filterColumns and filterOptions are parallel lists, so index 0 of filterOptions holds
        // the choices (all, income, expense) for the single column at index 0.
        ArrayList<String> filterColumns = new ArrayList<>();
        filterColumns.add("类型");
        ArrayList<ArrayList<String>> filterOptions = new ArrayList<>();
        ArrayList<String> tempList = new ArrayList<>();
        tempList.add("全部");
        tempList.add("收入");
        tempList.add("支出");
        filterOptions.add(tempList);
        DateRangeDialog2 dateDialog = new DateRangeDialog2(ConsumptionDetailsActivity.this);
        // Both site pickers are hidden, so the dialog offers only the dates and the type filter.
        dateDialog.setBeginSiteVisible(false);
        dateDialog.setEndSiteVisible(false);
        dateDialog.addFilterRows(filterColumns, filterOptions);
        dateDialog.setOnConfirmListener(new DateRangeDialog2.OnConfirmListener() {
            @Override
            public void onConfirm(String beginDate, String endDate, String beginSite, String endSite, String... extProps) {
                // extProps[0] is the value chosen for the one filter row, and it is sent as the
                // type query parameter; the dialog must supply one value per added filter row.
                loadDetails(extProps[0], beginDate, endDate);
            }
        });
        dateDialog.show();
    }

    public void InitUI() {
        table = (UITable) findViewById(R.id.lltable);


        toastHelper = new MessageHelper(this);
        toastHelper.setRefreshListener(this);

        tableModel = new TableDataBuilder();

        table.setShowAutoField(false);
        table.setShowList(false);
        tableModel.header.AddColum(tableModel.createCell("类型", "Type"));
        tableModel.header.AddColum(tableModel.newCell("金额", "Amount", true));
        tableModel.header.AddColum(tableModel.createCell("备注", "Remarks"));
        tableModel.header.AddColum(tableModel.createCell("操作时间", "CreateTime"));


    }

    @Override
    public void OnRefreshData(int resultCode) {
        table.reloadTable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_details);
        // The catch ends the activity only if reading the intent throws; an absent extra does not
        // throw and leaves the field null.
        try {
            final Intent intent = getIntent();
            coid = intent.getStringExtra("coid");
            coidInsurer = intent.getStringExtra("coidinsurer");
        } catch (Exception ce) {
            this.finish();
            return;
        }

        // InitUI must run before DataToUI, because a confirmed dialog calls loadDetails, which
        // uses table, toastHelper and tableModel.
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        menu.findItem(R.id.action_control).setVisible(false);
        // The refresh item is reused as a search button by giving it the search icon, and
        // selecting it reopens the filter dialog.
        menu.findItem(R.id.action_refresh).setIcon(R.mipmap.tab_search_b);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            DataToUI();
        }



        return super.onOptionsItemSelected(item);
    }

    private void loadDetails(String type, String beginDate, String endDate) {
        // The table is cleared before the URL check, so a missing service or a failed request
        // leaves an empty table instead of the previous results.
        table.clearData();

        String url = AppSettings.getInstance().argConfig.getWttx_getycdetailedurl();
        // An empty configured URL means the service is not set up, so a message is shown and no
        // request is sent.
        if (TextUtils.isEmpty(url)) {
            toastHelper.showError("暂无开通投保服务，请联系服务顾问开通...");
            return;
        }

        // appid and token are sent empty; endDate is cut at its first space, so a value such as
        // "day time" sends only its day part as endtime.
        url = String.format("%s?appid=&token=&coid=%s&coidinsurer=%s&type=%s&starttime=%s&endtime=%s", url, coid, coidInsurer, type, beginDate, endDate.split(" ")[0]);
        OkHttpClient client = AppSettings.getInstance().getHttpClient();
        FormBody.Builder vBuilder = new FormBody.Builder();
        // The POST carries an empty form body, and every parameter travels in the query string.
        Request request = new Request.Builder().url(url).post(vBuilder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toastHelper.showError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a non-success HTTP status the body is closed and the method returns without
                // a message, so the table stays empty.
                if (!response.isSuccessful()) {
                    response.body().close();
                    return;
                }
                try {
                    JSONObject results = JSON.parseObject(response.body().string());
                    // The reply is an envelope with _success, _errmsg and _data, and the rows are
                    // in _data.data; any parse or lookup failure lands in the catch and is shown
                    // as an error.
                    if (results.getBoolean("_success")) {
                        // The cell listener does nothing, so rows get no per-cell changes while
                        // filling; the final argument is null.
                        tableModel.fillRows(results.getJSONObject("_data").getJSONArray("data"), new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell cell, TableCell displayCell) {
                            }
                        }, null);

                        table.setData(tableModel.rows, tableModel.header, tableModel.sums);
                        toastHelper.refreshData(0);
                    } else
                        toastHelper.showError(TextUtils.isEmpty(results.getString("_errmsg")) ? "暂无数据..." : results.getString("_errmsg"));
                } catch (Exception e) {
                    toastHelper.showError(e.getMessage());
                }
            }
        });
    }
}
