/*
 * Shows a cash detail report in a UITable for the filters passed in through the launching Intent.
 * InitUI reads the extras into fields, picks the report procedure by edition and wires the cell
 * click. DataToUI then asks the server for that procedure's column layout, and only after the
 * columns load does queryRows request the rows under the same procedure name. Clicking the first
 * column of a row whose data holds a unit opens the quick search mini program for that unit.
 */
package com.qualaro.t9.activity.BaoBiaoCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.UITable;

public class CashSummaryDetailActivity extends BaseActivity {


    private TableDataBuilder tableHelper;

    private MessageHelper loader;
    private UITable table;

    /**
     * Report procedure name, set in InitUI. It is sent as the proc parameter of the column request
     * and is also the request name of the row query, so columns and rows always come from the same
     * procedure.
     */
    private String procName = "";

    private String startDate = "";
    private String endDate = "";
    private String year = "";
    private String month = "";
    private String zhtNo = "";
    private String branchSite = "";
    private String selectType = "";
    private String billType = "";
    private String billTypePlus = "";
    private String createBy = "";

    /**
     * Builds the row query from the Intent filters. When zhtNo is non-empty the request carries
     * zht and billtype and leaves out createby. When zhtNo is empty or null (a missing extra gives
     * null, which TextUtils.isEmpty treats as empty), only createby is sent instead. The dates,
     * year, month, bsite, selecttype and billtypeplus are sent in both cases.
     */
    private void queryRows() {
        ServiceRequest2 serviceRequest2 = new ServiceRequest2(procName);
        serviceRequest2.putParam("t1", startDate);
        serviceRequest2.putParam("t2", endDate);
        serviceRequest2.putParam("cyear", year);
        serviceRequest2.putParam("cmonth", month);
        if (!TextUtils.isEmpty(zhtNo)) {
            serviceRequest2.putParam("zht", zhtNo);
            serviceRequest2.putParam("billtype", billType);
        } else {
            serviceRequest2.putParam("createby", createBy);
        }
        serviceRequest2.putParam("bsite", branchSite);
        serviceRequest2.putParam("selecttype", selectType);
        serviceRequest2.putParam("billtypeplus", billTypePlus);
        loader.showDialog();
        // Old rows are cleared before the request so that a failed query does not leave stale data
        // on screen.
        table.clearData();
        new HttpPostTask(serviceRequest2) {
            @Override
            public void onResult(String result, boolean success) {
                // Parsing happens here. tableHelper's rows, header and sums are then handed to the
                // table, and a parse error is shown with its exception message.
                if (success) {
                    try {
                        tableHelper.parseRows(result, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow tableRow, TableCell cell, TableCell totalCell) {
                            }
                        });
                        table.setData(tableHelper.rows, tableHelper.header, tableHelper.sums);
                    } catch (Exception e) {
                        loader.showError(e.getMessage());
                    }
                }
            }

            @Override
            public void onResponse(String result, boolean success) {
                // The dialog is closed whatever the outcome. The redraw happens only on success,
                // and a failure shows the server text.
                loader.dismissDialog();
                if (success) {
                    table.reloadTable();
                } else {
                    loader.showError(result);
                }
            }
        };
    }

    @Override
    public void DataToUI() {

        // Columns come first: the layout for procName is requested from this fixed procedure and
        // loaded into tableHelper before any rows are asked for.
        ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        request2.putParam("proc", procName);
        loader.showDialog();
        new HttpPostTask(request2) {
            @Override
            public void onResponse(String result, boolean success) {
                loader.dismissDialog();
                if (success) {

                    try {
                        tableHelper.loadColumns(result, procName);
                    } catch (Exception e) {
                        loader.showError(e.getMessage());
                        // Leaving here skips queryRows, so rows are never requested when
                        // the columns failed to load.
                        return;
                    }
                    queryRows();
                } else {
                    loader.showError(result);
                }
            }
        };


    }

    public void InitUI() {

        Intent intent = getIntent();
        // A missing extra leaves its field null, not the empty string the field started with.
        startDate = intent.getStringExtra("t1");
        endDate = intent.getStringExtra("t2");
        year = intent.getStringExtra("cyear");
        month = intent.getStringExtra("cmonth");
        zhtNo = intent.getStringExtra("zht");
        branchSite = intent.getStringExtra("bsite");
        selectType = intent.getStringExtra("selecttype");
        billType = intent.getStringExtra("billtype");
        billTypePlus = intent.getStringExtra("billtypeplus");
        createBy = intent.getStringExtra("createby");

        table = findViewById(R.id.lltable);
        table.setExcelName(title);
        loader = new MessageHelper(this);
        tableHelper = new TableDataBuilder();

        // The F9 edition uses its own procedure, and every other edition uses the balance detail
        // one.
        procName = (MenuManager.edition == InputMode.F9 ? "F9_出纳收支明细表_APP_V3"
                : "出纳余额明细表_APP_V3");
        table.setProcName(procName);
        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIdx, int colIdx, TableRow row, TableCell cell) {

                // Only clicks on the first column do anything, and a column index of -1 is
                // ignored.
                if (colIdx != -1) {
                    if (colIdx == 0) {
                        // The row's Tag is cast to a JSONObject holding the row data. Only rows
                        // whose data has a unit key open anything.
                        JSONObject rowData = (JSONObject) row.Tag;

                        if (rowData.containsKey("unit")) {
                            String unit = rowData.getString("unit");

                            // 打开快照
                            Intent it = new Intent(CashSummaryDetailActivity.this,
                                    SearchBillActivity.class);
                            it.putExtra("bn", unit);
                            // The unit is appended to the mini program page path as its unit query
                            // value.
                            String url = "pages/quickSearch/quickSearchRoot?unit=" + unit;
                            UniMpLauncher.openUniMP2(url, CashSummaryDetailActivity.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_summary_detail);
        // InitUI must run first, because DataToUI uses the loader, tableHelper and procName that
        // InitUI sets.
        InitUI();
        DataToUI();
    }
}
