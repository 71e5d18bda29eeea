/*
 * Shows insurance transaction records for the current company in a table. On create, DataToUI
 * requests the insurer company list as XML and defines the table's columns while that request is
 * in flight. A successful load passes code 1 to loadingHelper, and this activity, registered as
 * its refresh listener, then opens a filter dialog listing those companies and the pay states.
 * Confirming the dialog runs searchOrders, which finds the chosen company's COID, queries orders
 * for the date range, fills the table from the XML reply and sends code 2 to reload it. The search
 * menu item reopens the dialog through the same code 1.
 */
package com.qualaro.t9.activity.HomeCenter.BaoXian;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.SafeCompany;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.DateRangeDialog2;
import com.qualaro.t9.widget.UITable;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 交易记录
 *
 */

public class SafeRecordActivity extends BaseActivity implements MessageHelper.RefreshListener {

    /**
     * Table widget that searchOrders fills with rows, header and sums, and that the code-2 branch
     * of OnRefreshData reloads.
     */
    private UITable uiTable;
    /**
     * Holds the header columns defined in DataToUI; parseRows in searchOrders fills its rows and
     * sums from the order reply.
     */
    private TableDataBuilder tableModel;
    private MessageHelper loadingHelper;
    /**
     * Stays null until the company request answers; parseCompanies returns an empty list rather
     * than null when parsing fails. It supplies the dialog's company options and the name-to-COID
     * lookup in searchOrders.
     */
    private List<SafeCompany> safeCompanies = null;
    /**
     * Built on the first code-1 refresh and then reused, so its company options are fixed by the
     * list loaded at that time.
     */
    private DateRangeDialog2 filterDialog;

