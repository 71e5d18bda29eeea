/*
 * Lists per-insurer deposit balances for the current company and opens a detail screen for a
 * tapped row. InitUI declares four columns and a cell click listener. DataToUI clears the table
 * and posts the company id to a configured account URL. The callback fills tableModel, passes its
 * rows, header and sums to the table, and calls refreshData on toastHelper, for which this
 * activity is the registered refresh listener. Tapping a cell in the first column starts
 * ConsumptionDetailsActivity with that row's ids, and the refresh menu item repeats the load.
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
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.UITable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PremiumBalanceActivity extends BaseActivity implements MessageHelper.RefreshListener {
    private UITable table;
    private MessageHelper toastHelper;

    private TableDataBuilder tableModel;

    @Override
    public void DataToUI() {
        // The table is cleared before the URL check, so a missing service or a failed request
        // leaves it empty.
        table.clearData();

        String url = AppSettings.getInstance().argConfig.getWttx_getycaccounturl();
        if(TextUtils.isEmpty(url)) {
            toastHelper.showError("暂无开通投保服务，请联系服务顾问开通...");
            return;
        }

        // Only the company id from AppSettings is sent, as tmscode; appid and token go out empty,
        // and the form body is empty.
        url = String.format("%s?appid=&token=&tmscode=%s", url, AppSettings.getInstance().companyId);
        OkHttpClient client = AppSettings.getInstance().getHttpClient();
        FormBody.Builder vBuilder = new FormBody.Builder();
        Request request = new Request.Builder().url(url).post(vBuilder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toastHelper.showError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success HTTP status closes the body and returns silently, so the cleared
                // table stays empty.
                if(!response.isSuccessful()) {
                    response.body().close();
                    return;
                }
                try {
                    JSONObject results = JSON.parseObject(response.body().string());
                    // _data.data holds the row array; any parse or lookup failure falls into the
                    // catch and is shown as an error.
                    if(results.getBoolean("_success")) {
                        tableModel.fillRows(results.getJSONObject("_data").getJSONArray("data"), new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell cell, TableCell displayCell) {
                            }
                        }, null);

                        table.setData(tableModel.rows, tableModel.header, tableModel.sums);
                        toastHelper.refreshData(0);
                    }
                    else
                        toastHelper.showError(results.getString("_errmsg"));
                }
                catch (Exception e) {
                    toastHelper.showError(e.getMessage());
                }
            }
        });
    }

    public void InitUI() {
        table = (UITable) findViewById(R.id.lltable);

        toastHelper = new MessageHelper(this);
        toastHelper.setRefreshListener(this);

        tableModel = new TableDataBuilder();

        table.setShowAutoField(false);
        table.setShowList(false);
        tableModel.header.AddColum(tableModel.createCell("保险公司", "InsurerName"));
        // The three money columns are built with newCell and a true flag, while the insurer name
        // column uses createCell.
        tableModel.header.AddColum(tableModel.newCell("预存款余额", "Balance", true));
        tableModel.header.AddColum(tableModel.newCell("收入", "Income", true));
        tableModel.header.AddColum(tableModel.newCell("支出", "Disbursement", true));

        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIndex, int columnIndex, TableRow rowData, TableCell columnData) {
                // Only column 0, the insurer name, reacts to a tap; taps on the other columns
                // match no case and do nothing.
                switch (columnIndex) {
                    case 0:
                        // The cast requires the row's Tag to hold its JSONObject, whose COId and
                        // CoidInsurer fields supply the ids.
                        JSONObject jObject = (JSONObject)rowData.Tag;
                        Intent rowIntent = new Intent(PremiumBalanceActivity.this, ConsumptionDetailsActivity.class);
                        rowIntent.putExtra("Title", "保险消费消费明细");
                        // The extra keys must match the ones ConsumptionDetailsActivity reads,
                        // coid and coidinsurer, or that screen queries with null ids.
                        rowIntent.putExtra("coid", jObject.getString("COId"));
                        rowIntent.putExtra("coidinsurer", jObject.getString("CoidInsurer"));
                        startActivity(rowIntent);
                        break;
                }
            }
        });
    }

    @Override
    public void OnRefreshData(int resultCode) {
        table.reloadTable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_balance);

        // InitUI must run first, because DataToUI uses table and toastHelper, which InitUI
        // creates.
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        menu.findItem(R.id.action_control).setVisible(false);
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
}
