/*
 * Shows a cashier income and balance summary table with three account totals, filtered through a
 * date-range dialog. onCreate runs InitUI, which builds the dialog's filter rows and picks the
 * server procedure by edition. It then runs DataToUI, which resets the table, sets up the columns
 * and opens the dialog. Outside the BS edition the columns are fixed in code; in BS they are
 * fetched from the server. Confirming the dialog calls loadSummary, which stores the query in
 * fields, fills rows and totals from the reply, and updates the table and labels. Tapping a row's
 * first cell opens CashSummaryDetailActivity with the stored query and that row's values.
 */
package com.qualaro.t9.activity.BaoBiaoCenter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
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
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateRangeDialog2;
import com.qualaro.t9.widget.UITable;

import java.util.ArrayList;

public class CashSummaryActivity extends BaseActivity {


    private MessageHelper loader;
    private TableDataBuilder tableData;
    private UITable table;

    /**
     * Labels for the three totals. InitUI underlines them, and loadSummary's onResponse writes the
     * formatted totals into them.
     */
    private TextView accLabel1, accLabel2, accLabel3;

    /**
     * Totals are kept in fields so that onResult, which parses the reply, can pass them to
     * onResponse, which displays them.
     */
    private double totalAcc1 = 0;
    private double totalAcc2 = 0;
    private double totalAcc3 = 0;


    private DateRangeDialog2 filterDialog;


    /**
     * Chosen in InitUI by edition. The column lookup and the summary request both use it.
     */
    private String procName = "";
    /**
     * Query state from the last loadSummary call. openDetail forwards these values so the detail
     * screen repeats the same date range and date type.
     */
    private String t1 = "", t2 = "", year = "", month = "", selecttype = "";

