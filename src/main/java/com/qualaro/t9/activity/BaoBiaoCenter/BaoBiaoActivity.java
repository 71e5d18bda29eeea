/*
 * Shows one of a fixed set of reports in a table, where the "Name" entry of the map passed under
 * the intent extra "KEY" picks the report. The same name string picks the branch in DataToUI, in
 * the query dialog and in the reply parser, so a new report needs matching entries in all three
 * places. onCreate runs InitUI, which reads the map and wires the buttons, and then DataToUI,
 * which picks the column titles and sizes the footer. The search button opens a
 * ReportSearchDialog, whose confirm button builds a ServiceRequest2 for the "Interface" entry and
 * passes it to loadReport. loadReport fills the shared rows list and footer totals from the JSON
 * array reply and calls msgHelper.refreshData(0). OnRefreshData, the listener registered on
 * msgHelper, puts the rows, header and footer into the table.
 */
package com.qualaro.t9.activity.BaoBiaoCenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.ReportSearchDialog;
import com.qualaro.t9.widget.UITable_New;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements MessageHelper.RefreshListener so that the helper built in InitUI can call
 * OnRefreshData on this activity.
 */
public class BaoBiaoActivity extends BaseActivity implements MessageHelper.RefreshListener {

    /**
     * Table bound to R.id.lv; it receives the rows, header row and footer row in OnRefreshData.
     */
    private UITable_New reportTable;
    /**
     * tvSeach opens the query dialog, tvMenu shows the report name, and tvBack closes the
     * activity.
     */
    TextView tvSeach, tvMenu, tvBack;
    /**
     * Map taken from the intent extra "KEY"; the code reads its "Name" and "Interface" entries
     * through toString, so either one missing throws a NullPointerException where it is first
     * read.
     */
    HashMap<String, Object> params;
    /**
     * Column titles, set once by DataToUI. They stay null when the name matches no report, which
     * makes the footer sizing throw inside onCreate's try.
     */
    private String[] headers;
    /**
     * One footer cell per header column. It is reset to all null before each reply is parsed, and
     * any null or empty cell is drawn as an empty string.
     */
    private String[] footer;
    private MessageHelper msgHelper;

    /**
     * A single list that is reused for every load: each reply clears it and refills it, and
     * OnRefreshData hands this same instance to the table.
     */
    private ArrayList<TableRow> rows = new ArrayList<>();

