/*
 * Shows a profit report in a table, either per site or per line depending on the screen title.
 * InitUI sets up the table and a date and site filter dialog, then opens that dialog; the search
 * menu reopens it. Confirming checks the user's site permission, stores the filter in fields and
 * calls loadProfit. loadProfit sends the filter to the server: onResult builds the header and rows
 * in tableData, and onResponse puts them into the table. Tapping the first cell of a row opens
 * WebidOrLineDetailActivity with the stored filter.
 */
package com.qualaro.t9.activity.BaoBiaoCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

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
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateRangeDialog2;
import com.qualaro.t9.widget.UITable;

import java.util.ArrayList;

/**
 * The report kind comes from the title set before InitUI runs, and the filter fields are shared
 * between the dialog, the query and the detail screen.
 */
public class WebidOrLineProfitActivity extends BaseActivity {
    private DateRangeDialog2 filterDialog;
    private UITable table;
    private TableDataBuilder tableData;

    private MessageHelper progress;

    /**
     * Set once in InitUI from the title, then used to hide the end site and sent as "oper" in
     * every query.
     */
    private  String reportName="";
    /**
     * These four fields hold the filter from the last accepted confirm and stay empty until then,
     * so the detail screen always opens with the filter that produced the current rows.
     */
    private String startDate="";
    private String endDate="";
    private String bSite="";
    private String eSite="";