    /**
     * Returns as soon as the request is enqueued, so the header columns below are set before any
     * reply is handled.
     */
    @Override
    public void DataToUI() {

        String host = AppSettings.getInstance().argConfig.getWttx_getnameurl();
        host = checkUrl(host);

        // With companyId "A1" and a host of H, the request goes to H?tmscode=A1&Issign=0.
        String url = host + "?tmscode=" + AppSettings.getInstance().companyId + "&Issign=" + "0";

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .build();

        Call call = AppSettings.getInstance().getHttpClient().newCall(request);
        // The dialog is shown before enqueueing, and each callback dismisses it first, on success
        // and on failure alike.
        loadingHelper.showDialog();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadingHelper.dismissDialog();
                // The body is read once as a string; a non-success reply is closed and leaves
                // safeCompanies unchanged.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    safeCompanies = parseCompanies(result);
                    // Code 1 is handled by the what == 1 branch of OnRefreshData, which opens the
                    // filter dialog.
                    loadingHelper.refreshData(1);
                } else {
                    response.close();
                    loadingHelper.showError("获取投保公司失败...");
                }
            }
        });

        // Clearing first keeps a repeated DataToUI call from appending the same columns twice.
        // Each column pairs a title with the field name read from every order, such as PayState.
        tableModel.header.Colums.clear();
        tableModel.header.AddColum(tableModel.createCell("支付状态", "PayState"));
        tableModel.header.AddColum(tableModel.createCell("付款时间", "PayTime"));
        tableModel.header.AddColum(tableModel.createCell("投保人/公司", "App_Name"));
        tableModel.header.AddColum(tableModel.createCell("投保人手机", "App_Mobile"));
        tableModel.header.AddColum(tableModel.createCell("运单/发车批次", "Invoice"));
        tableModel.header.AddColum(tableModel.newCell("保险金额(元)", "Amount", true));
        tableModel.header.AddColum(tableModel.createCell("起运地", "StartSite"));
        tableModel.header.AddColum(tableModel.createCell("目的地", "EndSite"));
        tableModel.header.AddColum(tableModel.createCell("保单号", "PolicyNo"));
        tableModel.header.AddColum(tableModel.createCell("交易流水号", "SerialNumber"));
        tableModel.header.AddColum(tableModel.createCell("投保时间", "createtime"));
        tableModel.header.AddColum(tableModel.createCell("投保类型", "Order_type"));
        tableModel.header.AddColum(tableModel.createCell("运单日期", "StartTransportDate"));
        tableModel.header.AddColum(tableModel.createCell("订单号", "OrderId"));
        tableModel.header.AddColum(tableModel.createCell("投保单号", "ProposalNo"));
        tableModel.header.AddColum(tableModel.newCell("投保金额(元)", "Ifee", true));
        tableModel.header.AddColum(tableModel.createCell("作废/恢复时间", "InvalidTime"));
        tableModel.header.AddColum(tableModel.createCell("订单状态", "isInvalid"));
        tableModel.header.AddColum(tableModel.createCell("车牌号", "Voyageno"));

    }


    private String checkUrl(String url) {
        if (url.contains("http://insurance-query.example:6282")) {
        }
        return url;
    }

    /**
     * Converts the XML to JSON and reads COMPANYINFOINSURERSIGNLIST.COMPANYINFOINSURERSIGN as a
     * SafeCompany array. Any exception, such as a missing element, is logged, and the empty list
     * is returned.
     */
    private List<SafeCompany> parseCompanies(String xml) {
        List<SafeCompany> companies = new ArrayList<>();
        try {
            XmlToJson.Builder builder = new XmlToJson.Builder(xml);
            XmlToJson xmlToJson = builder.build();
            JSONObject jsonObject = xmlToJson.toJson()
                    .getJSONObject("COMPANYINFOINSURERSIGNLIST");
            String orderStr = jsonObject.getString("COMPANYINFOINSURERSIGN");
            // A lone company converts to an object, not an array, so "{...}" becomes "[{...}]";
            // parseArray then handles one company or many the same way.
            if (!orderStr.startsWith("[")) {
                orderStr = "[" + orderStr + "]";
            }
            companies = JSON.parseArray(orderStr, SafeCompany.class);
        } catch (Exception e) {
            AppLog.debug("ss", e.getMessage());
        }
        return companies;
    }

    /**
     * Must run before DataToUI, which uses loadingHelper and tableModel; it also registers this
     * activity as the listener for refreshData codes.
     */
    public void InitUI() {
        uiTable = (UITable) this.findViewById(R.id.lltable);
        uiTable.setShowAutoField(false);
        uiTable.setShowList(false);
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        tableModel = new TableDataBuilder();
    }

    /**
     * Code 1 opens the filter dialog, and any other code (searchOrders sends 2) reloads the table.
     */
    @Override
    public void OnRefreshData(int what) {
        if (what == 1) {
            // An empty or missing company list stops here, so the dialog is never built without
            // company options.
            if (safeCompanies == null || safeCompanies.size() == 0) {
                loadingHelper.showError("获取保险公司失败...");
                return;
            }

            // The dialog and its options are created only once; later code-1 refreshes just show
            // the existing dialog again.
            if (filterDialog == null) {
                filterDialog = new DateRangeDialog2(this);
                filterDialog.setBeginSiteVisible(false);
                filterDialog.setEndSiteVisible(false);
                filterDialog.setOnConfirmListener(new DateRangeDialog2.OnConfirmListener() {
                    @Override
                    public void onConfirm(String startDate, String endDate, String startSite, String endSite, String... filter) {

                    }
                });


                ArrayList<String> filterNames = new ArrayList<>();
                filterNames.add("保险公司");
                filterNames.add("支付状态");
                if (safeCompanies == null) {
                    safeCompanies = new ArrayList<>();
                }
                ArrayList<ArrayList<String>> filterOptions = new ArrayList<>();
                ArrayList<String> gsnames = new ArrayList<>();
                for (SafeCompany gs : safeCompanies) {
                    gsnames.add(gs.getNAME());
                }
                // The labels and their order match the mapping in searchOrders: 全部 to -1, 未付 to 0,
                // 已付 to 1.
                ArrayList<String> zt = new ArrayList<>();
                zt.add("全部");
                zt.add("未付");
                zt.add("已付");
                filterOptions.add(gsnames);
                filterOptions.add(zt);
                // Rows are added in the order company, then status, which is why the confirm
                // handler reads filter[0] as the company name and filter[1] as the status label.
                filterDialog.addFilterRows(filterNames, filterOptions);

                filterDialog.setOnConfirmListener(new DateRangeDialog2.OnConfirmListener() {
                    @Override
                    public void onConfirm(String startDate, String endDate, String startSite, String endSite, String... filter) {
                        searchOrders(startDate, endDate, filter[0], filter[1]);
                    }
                });
            }
            filterDialog.show();
        } else {
            uiTable.reloadTable();
        }
    }


    /**
     * InitUI runs before DataToUI because DataToUI relies on the helper and table model that
     * InitUI creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_record);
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
        int _id = item.getItemId();
        // Reopens the filter dialog through code 1 without requesting the companies again; if the
        // list is still empty, the error is shown instead.
        if (_id == R.id.action_search) {
            loadingHelper.refreshData(1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the chosen company name to its COID by the first exact match, leaving cusid as "" when
     * none matches, and turns the status label into a numeric code.
     */
    private void searchOrders(String startDate, String endDate, String gsname, String state) {
        uiTable.clearData();
        if (uiTable != null) {
            String searchcontent = String.format("开始时间: %s , 结束时间: %s , 类型: %s , 付款状态: %s ", startDate, endDate, gsname, state);
            uiTable.setSearchContent(searchcontent);
        }
        String cusid = "";
        for (SafeCompany gs : safeCompanies) {
            if (gs.getNAME().equals(gsname)) {
                cusid = gs.getCOID();
                break;
            }
        }
        // The checks run one after another; for example, "已付" fails the first two and becomes "1",
        // and a label that matches none is sent unchanged.
        if (state.equals("全部")) {
            state = "-1";
        }
        if (state.equals("未付")) {
            state = "0";
        }
        if (state.equals("已付")) {
            state = "1";
        }

        // This host comes from AppSettings.outsideUrl, unlike the company request, which takes its
        // host from argConfig.
        String host = AppSettings.outsideUrl("http://insurance-query.example:6282");
        host = checkUrl(host);
        // The company code, COID, pay-state code and both dates are inserted into the query string
        // exactly as they stand.
        String url = host + String.format("/Insurance/GetInsureOrderInfoByCompanyId?TMSCode=%s&CoId=%s&PayState=%s&SDate=%s&EDate=%s",
                AppSettings.getInstance().companyId, cusid, state, startDate, endDate);
        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = AppSettings.getInstance().getHttpClient().newCall(request);
        loadingHelper.showDialog();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadingHelper.dismissDialog();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    AppLog.debug("ssss", result);
                    try {
                        XmlToJson.Builder builder = new XmlToJson.Builder(result);
                        builder.forceList("</OrderInfoInsurerOut>");
                        XmlToJson xmlToJson = builder.build();
                        JSONObject jsonObject = xmlToJson.toJson()
                                .getJSONObject("ArrayOfOrderInfoInsurerOut");
                        // A single order converts to an object, so it is wrapped in brackets, as
                        // in parseCompanies, before rows are parsed.
                        String orderStr = jsonObject.getString("OrderInfoInsurerOut");
                        if (!orderStr.startsWith("[")) {
                            orderStr = "[" + orderStr + "]";
                        }

                        // Rewrites only the PayState display value: "1" shows 已支付, and any other
                        // value shows 未支付.
                        tableModel.parseRows(orderStr, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell cell, TableCell relativeCell) {
                                if (cell.DBField.equals("PayState")) {
                                    relativeCell.Value = relativeCell.Value.equals("1") ? "已支付" : "未支付";
                                }
                            }
                        });
                        uiTable.setData(tableModel.rows, tableModel.header, tableModel.sums);

                        AppLog.debug("test", xmlToJson.toJson().toString());
                    } catch (Exception ex) {
                        loadingHelper.showError("暂无数据...");
                    }
                } else {
                    response.close();
                    loadingHelper.showError("暂无数据...");
                }
                // Runs after both the parsed and the error paths of onResponse, but not after
                // onFailure, and reaches the reloadTable branch of OnRefreshData.
                loadingHelper.refreshData(2);
            }
        });
    }
}