    public void InitUI() {

        accLabel1 = (TextView) findViewById(R.id.labAcc);
        accLabel2 = (TextView) findViewById(R.id.labAcc1);
        accLabel3 = (TextView) findViewById(R.id.labAcc2);
        table = (UITable) findViewById(R.id.lltable);

        table.setExcelName(title);
        table.setShowAutoField(false);
        table.setShowList(false);


        accLabel1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        accLabel2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        accLabel3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        loader = new MessageHelper(this);
        tableData = new TableDataBuilder();
        filterDialog = new DateRangeDialog2(this);


        ArrayList<String> filters = new ArrayList<>();
        filters.add("日期类型");
        // The 账套 row and its option list are added only in the F9 edition, so filters and options
        // keep the same length and order. onConfirm depends on that order to read spinners by
        // index.
        if (MenuManager.edition == InputMode.F9) filters.add("账套");
        filters.add("分公司");

        ArrayList<ArrayList<String>> options = new ArrayList<>();
        ArrayList<String> dateOptions = new ArrayList<>();
        dateOptions.add("财务日期");
        dateOptions.add("操作日期");
        dateOptions.add("审核日期");
        dateOptions.add("扎帐日期");
        dateOptions.add("期间");

        ArrayList<String> accOptions = new ArrayList<>();
        accOptions.add("专线");
        accOptions.add("车队");
        accOptions.add("全部");

        ArrayList<String> siteOptions = new ArrayList<>();
        siteOptions.addAll(PrintUtils.getAllBsiteNames());

        options.add(dateOptions);
        if (MenuManager.edition == InputMode.F9) {
            options.add(accOptions);
        }
        options.add(siteOptions);

        filterDialog.addFilterRows(filters, options);
        filterDialog.setBeginSiteVisible(false);
        filterDialog.setEndSiteVisible(false);

        //查询按钮的点击事件
        filterDialog.setOnConfirmListener(new DateRangeDialog2.OnConfirmListener() {

            @Override
            public void onConfirm(String startDate, String endDate, String startSite, String endSite, String... spinners) {
                // Spinner values follow the filter rows. In F9 they are date type, 账套 and branch.
                // Otherwise they are date type and branch, and an empty 账套 is passed so
                // loadSummary sends no zht.
                if (MenuManager.edition == InputMode.F9) {
                    loadSummary(startDate, endDate, spinners[0], spinners[1], spinners[2]);
                } else {
                    loadSummary(startDate, endDate, spinners[0], "", spinners[1]);
                }
            }
        });

        // Only the BS edition uses the balance-summary procedure. Every other edition, F9
        // included, uses the F9 income-and-expense one.
        procName = MenuManager.edition == InputMode.BS ? "出纳余额汇总表_APP_V3" : "F9_出纳收支汇总表_APP_V3";

        table.setProcName(procName);
        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIndex, int cellIndex, TableRow row, TableCell cell) {
                if (cellIndex != -1) {
                    if (0 == cellIndex) {
                        JSONObject entities = (JSONObject) row.Tag;
                        // The row's Tag must be a JSONObject holding the zht, accsite, billtype
                        // and createby values that openDetail reads.
                        openDetail(entities);

                    }
                }
            }
        });
    }

    @Override
    public void DataToUI() {

        //重置表格
        tableData.header.Colums.clear();
        tableData.rows.clear();
        table.clearData();

        if (MenuManager.edition != InputMode.BS) {

            // Outside BS the eight columns are defined here without any server call, keyed zht,
            // billtype, accsite, before, accdr, acccr, accleft and num. The three text columns use
            // createCell and the five amount columns use newCell with true.
            tableData.header.AddColum(tableData.createCell("账套", "zht"));
            tableData.header.AddColum(tableData.createCell("结算形式", "billtype"));
            tableData.header.AddColum(tableData.createCell("分公司", "accsite"));

            tableData.header.AddColum(tableData.newCell("期初数", "before", true));
            tableData.header.AddColum(tableData.newCell("收入", "accdr", true));
            tableData.header.AddColum(tableData.newCell("支出", "acccr", true));
            tableData.header.AddColum(tableData.newCell("结余", "accleft", true));
            tableData.header.AddColum(tableData.newCell("笔数", "num", true));

            // The dialog opens only once the columns are set. The isShowing check avoids showing
            // it a second time.
            if (!filterDialog.isShowing()) {
                filterDialog.show();
            }

        } else {


            ServiceRequest2 serviceRequest2 = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
            serviceRequest2.putParam("proc", table.getProcName());
            // In BS the columns are fetched under the same procedure name. The dialog opens only
            // if they load. A failed request or an unparsable reply shows the raw result instead.
            new HttpPostTask(serviceRequest2) {
                @Override
                public void onResponse(String result, boolean ok) {
                    if (ok) {
                        try {
                            tableData.loadColumns(result, table.getProcName());
                        } catch (Exception e) {
                            loader.showError(result);
                            return;
                        }

                        if (!filterDialog.isShowing()) {
                            filterDialog.show();
                        }

                    } else {
                        loader.showError(result);
                    }
                }

            };
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_summary);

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

        if (id == R.id.action_search) { //点击了查询
            // Search resets the table and reopens the filter dialog. No query runs until the
            // dialog is confirmed.
            DataToUI();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载数据
     */

    private void loadSummary(String t1, String t2, String billDateType, String zht, String accountDept) {
        // Maps the date-type label to the selecttype code: 财务日期 0, 操作日期 1, 审核日期 2, 扎帐日期 3, 期间 4.
        // An unknown label stays "0".
        String selectType = "0";
        if (billDateType.equals("财务日期"))
            selectType = "0";
        if (billDateType.equals("操作日期"))
            selectType = "1";
        if (billDateType.equals("审核日期"))
            selectType = "2";
        if (billDateType.equals("扎帐日期"))
            selectType = "3";
        if (billDateType.equals("期间"))
            selectType = "4";

        this.t1 = t1;
        this.t2 = t2;
        this.selecttype = selectType;
        // Year and month are the first two '-'-separated parts of t1. A t1 without a '-' throws
        // ArrayIndexOutOfBoundsException here, before any request is built.
        String[] dates = t1.split("-");
        this.year = dates[0];
        this.month = dates[1];


        ServiceRequest2 serviceRequest2 = new ServiceRequest2(procName);
        serviceRequest2.putParam("t1", t1);
        serviceRequest2.putParam("t2", t2);
        serviceRequest2.putParam("cyear", year);
        serviceRequest2.putParam("cmonth", month);


        // zht is left out when empty, which is always the case outside F9.
        if (!TextUtils.isEmpty(zht))
            serviceRequest2.putParam("zht", zht);

        serviceRequest2.putParam("bsite", accountDept);
        serviceRequest2.putParam("selecttype", selectType);

        //清空表格
        table.clearData();
        loader.showDialog();


        // The search text shows the numeric date-type code and the raw zht, and it omits the
        // branch.
        if (table != null) {
            // 更新查询查询内容
            String searchText = String.format("开始时间: %s , 结束时间: %s , 日期类型: %s , 账套: %s",
                    t1,
                    t2,
                    selectType,
                    zht

            );
            table.setSearchContent(searchText);
        }

        // onResult parses the reply into tableData and the three totals. onResponse reads those
        // stored values to reload the table and fill the labels, and it closes the loading dialog
        // whether or not the request succeeded.
        new HttpPostTask(serviceRequest2, true) {
            @Override
            public void onResult(String result, boolean ok) {
                if (ok) {
                    try {

                        JSONObject json = JSON.parseObject(result);

                        // Rows come from the reply's "table" array. The empty listener leaves each
                        // cell as fillRows fills it.
                        tableData.fillRows(json.getJSONArray("table"), new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell leadCell, TableCell column) {

                            }
                        }, null);
                        table.setData(tableData.rows, tableData.header, tableData.sums);


                        // The totals come from the first object in "table1", under keys acc1, acc2
                        // and acc3. getDoubleValue gives 0 for a missing key.
                        JSONArray table1 = json.getJSONArray("table1");

                        // When table1 is empty, the totals are shown as zero.
                        totalAcc1 = 0;
                        totalAcc2 = 0;
                        totalAcc3 = 0;
                        if (table1.size() > 0) {
                            JSONObject json1 = table1.getJSONObject(0);
                            totalAcc1 = json1.getDoubleValue("acc1");
                            totalAcc2 = json1.getDoubleValue("acc2");
                            totalAcc3 = json1.getDoubleValue("acc3");
                        }


                    } catch (Exception e) {
                        // A parse failure shows the exception message after a server-error prefix.
                        // The totals then keep whatever values were set before the failure.
                        loader.showError("服务器异常：" + e.getMessage());
                    }
                }
            }


            @Override
            public void onResponse(String result, boolean ok) {
                if (ok) {
                    table.reloadTable();
                    // All three totals are formatted with tableData.amountFormat.
                    accLabel1.setText(tableData.amountFormat.format(totalAcc1));
                    accLabel2.setText(tableData.amountFormat.format(totalAcc2));
                    accLabel3.setText(tableData.amountFormat.format(totalAcc3));
                } else {
                    loader.showError(result);
                }

                loader.dismissDialog();
            }


        };
    }


    private void openDetail(JSONObject entity) {
        Intent intent = new Intent(CashSummaryActivity.this, CashSummaryDetailActivity.class);
        // t1, t2, year, month and selecttype come from the last confirmed query, not from the
        // tapped row.
        intent.putExtra("t1", t1);
        intent.putExtra("t2", t2);
        intent.putExtra("cyear", year);
        intent.putExtra("cmonth", month);
        intent.putExtra("zht", entity.getString("zht"));
        intent.putExtra("bsite", entity.getString("accsite"));
        // The detail screen gets billtype "0" for 现金 and "1" for any other label, plus the
        // original label as billtypeplus. A row without billtype throws here.
        intent.putExtra("billtype", entity.getString("billtype").equals("现金") ? "0" : "1");
        intent.putExtra("selecttype", selecttype);
        intent.putExtra("billtypeplus", entity.getString("billtype"));
        intent.putExtra("createby", entity.getString("createby"));
        intent.putExtra("Title", "明细表");
        startActivity(intent);
    }
}