    /**
     * Builds the query dialog for the given report name; the name decides which filter fields are
     * sent with the request.
     */
    private void showQueryDialog(final String itemName) {
        // The cancel handler below is empty, so cancelling sends no request.
        final ReportSearchDialog dialog = new ReportSearchDialog(BaoBiaoActivity.this);

        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is read back from the clicked view's tag, not from the captured
                // variable, so the confirm button must carry its ReportSearchDialog as its tag or
                // this cast throws.
                ReportSearchDialog d = (ReportSearchDialog) v.getTag();
                EditText tvStartTime = d.startTimeEdit;
                EditText tvEndTime = d.endTimeEdit;
                String startSite = d.bsiteEdit.getText().toString();
                String endSite = d.esiteEdit.getText().toString();
                String webID = d.webEdit.getText().toString();
                String sendPerson = d.companyEdit.getText().toString();
                EditText etPeshongType = d.modeEdit;
                String edSingleFeeType = d.mode2Edit.getText().toString();
                String otherStopday = d.dayEdit.getText().toString();

                // Only the "最近未发货客户" report sends this value: "发货单位" when the company radio is
                // checked, otherwise "发货人".
                String SendType = "发货人";

                if (d.companyRadio.isChecked()) {
                    SendType = "发货单位";
                } else {
                    SendType = "发货人";
                }

                // "全部" 表示不限，改用通配符查询
                if (startSite.equals("全部")) {
                    startSite = "%%";
                }
                if (endSite.equals("全部")) {
                    endSite = "%%";
                }
                if (webID.equals("全部")) {
                    webID = "%%";
                }

                if (sendPerson.equals("全部")) {
                    sendPerson = "%%";
                }

                // The endpoint comes from the "Interface" entry of the intent map, not from the
                // report name.
                ServiceRequest2 request = new ServiceRequest2(params.get("Interface").toString());

                // Each report adds only the filters its endpoint takes. The name checks are
                // separate ifs, so at most one of them matches a given name.
                if (itemName.equals("营业额汇总")) {
                    request.putParam("bsite", startSite);
                    request.putParam("esite", endSite);
                    request.putParam("webid", webID);
                }
                if (itemName.equals("发货库存")) {
                    request.putParam("bsite", startSite);
                    request.putParam("esite", endSite);
                }
                if (itemName.equals("到货库存")) {
                    request.putParam("bsite", startSite);
                    request.putParam("esite", endSite);
                }
                if (itemName.equals("单车毛利")) {
                    request.putParam("bsite", startSite);
                    request.putParam("esite", endSite);
                }
                // This report sends the company field as "site" and always sends "%%" for
                // billtype, so every bill type is included.
                if (itemName.equals("现金收支汇总")) {
                    request.putParam("site", sendPerson);
                    request.putParam("billtype", "%%");
                }
                // This report filters by a count of days taken from the day field, with the origin
                // site and the sender type, instead of a date range.
                if (itemName.equals("最近未发货客户")) {
                    request.putParam("days", otherStopday);
                    request.putParam("bsite", startSite);
                    request.putParam("type", SendType);
                }
                if (itemName.equals("营业额增减分析")) {
                    request.putParam("bsite", startSite);
                    request.putParam("esite", endSite);
                    request.putParam("webid", webID);
                }
                if (itemName.equals("应收应付汇总")) {
                    request.putParam("site", sendPerson);
                }
                if (itemName.equals("回单总账")) {
                    request.putParam("bsite", startSite);
                    request.putParam("esite", endSite);
                    // gettype is read from the mode field's tag, not from its visible text, so
                    // that tag must be set or this call throws.
                    request.putParam("gettype", etPeshongType.getTag().toString());
                }
                if (itemName.equals("货差货损")) {
                    request.putParam("bsite", startSite);
                    request.putParam("esite", endSite);
                    // selecttype is the plain text of the second mode field.
                    request.putParam("selecttype", edSingleFeeType);
                }


                // Every report except "最近未发货客户" also sends the date range from the dialog.
                if (!itemName.equals("最近未发货客户")) {
                    request.putParam("t1", tvStartTime.getText().toString());
                    // The end date gets " 23:59:59" appended, so an end field holding day D
                    // becomes "D 23:59:59" and the range covers all of that day.
                    request.putParam("t2", tvEndTime.getText().toString() + " 23:59:59");
                }
                // The request is sent while the dialog's confirm handler is still running; the
                // results show up later through the reply callbacks.
                loadReport(request);
            }
        });
        // The dialog is told which report it serves after both buttons are set.
        dialog.setReportType(itemName);
    }

    @Override
    public void DataToUI() {
        if (params.get("Name").toString().equals("营业额汇总")) {
            headers = new String[]{"收货网点", "现付", "提付", "回单付", "月结", "回扣", "货款扣"};
        }

        if (params.get("Name").toString().equals("发货库存")) {
            headers = new String[]{"网点", "件数", "重量", "体积", "票数", "运费"};
        }

        if (params.get("Name").toString().equals("到货库存")) {
            headers = new String[]{"到站", "件数", "重量", "体积", "票数"};
        }

        if (params.get("Name").toString().equals("单车毛利")) {
            headers = new String[]{"发车日期", "发车号", "车号", "司机", "收入合计", "本地支出", "异地支出", "大车费", "本车毛利"};
        }

        if (params.get("Name").toString().equals("现金收支汇总")) {
            headers = new String[]{"方向", "来源", "项目", "本期发生"};
        }

        if (params.get("Name").toString().equals("最近未发货客户")) {
            headers = new String[]{"日期", "发货人", "未交易天数", "总交易次数"};
        }

        if (params.get("Name").toString().equals("营业额增减分析")) {
            headers = new String[]{"月份", "网点", "票数", "当月营业额", "当月预计营业额", "当月日均营业额", "上月日均营业额", "环比增减率", "上年本月日均营业", "同比增减率"};
        }

        if (params.get("Name").toString().equals("应收应付汇总")) {
            // The first "金额" group is the receivable amount with its received and outstanding
            // parts; the second group is the payable amount with its paid and outstanding parts.
            // This matches the cell order in the parser.
            headers = new String[]{"项目", "金额", "已收", "未收", "金额", "已付", "未付"};
        }

        if (params.get("Name").toString().equals("回单总账")) {
            headers = new String[]{"单号", "开单日期", "寄出日期", "返回日期", "超期天数"};
        }
        if (params.get("Name").toString().equals("货差货损")) {
            headers = new String[]{"单号", "损坏数量", "理赔金额", "损坏情况", "差损环节"};
        }

        // The footer gets the same length as the headers, so the totals code can write indexes 0
        // through length minus 1. For example, "营业额汇总" has 7 titles, which gives footer indexes 0
        // to 6. An unknown name leaves headers null, and this line throws.
        this.footer = new String[this.headers.length];
    }

    /**
     * Binds the views and reads the intent map. It must run before DataToUI, which reads params.
     */
    public void InitUI() {
        tvSeach = (TextView) findViewById(R.id.tvSeach);
        tvMenu = (TextView) findViewById(R.id.tvMenu);
        tvBack = (TextView) findViewById(R.id.tvBack);

        reportTable = (UITable_New) findViewById(R.id.lv);

        Intent intent = getIntent();
        // An unchecked cast of the "KEY" extra. If the intent has no extras, getExtras returns
        // null and this line throws, which onCreate catches.
        params = (HashMap) intent.getExtras().get("KEY");

        tvSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQueryDialog(params.get("Name").toString());
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar shows the report name itself.
        tvMenu.setText(params.get("Name").toString());

        msgHelper = new MessageHelper(this);
        // Registers this activity as the helper's refresh listener, so the helper can call back
        // into OnRefreshData.
        msgHelper.setRefreshListener(this);


    }

    @Override
    public void OnRefreshData(int pageIndex) {
        reportTable.clearRows();
        // The same rows list is passed on every refresh; its contents were already replaced by the
        // reply callback.
        reportTable.setRows(rows);

        TableRow headerRow = new TableRow();
        for (String header : headers) {
            TableCell cell = new TableCell(header);
            cell.TextColor = Color.WHITE;
            cell.BG_Color = getResources().getColor(R.color.colorPrimary);
            headerRow.AddColum(cell);
        }
        reportTable.setHeadTitle(headerRow);

        TableRow footerRow = new TableRow();
        // The loop variable shadows the footer field inside the loop body. Setting it to "" only
        // changes the text of this cell and leaves the array unchanged.
        for (String footer : footer) {

            if (TextUtils.isEmpty(footer)) {
                footer = "";
            }
            TableCell cell = new TableCell(footer);
            cell.TextColor = Color.WHITE;
            cell.BG_Color = getResources().getColor(R.color.colorPrimary);
            footerRow.AddColum(cell);
        }
        reportTable.setFooterRow(footerRow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, such as missing params or an unknown report name, is caught
        // here. A toast is shown and the activity closes.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_baobiao);

            //隐藏默认标题栏
            this.getSupportActionBar().hide();


            // InitUI must come first because DataToUI reads params, which InitUI fills.
            InitUI();
            DataToUI();


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void loadReport(ServiceRequest2 request) {

        ApiClient client = new ApiClient();
        client.postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                // The progress dialog opened in onStart is closed before the error is shown.
                msgHelper.dismissDialog();
                msgHelper.showError(error);
            }

            @Override
            public void onStart() {
                msgHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int statusCode) {
                msgHelper.dismissDialog();
                // Old rows are dropped before parsing, so a reply that fails to parse or is empty
                // leaves an empty table instead of stale data.
                rows.clear();

                try {
                    JSONArray jsonArray = JSON.parseArray(response);
                    // Clears the previous totals. Reports with no totals, and empty replies, then
                    // show a blank footer.
                    Arrays.fill(footer, null);

                    // A null or empty array shows an empty table and returns here, before the
                    // totals.
                    if (jsonArray == null || jsonArray.size() <= 0) {
                        msgHelper.refreshData(0);
                        return;
                    }

                    // Running totals. Their meaning depends on the report: float sums for money,
                    // weight and volume, and whole-number sums in num7 and num8 for the integer
                    // columns. The totals block after the loop maps each one to a footer index.
                    float num1 = 0;
                    float num2 = 0;
                    float num3 = 0;
                    float num4 = 0;
                    float num5 = 0;
                    float num6 = 0;
                    int num7 = 0;
                    int num8 = 0;

                    for (int i = 0; i < jsonArray.size(); i++) {

                        TableRow row = new TableRow();
                        // Each element must be a JSON object; any other element throws a
                        // ClassCastException, which ends in the catch below.
                        JSONObject obj = (JSONObject) jsonArray.get(i);

                        if (params.get("Name").toString().equals("营业额汇总")) {
                            row.AddColum(new TableCell(obj.getString("webid")));
                            row.AddColum(new TableCell(obj.getString("accnow")));
                            row.AddColum(new TableCell(obj.getString("accarrived")));
                            row.AddColum(new TableCell(obj.getString("accback")));
                            row.AddColum(new TableCell(obj.getString("accmonth")));
                            row.AddColum(new TableCell(obj.getString("acchuikou")));
                            row.AddColum(new TableCell(obj.getString("acchuokuankou")));

                            // An empty string counts as 0. For example, accnow values "12.5", ""
                            // and "7" sum to 19.5. A missing key makes getString return null, and
                            // the equals call then throws into the catch.
                            num1 += Float.parseFloat(obj.getString("accnow").equals("") ? "0" : obj.getString("accnow"));
                            num2 += Float.parseFloat(obj.getString("accarrived").equals("") ? "0" : obj.getString("accarrived"));
                            num3 += Float.parseFloat(obj.getString("accback").equals("") ? "0" : obj.getString("accback"));
                            num4 += Float.parseFloat(obj.getString("accmonth").equals("") ? "0" : obj.getString("accmonth"));
                            num5 += Float.parseFloat(obj.getString("acchuikou").equals("") ? "0" : obj.getString("acchuikou"));
                            num6 += Float.parseFloat(obj.getString("acchuokuankou").equals("") ? "0" : obj.getString("acchuokuankou"));
                        }
                        if (params.get("Name").toString().equals("发货库存")) {
                            row.AddColum(new TableCell(obj.getString("webid")));
                            row.AddColum(new TableCell(obj.getString("qty")));
                            row.AddColum(new TableCell(obj.getString("weight")));
                            row.AddColum(new TableCell(obj.getString("volumn")));
                            row.AddColum(new TableCell(obj.getString("piaoshu")));
                            row.AddColum(new TableCell(obj.getString("acc")));

                            // Quantities are parsed as integers, so a decimal text such as "3.5"
                            // throws a NumberFormatException into the catch instead of being
                            // summed.
                            num7 += Integer.parseInt(obj.getString("qty").equals("") ? "0" : obj.getString("qty"));
                            num1 += Float.parseFloat(obj.getString("weight").equals("") ? "0" : obj.getString("weight"));
                            num2 += Float.parseFloat(obj.getString("volumn").equals("") ? "0" : obj.getString("volumn"));
                            // The ticket count is summed as a float, so its footer shows a
                            // decimal, for example "12.0".
                            num3 += Float.parseFloat(obj.getString("piaoshu").equals("") ? "0" : obj.getString("piaoshu"));
                            num4 += Float.parseFloat(obj.getString("acc").equals("") ? "0" : obj.getString("acc"));

                        }

                        if (params.get("Name").toString().equals("到货库存")) {
                            row.AddColum(new TableCell(obj.getString("webid")));
                            row.AddColum(new TableCell(obj.getString("qty")));
                            row.AddColum(new TableCell(obj.getString("weight")));
                            row.AddColum(new TableCell(obj.getString("volumn")));
                            row.AddColum(new TableCell(obj.getString("piaoshu")));

                            num7 += Integer.parseInt(obj.getString("qty").equals("") ? "0" : obj.getString("qty"));
                            num1 += Float.parseFloat(obj.getString("weight").equals("") ? "0" : obj.getString("weight"));
                            num2 += Float.parseFloat(obj.getString("volumn").equals("") ? "0" : obj.getString("volumn"));
                            num3 += Float.parseFloat(obj.getString("piaoshu").equals("") ? "0" : obj.getString("piaoshu"));

                        }

                        // This report fills cells only; nothing is added to the totals, so its
                        // footer stays empty.
                        if (params.get("Name").toString().equals("单车毛利")) {
                            row.AddColum(new TableCell(obj.getString("billdate")));
                            row.AddColum(new TableCell(obj.getString("inonevehicleflag")));
                            row.AddColum(new TableCell(obj.getString("vehicleno")));
                            row.AddColum(new TableCell(obj.getString("chauffer")));
                            row.AddColum(new TableCell(obj.getString("sumacc")));
                            row.AddColum(new TableCell(obj.getString("accsendout")));
                            row.AddColum(new TableCell(obj.getString("sumaccremoteout")));
                            row.AddColum(new TableCell(obj.getString("accchauffertotal")));
                            row.AddColum(new TableCell(obj.getString("ml")));
                        }

                        if (params.get("Name").toString().equals("现金收支汇总")) {
                            row.AddColum(new TableCell(obj.getString("xm")));
                            row.AddColum(new TableCell(obj.getString("comefrom")));
                            row.AddColum(new TableCell(obj.getString("xmtype")));
                            row.AddColum(new TableCell(obj.getString("account")));
                        }
                        if (params.get("Name").toString().equals("最近未发货客户")) {
                            row.AddColum(new TableCell(obj.getString("recentdas")));
                            row.AddColum(new TableCell(obj.getString("shipper")));
                            row.AddColum(new TableCell(obj.getString("nottradday")));
                            row.AddColum(new TableCell(obj.getString("countunit")));
                            // Days without trading and trade counts are summed as integers into
                            // num7 and num8.
                            num7 += Integer.parseInt(obj.getString("nottradday").equals("") ? "0" : obj.getString("nottradday"));
                            num8 += Integer.parseInt(obj.getString("countunit").equals("") ? "0" : obj.getString("countunit"));
                        }

                        if (params.get("Name").toString().equals("营业额增减分析")) {
                            row.AddColum(new TableCell(obj.getString("billdate")));
                            row.AddColum(new TableCell(obj.getString("webid")));
                            row.AddColum(new TableCell(obj.getString("num")));
                            row.AddColum(new TableCell(obj.getString("acc")));
                            row.AddColum(new TableCell(obj.getString("acc_plan")));
                            row.AddColum(new TableCell(obj.getString("acc_avg")));
                            row.AddColum(new TableCell(obj.getString("acc_avg_pre")));
                            row.AddColum(new TableCell(obj.getString("accbili2")));
                            row.AddColum(new TableCell(obj.getString("acc_avg_last_year")));
                            row.AddColum(new TableCell(obj.getString("accbili1")));
                        }

                        if (params.get("Name").toString().equals("应收应付汇总")) {

                            // 未收 = 金额 - 已收，未付 = 金额 - 已付
                            float acctotal1 = Float.parseFloat(obj.getString("acctotal1").equals("") ? "0" : obj.getString("acctotal1"));
                            float acctotal2 = Float.parseFloat(obj.getString("acctotal2").equals("") ? "0" : obj.getString("acctotal2"));
                            float acc1 = Float.parseFloat(obj.getString("acc1").equals("") ? "0" : obj.getString("acc1"));
                            float acc2 = Float.parseFloat(obj.getString("acc2").equals("") ? "0" : obj.getString("acc2"));
                            row.AddColum(new TableCell(obj.getString("xm")));
                            row.AddColum(new TableCell(obj.getString("acctotal1")));//金额
                            row.AddColum(new TableCell(obj.getString("acc1")));//已收
                            // Outstanding amount is the total minus the received amount, formatted
                            // by float concatenation: acctotal1 "100" and acc1 "40" give the cell
                            // "60.0".
                            row.AddColum(new TableCell(acctotal1 - acc1 + ""));//未收
                            row.AddColum(new TableCell(obj.getString("acctotal2")));//金额
                            row.AddColum(new TableCell(obj.getString("acc2")));//已付
                            row.AddColum(new TableCell(acctotal2 - acc2 + ""));//未付
                            num1 += Float.parseFloat(obj.getString("acctotal1").equals("") ? "0" : obj.getString("acctotal1"));
                            num2 += Float.parseFloat(obj.getString("acc1").equals("") ? "0" : obj.getString("acc1"));
                            // Outstanding totals reuse the per-row differences computed above, so
                            // the footer always equals the sum of the displayed outstanding cells.
                            num3 += (acctotal1 - acc1);
                            num4 += Float.parseFloat(obj.getString("acctotal2").equals("") ? "0" : obj.getString("acctotal2"));
                            num5 += Float.parseFloat(obj.getString("acc2").equals("") ? "0" : obj.getString("acc2"));
                            num6 += (acctotal2 - acc2);
                        }

                        if (params.get("Name").toString().equals("回单总账")) {
                            row.AddColum(new TableCell(obj.getString("billno")));
                            row.AddColum(new TableCell(obj.getString("billdate")));
                            row.AddColum(new TableCell(obj.getString("backdate")));
                            row.AddColum(new TableCell(obj.getString("backdatebsite")));
                            row.AddColum(new TableCell(obj.getString("backtimeout")));
                        }

                        if (params.get("Name").toString().equals("货差货损")) {
                            row.AddColum(new TableCell(obj.getString("billno")));
                            row.AddColum(new TableCell(obj.getString("badqty")));
                            row.AddColum(new TableCell(obj.getString("acclose")));
                            row.AddColum(new TableCell(obj.getString("condition")));
                            row.AddColum(new TableCell(obj.getString("whichstep")));
                        }
                        rows.add(row);
                    }

                    // Totals become text through float concatenation, so 1234.5 shows as "1234.5",
                    // while sums of ten million or more switch to exponent form such as
                    // "1.2345678E7".
                    if (params.get("Name").toString().equals("营业额汇总")) {
                        footer[0] = "合计";
                        footer[1] = num1 + "";
                        footer[2] = num2 + "";
                        footer[3] = num3 + "";
                        footer[4] = num4 + "";
                        footer[5] = num5 + "";
                        footer[6] = num6 + "";
                    }
                    // Footer index 1 takes the integer quantity sum from num7, and indexes 2 to 5
                    // take weight, volume, ticket count and freight from num1 to num4.
                    if (params.get("Name").toString().equals("发货库存")) {
                        footer[0] = "合计";
                        footer[1] = num7 + "";
                        footer[2] = num1 + "";
                        footer[3] = num2 + "";
                        footer[4] = num3 + "";
                        footer[5] = num4 + "";
                    }
                    if (params.get("Name").toString().equals("到货库存")) {
                        footer[0] = "合计";
                        footer[1] = num7 + "";
                        footer[2] = num1 + "";
                        footer[3] = num2 + "";
                        footer[4] = num3 + "";
                    }

                    // No totals for this report, so every footer cell stays empty.
                    if (params.get("Name").toString().equals("现金收支汇总")) {
                    }

                    if (params.get("Name").toString().equals("最近未发货客户")) {
                        footer[0] = "合计";
                        // The sender column has no total, so it gets an empty string; index 2 sums
                        // the days without trading and index 3 sums the trade counts.
                        footer[1] = "";
                        footer[2] = num7 + "";
                        footer[3] = num8 + "";
                    }

                    // As with the other empty blocks below, this report leaves every footer cell
                    // null, and each one is drawn as an empty string.
                    if (params.get("Name").toString().equals("营业额增减分析")) {
                    }

                    if (params.get("Name").toString().equals("应收应付汇总")) {

                        footer[0] = "合计";
                        footer[1] = num1 + "";
                        footer[2] = num2 + "";
                        footer[3] = num3 + "";
                        footer[4] = num4 + "";
                        footer[5] = num5 + "";
                        footer[6] = num6 + "";
                    }

                    if (params.get("Name").toString().equals("回单总账")) {


                    }

                    if (params.get("Name").toString().equals("货差货损")) {


                    }
                } catch (Exception e) {
                    // Any parse or format error shows the raw response text as the error message,
                    // and the table is shown empty.
                    rows.clear();
                    // The raw response text itself is the error message shown.
                    msgHelper.showError(response);
                    // footer is null only when DataToUI failed before sizing it. In that case the
                    // table is not refreshed here.
                    if (footer != null) {
                        Arrays.fill(footer, null);
                        msgHelper.refreshData(0);
                    }
                    // Returning here skips the final refresh, which the branch above already made
                    // when footer exists.
                    return;
                }
                // Shows the new rows and totals once every row has been parsed.
                msgHelper.refreshData(0);
            }



        });
    }

}
