/*
 * Shows one settlement voucher's header above a table of the business rows behind it; the header
 * data arrives as a serialized map under the data extra. onCreate pulls xmtype and id from that
 * map. InitUI picks the column-layout name and the detail query from MenuManager.edition and
 * xmType, then fills the header. DataToUI fetches the column layout first and calls loadDetails
 * only after loadColumns succeeds. In the BS edition the header starts with an empty source and a
 * zero amount, and loadDetails fills both from the loaded rows.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UITable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

public class HeXiaoDetailActivity extends BaseActivity {
    TextView billNoView;
    TextView directionView;
    TextView fromView;
    TextView accountView;
    TextView billDateView;
    TextView createByView;
    UITable table;
    TableDataBuilder tableModel;
    MessageHelper loadingDialog;
    HashMap<String, Object> detailData;
    /**
     * Set in onCreate and InitUI: procName names the column layout and queryName the detail
     * procedure.
     */
    String xmType = "";
    String recordId = "";
    String procName = "";
    String queryName = "";

    /**
     * Clears the table and sends the detail request. onResult parses the rows into the table, and
     * onResponse closes the dialog, fills the BS header values and redraws.
     */
    private void loadDetails() {
        DecimalFormat decimalFormat = new DecimalFormat("#");
        ServiceRequest2 request = new ServiceRequest2(queryName);
        // BS looks the record up by cnid, other editions by id.
        String paramName = (MenuManager.edition == InputMode.BS)
                ? "cnid"
                : "id";
        // recordId is parsed as a number and printed with no decimals, so 123.0 becomes 123 and
        // 12.6 becomes 13; non-numeric text throws NumberFormatException.
        request.putParam(paramName, decimalFormat.format(Double.parseDouble(recordId)));
        request.putParam("xmtype", xmType);
        loadingDialog.showDialog();
        // Cleared before sending so old rows do not stay visible while loading.
        table.clearData();
        new HttpPostTask(request) {
            @Override
            public void onResponse(String result, boolean success) {
                loadingDialog.dismissDialog();
                if (success) {
                    // 回写标题与合计
                    if (MenuManager.edition == InputMode.BS) {
                        String fromValue = "";
                        BigDecimal totalAmount = BigDecimal.ZERO;
                        // Rows without an account value add nothing. With no rows at all, the
                        // total stays 0, shown as 0.0, and the source stays empty.
                        for (TableRow row : tableModel.rows) {
                            JSONObject data = (JSONObject) row.Tag;
                            BigDecimal rowAmount = data.getBigDecimal("account");
                            if (rowAmount != null) {
                                totalAmount = totalAmount.add(rowAmount);
                            }
                            // Overwritten on every row, so the last row's inouttype is the one
                            // shown.
                            fromValue = data.getString("inouttype");
                        }
                        fromView.setText(fromValue);
                        accountView.setText(amountText(totalAmount));
                    }
                    table.reloadTable();
                } else {
                    loadingDialog.showError(result);
                }
            }

            @Override
            public void onResult(String response, boolean success) {
                if (success) {
                    try {
                        // The cell callback does nothing; the table then gets the rows, header and
                        // sums read from tableModel.
                        tableModel.parseRows(response, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell cell, TableCell cell2) {

                            }
                        });
                        table.setData(tableModel.rows, tableModel.header, tableModel.sums);
                    } catch (Exception ex) {
                        loadingDialog.showError(ex.getMessage());
                    }
                }
            }
        };
    }

    @Override
    public void DataToUI() {
        // Asks for the column layout of procName, which InitUI must already have set.
        ServiceRequest2 serviceRequest2 = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        serviceRequest2.putParam("proc", procName);
        new HttpPostTask(serviceRequest2) {
            @Override
            public void onResponse(String response, boolean success) {
                if (success) {
                    try {
                        // If the layout fails to load, the method returns here and no detail query
                        // is sent.
                        tableModel.loadColumns(response, procName);
                    } catch (Exception ex) {
                        loadingDialog.showError(ex.getMessage());
                        return;
                    }
                    loadDetails();
                } else {
                    loadingDialog.showError(response);
                }
            }
        };

    }

    public void InitUI() {
        billNoView = findViewById(R.id.labBillNo);
        directionView = findViewById(R.id.labDirection);
        fromView = findViewById(R.id.labFrom);
        accountView = findViewById(R.id.labAccount);
        billDateView = findViewById(R.id.labBillDate);
        createByView = findViewById(R.id.labCreateby);
        table = findViewById(R.id.lltable);
        tableModel = new TableDataBuilder();
        loadingDialog = new MessageHelper(this);

        // BS keeps this zero and an empty source until loadDetails replaces both from the rows.
        BigDecimal account = BigDecimal.ZERO;
        String from = "";
        if (MenuManager.edition == InputMode.BS) {
            procName = "查看业务明细-" + xmType;
            queryName = "F9_QSP_GET_PZ_CN_YW_APP_V3";
        } else {
            // 区分收入/支出的金额
            from = detailData.get("inouttype").toString();
            // Income shows account and anything else shows outaccount. The text is trimmed before
            // BigDecimal parses it, and blank or non-numeric text throws.
            if (from.equals("收入")) {
                account = new BigDecimal(detailData.get("account").toString().trim());
            } else {
                account = new BigDecimal(detailData.get("outaccount").toString().trim());
            }
            // Vehicle-fee items use the vehicle detail query. Otherwise the first of 派车费, 短驳费 or
            // 转送费 found in xmType decides, with the waybill detail query as the fallback.
            if (xmType.equals("预付大车费")
                    || xmType.equals("到付大车费")
                    || xmType.equals("回付大车费")
                    || xmType.equals("扣款大车")
                    || xmType.equals("奖励大车")
                    || xmType.equals("大车费(装卸)")
                    || xmType.equals("大车费(接货)")
                    || xmType.equals("大车费(其他)")
                    || xmType.equals("大车费(落地)")
                    || xmType.equals("油卡金额")
                    || xmType.equals("油卡押金")) {
                queryName = "QSP_PZ_DETIAL_VEHICLE_APP_V3";
            } else if (xmType.contains("派车费")) {
                queryName = "QSP_GET_WILL_INFO_APP_V3";
            } else if (xmType.contains("短驳费")) {
                queryName = "QSP_GET_DUANBO_INFO_APP_V3";
            } else if (xmType.contains("转送费")) {
                queryName = "QSP_PZ_DETIAL_SENDOUT_APP_V3";
            } else {
                queryName = "QSP_PZ_DETIAL_TYD_APP_V3";
            }
            // Outside BS, the column layout is fetched under the detail query's own name.
            procName = queryName;
        }
        table.setProcName(procName);
        table.setExcelName(this.title);
        //回写
        billNoView.setText(detailData.get("billno").toString());
        directionView.setText(detailData.get("billtype").toString());
        fromView.setText(from);
        accountView.setText(amountText(account));
        billDateView.setText(detailData.get("billdate").toString());
        createByView.setText(detailData.get("createby").toString());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_xiao_detail);
        detailData = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        // Read before InitUI, which uses xmType to choose the query.
        xmType = detailData.get("xmtype").toString();
        try {
            Object idObj = detailData.get("id");
            // Float or Double ids are cut to a whole number so that 123.0 becomes 123; other types
            // keep their own text.
            if (idObj instanceof Float || idObj instanceof Double) {
                recordId = String.valueOf(((Number) idObj).longValue());
            } else {
                recordId = idObj.toString();
            }
        } catch (Exception e) {
            recordId = detailData.get("id").toString();
        }
        InitUI();
        DataToUI();
    }

    /** The magnitude as the float text showed it ("20" as "20.0"), but exact and without exponent. */
    private static String amountText(BigDecimal amount) {
        // Drops the sign and strips trailing zeros: 20.00 becomes 2E+1 with scale -1, and -3.250
        // becomes 3.25 with scale 2.
        BigDecimal plain = amount.abs().stripTrailingZeros();
        // Forces at least one decimal place, then prints plain text: 2E+1 becomes 20.0 and 3.25
        // stays 3.25.
        return plain.setScale(Math.max(1, plain.scale())).toPlainString();
    }
}