    public void InitUI() {
       // Only this exact title selects the first report name; every other title falls through to
       // the line report.
       if (title.equals("网点利润报表")){
           reportName="网点利润表";
       }else {
           reportName="线路利润表";
       }

       progress  =new MessageHelper(this);

       tableData =new TableDataBuilder();

        table= (UITable)findViewById(R.id.TableWidget);
         table.setExcelName(this.title);
        table.setProcName("QSP_GET_WEBID_OR_LINE_PROFIT_APP_V3");
        table.setShowList(false);
        table.setShowConfirm(false);
        table.setChecked(false);
        table.setShowAutoField(false);
        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIndex, int colIndex, TableRow row, TableCell cell) {
                // Only column 0, the item name, opens a detail screen; taps on amount columns are
                // ignored.
                if (colIndex>0) return ;
                JSONObject json=(JSONObject)row.Tag;
                // A row whose parent equals its own kmname is not opened.
                if (json.getString("parent").equals(json.getString("kmname"))) return ;
                // The filter comes from the activity fields, not from the dialog, so edits made in
                // the dialog without confirming are not passed on.
                Intent intent=new Intent(WebidOrLineProfitActivity.this,WebidOrLineDetailActivity.class);
                intent.putExtra("t1",startDate);
                intent.putExtra("t2",endDate);
                intent.putExtra("bsite",bSite);
                intent.putExtra("esite",eSite);
                intent.putExtra("parent",json.getString("parent"));
                intent.putExtra("child",json.getString("kmname"));
                intent.putExtra("Title",title+"-"+json.getString("kmname"));
                intent.putExtra("oper",title);
                startActivity(intent);
            }
        });
        filterDialog = new DateRangeDialog2(this);
        // Begin and end site pickers share the same list of site names.
        ArrayList<String> sites = PrintUtils.getAllBsiteNames();
        filterDialog.setBeginSites(sites);
        filterDialog.setEndSites(sites);
        // The site report hides the end site picker and fixes its value to "全部", so the query and
        // the permission check both see that value.
        if (reportName.equals("网点利润表")){
            filterDialog.setEndSiteVisible(false);
            filterDialog.setEndSite("全部");
        }

        filterDialog.setOnConfirmListener(new DateRangeDialog2.OnConfirmListener() {
            @Override
            public void onConfirm(String startDate, String endDate, String beginSite, String endSite, String... args) {
                String curBsite= AppSettings.getInstance().getCurrentUser().getBSite();
                // Without the tag+"_01" permission, the begin or end site must equal the user's
                // own site. For example, with user site A, begin B and end 全部, the toast shows and
                // neither the fields nor the table change.
                boolean hasFlag = AppSettings.getInstance().hasPermission(tag+"_01");
                if (!hasFlag && beginSite.equals(curBsite) == false && endSite.equals(curBsite) == false) {
                    Toast.makeText(WebidOrLineProfitActivity.this, "发站或者到站必须有一个是本站...",Toast.LENGTH_LONG).show();
                    return;
                }
                // The fields are written only after the check passes, so a rejected filter never
                // reaches the detail screen.
                WebidOrLineProfitActivity.this.startDate=startDate;
                WebidOrLineProfitActivity.this.endDate=endDate;
                WebidOrLineProfitActivity.this.bSite=beginSite;
                WebidOrLineProfitActivity.this.eSite=endSite;
                loadProfit(startDate, endDate, beginSite, endSite);
            }
        });

        // 打开日期选择弹窗
        filterDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webid_or_line_profit);
        InitUI();
        DataToUI();
    }

    @Override
    public void DataToUI() {

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // 打开日期选择弹窗
            if (this.filterDialog != null) {
                if (!this.filterDialog.isShowing()) {
                    this.filterDialog.show();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends the filter as t1, t2, bsite, esite and oper, shows the filter as the table's search
     * text, and runs the request through HttpPostTask.
     */
    private void loadProfit(String startDate,String endDate,String beginSite,String endSite){
        ServiceRequest2 request=new ServiceRequest2("QSP_GET_WEBID_OR_LINE_PROFIT_APP_V3");
        request.putParam("t1",startDate);
        request.putParam("t2",endDate);
        request.putParam("bsite",beginSite);
        request.putParam("esite",endSite);
        // The query sends the normalised report name (reportName), but the detail intent passes the
        // raw title as "oper".
        request.putParam("oper",reportName);
        if (table!=null) {
            String s = String.format("开始时间: %s , 结束时间: %s , 发站: %s , 到站: %s",
                    startDate, endDate, beginSite, endSite);
            table.setSearchContent(s);
        }
        new HttpPostTask(request, true) {
            // This flag lives in the task instance, so each load starts with it false.
            private boolean parseFailed = false;

            @Override
            public void beforeRequest(){
                progress.showDialog();
                super.beforeRequest();
            }

            @Override
            public void onResponse(String data, boolean success) {
                progress.dismissDialog();
                // Rows are shown only when both the request and the parsing succeeded. A parse
                // error was already shown in onResult, so only a failed request shows the server
                // data here.
                if (success && !parseFailed){
                    table.clearData(false);
                    // 填充表格数据
                    table.setData(tableData.rows, tableData.header);
                    // 重载表格，刷新界面
                    table.reloadTable();
                } else if (!success) {
                    progress.showError(data);
                }
            }

            @Override
            public void onResult(String data, boolean success) {
                if (success) {
                    try {
                        // tableData is a field reused across loads, so the header is cleared
                        // first; otherwise site columns from earlier queries would pile up.
                        tableData.header.Colums.clear();
                        tableData.header.AddColum(tableData.createCell("项目", "xm"));
                        tableData.header.AddColum(tableData.createCell("金额", "acc"));
                        //解析json数据
                        JSONObject json = JSON.parseObject(data);
                        JSONArray jsonArray1=json.getJSONArray("table");  //主体
                        JSONArray jsonArray=json.getJSONArray("table1");  //表头
                        JSONArray jsonData=json.getJSONArray("table2");  //明细
                        // 循环添加多个网点
                        ArrayList<String> bsites=new ArrayList<>();
                        // table1 gives one amount column per site, with the site name as both
                        // title and field key.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String bsite=jsonObject.getString("bsite");
                            bsites.add(bsite);
                            tableData.header.AddColum(tableData.newCell(bsite,bsite,true));
                        }
                        // 主体部分
                        for (int i = 0; i < jsonArray1.size(); i++) {
                            JSONObject item = jsonArray1.getJSONObject(i);
                            String km=item.getString("kmname");
                            String parent=item.getString("parent");
                            // 循环添加多个网点 对应
                            for (String bsite:bsites) {
                                // Defaults to 0 so a site with no matching table2 entry shows 0.
                                // For example, with sites [A, B] and a row X/P, the table2 entry
                                // {A, X, P, acc 12} gives A=12 and B=0.
                                item.put(bsite,0d);
                                for (int j = 0; j <jsonData.size() ; j++) {
                                    JSONObject json1 = jsonData.getJSONObject(j);
                                    if (json1.getString("bsite").equals(bsite)
                                            &&json1.getString("kmname").equals(km)
                                            &&json1.getString("parent").equals(parent)){
                                        item.put(bsite, json1.get("acc"));
                                        // The matched entry is removed, which shortens later
                                        // scans; the break right after keeps the loop from running
                                        // on over the changed array.
                                        jsonData.remove(json1);
                                        break;
                                    }
                                }
                            }
                        }

                        // Turns the completed body objects into table rows; the cell listener does
                        // nothing extra.
                        tableData.fillRows(jsonArray1, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow r, TableCell tc, TableCell tc2) {

                            }
                        },null);


                    } catch (Exception e) {
                        // Stops onResponse from replacing the table with a half-built result.
                        parseFailed = true;
                        progress.showError(e.getMessage());
                    }
                }
            }
        };
    }
}
