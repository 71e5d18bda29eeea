/*
 * Shows a report detail table whose server procedure name and query values arrive as a map in the
 * launching intent. Startup runs as a chain: onCreate reads the map, InitUI sets up the title and
 * table, and DataToUI asks the server for the column headers. The type-1 reply in sendRequest then
 * starts queryRows, whose type-2 reply fills the rows. fillParams picks the query values to send
 * from the report name, and OnRefreshData redraws the table from the rows, header and sums held in
 * tableData. A result with request code 15 repeats the row query without fetching the columns
 * again.
 */
package com.qualaro.t9.activity.BaoBiaoCenter;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.UITable;

import java.util.HashMap;

public class BaoBiaoNewaDetailsActivity extends BaseActivity implements MessageHelper.RefreshListener {

    /**
     * Query values from the intent's "map" extra. InitUI, DataToUI and fillParams all read it, so
     * onCreate must set it before any of them runs.
     */
    private HashMap<String, Object> hash;
    private MessageHelper loaddialog;
    private TableDataBuilder tableData;
    private UITable table;


    /**
     * Server procedure name from the map's "Interface" key. It names the row request, and with an
     * optional suffix it also names the column lookup in DataToUI.
     */
    private String InterfaceName = "";
    /**
     * 报表名称
     */

    private String ReportName;

    /**
     * 请求报表数据
     */
    private void queryRows() {
        // Builds the row request under InterfaceName, adds the report-specific parameters and
        // sends it as load type 2, so sendRequest parses the reply as rows rather than columns.
        ServiceRequest2 serviceRequest = new ServiceRequest2(this.InterfaceName);
        fillParams(serviceRequest);
        sendRequest(serviceRequest, 2);
    }


    @Override
    public void DataToUI() {
         /*
        * 获取表头列名
        * */

        ServiceRequest2 serviceRequest2 = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        // Only the exact value "合并项目" switches to the column set stored under the procedure name
        // plus "-合并". A missing xmtype or any other value uses the plain name.
        String xmtype = (String) hash.get("xmtype");
        if(xmtype!=null&&xmtype.equals("合并项目")){
            serviceRequest2.putParam("proc", this.InterfaceName+"-合并");
        }else{
            serviceRequest2.putParam("proc", this.InterfaceName);
        }
        // Load type 1 marks this as the header request. sendRequest starts the row query only
        // after these columns load, so rows are never parsed before a header exists.
        sendRequest(serviceRequest2, 1);
    }


    public void InitUI() {

        // ReportName must be set before DataToUI runs, because fillParams calls equals on it when
        // the row request is built.
        this.ReportName = (String) this.hash.get("Name");

        // When the ISKanBanData extra is true, the title and export name come from the map's
        // "inonevehicleflag" value instead of "Name". toString throws if that key is missing.
        if(!getIntent().getBooleanExtra("ISKanBanData", false)){
            setTitle((String) hash.get("Name"));
        }else{
            setTitle(hash.get("inonevehicleflag").toString());
        }

        loaddialog = new MessageHelper(this);
        // loaddialog keeps this activity as its RefreshListener. sendRequest calls
        // loaddialog.refreshData(1) after the rows are parsed.
        loaddialog.setRefreshListener(this);
        table = (UITable) findViewById(R.id.TableWidget);
        tableData = new TableDataBuilder();

        if(!getIntent().getBooleanExtra("ISKanBanData", false)){
            table.setExcelName((String) hash.get("Name"));
        }else{
            table.setExcelName(hash.get("inonevehicleflag").toString());
        }


        // The table stores the plain procedure name. sendRequest and onActivityResult read it back
        // through table.getProcName() when they load columns or rebuild the header.
        table.setProcName(this.InterfaceName);
        table.setShowList(false);
        table.setChecked(false);


        //表格的点击事件
        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIndex, int cellIndex, TableRow row, TableCell cell) {
                // Cell index -1 is ignored and only cell 0 acts. The row's Tag must be a JSONObject,
                // and nothing happens when it has no "unit" key.
                if (cellIndex != -1) {
                    if (cellIndex == 0) {//查看单据
                        JSONObject entities = (JSONObject) row.Tag;
                        if (entities.containsKey("unit")) {
                            String unit = entities.getString("unit");
                            Intent intent1 = new Intent(BaoBiaoNewaDetailsActivity.this, SearchBillActivity.class);
                            intent1.putExtra("bn", unit);
                            // Opens the quick-search page with the row's unit value as its unit
                            // query parameter.
                            UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + unit,
                                    BaoBiaoNewaDetailsActivity.this);
                        }
                    }
                }
            }

        });
    }

    /**
     * 请求网络后，更新UI界面。
     */
    @Override
    public void OnRefreshData(int e) {
        // Clears the old content, then gives the table the rows, header and sums that sendRequest
        // parsed into tableData, and then redraws it.
        table.clearData();
        this.table.setData(tableData.rows, tableData.header, tableData.sums);
        table.reloadTable();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK returns here, so super.onActivityResult is never reached
        // for it.
        if (resultCode != RESULT_OK)
            return;

        // Request code 15 keeps the columns already loaded. The table is cleared with false, the
        // header is rebuilt from the procedure name, and only the row query runs again.
        if (requestCode == 15) {
            table.clearData(false);
            tableData.buildHeader(table.getProcName());
            queryRows();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoxian_new);
        try {
            // Three inputs throw here: a missing extras bundle, a missing "map", or a map of
            // another type. The activity then closes before InitUI runs or any request is sent.
            hash = (HashMap<String, Object>) getIntent().getExtras().get("map");
            this.InterfaceName = (String) hash.get("Interface");
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
            return;
        }
        /*
         * 初始化UI
         * */
        InitUI();

        /*
         * 开始获取数据
         * */
        DataToUI();

    }


    /**
     * loadType 1 treats the reply as column definitions and then starts the row query. loadType 2
     * parses rows and calls refreshData. Any other value only closes the dialog.
     */
    public void sendRequest(ServiceRequest2 sr, final int loadType) {
        ApiClient client = new ApiClient();
        client.request(sr, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int totalCount) {
                try {

                    if (1 == loadType) {
                        tableData.loadColumns(result, table.getProcName());
                        //再加载数据
                        queryRows();
                    } else if (2 == loadType) {
                        // The per-cell listener is empty, so each cell keeps the value parseRows
                        // gives it.
                        tableData.parseRows(result, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell leadCell, TableCell column) {

                            }
                        });
                        loaddialog.refreshData(1);
                    }
                } catch (Exception ex) {
                    // A failure in either step shows the raw reply followed by the exception
                    // message. If loadColumns fails, queryRows is never reached.
                    loaddialog.showError(result + ex.getMessage());
                }
                // The dialog is closed after each successful response, whether parsing worked or
                // not. onFailure closes it before showing the error.
                loaddialog.dismissDialog();
            }

            @Override
            public void onFailure(String msg) {
                loaddialog.dismissDialog();
                loaddialog.showError(msg);
            }

            @Override
            public void onStart() {
                loaddialog.showDialog();
            }
        });
    }

    /**
     * 填入传入的查询参数
     */
    private void fillParams(ServiceRequest2 serviceRequest) {
        // Report names other than the three handled below add no parameters and leave the search
        // text empty.
        String searchText = "";
        //单车毛利详情
        if (this.ReportName.equals("单车毛利详情")) {
            serviceRequest.putParam("inonevehicleflag", (String) hash.get("inonevehicleflag"));
            serviceRequest.putParam("vehicleno", (String) hash.get("vehicleno"));
            searchText = String.format("发车批次号: %s , 车号: %s ",
                    hash.get("inonevehicleflag"),
                    hash.get("vehicleno"));

        }
        //客户对账明细
        if (this.ReportName.equals("客户对账明细")) {
            // The BS edition sends the dates as t1/t2 and uses ctype, cname, xmtype and showacc.
            // Other editions send bdate/edate with custname, customertype and acctype.
            if (MenuManager.getInstance().edition == InputMode.BS) {

                serviceRequest.putParam("t1", (String) hash.get("bdate"));
                serviceRequest.putParam("t2", (String) hash.get("edate"));
                serviceRequest.putParam("ctype", (String) hash.get("ctype"));
                serviceRequest.putParam("cname", (String) hash.get("cname"));
                // An accstate or bsite value of "%%" is sent as "全部", but the search text shows
                // the raw map value. Both keys must be present, because equals is called on the
                // cast value.
                serviceRequest.putParam("accstate", ((String) hash.get("accstate")).equals("%%") ? "全部" : (String) hash.get("accstate"));
                serviceRequest.putParam("xmtype", (String) hash.get("xmtype"));
                serviceRequest.putParam("bsite", ((String) hash.get("bsite")).equals("%%") ? "全部" : (String) hash.get("bsite"));
                serviceRequest.putParam("showacc", (String) hash.get("showacc"));

                searchText = String.format("开始时间: %s , 结束时间: %s , 客户类型: %s , 客户名: %s , 状态: %s , 项目: %s , 站点: %s",
                        hash.get("bdate"),
                        hash.get("edate"),
                        hash.get("ctype"),
                        hash.get("cname"),
                        hash.get("accstate"),
                        hash.get("xmtype"),
                        hash.get("bsite")
                );

            } else {

                serviceRequest.putParam("bdate", (String) hash.get("bdate"));
                serviceRequest.putParam("edate", (String) hash.get("edate"));
                serviceRequest.putParam("custname", (String) hash.get("custname"));
                serviceRequest.putParam("customertype", (String) hash.get("customertype"));
                serviceRequest.putParam("bsite", (String) hash.get("bsite"));
                serviceRequest.putParam("accstate", (String) hash.get("accstate"));
                serviceRequest.putParam("acctype", (String) hash.get("acctype"));

                searchText = String.format("开始时间: %s , 结束时间: %s , 客户类型: %s , 客户名: %s , 状态: %s , 付款方式: %s , 站点: %s",
                        hash.get("bdate"),
                        hash.get("edate"),
                        hash.get("customertype"),
                        hash.get("custname"),
                        hash.get("accstate"),
                        hash.get("acctype"),
                        hash.get("bsite")
                );

            }

        }

        //代理对账明细
        if (this.ReportName.equals("代理对账明细")) {
            if (MenuManager.getInstance().edition == InputMode.BS) {

                serviceRequest.putParam("t1", (String) hash.get("t1"));
                serviceRequest.putParam("t2", (String) hash.get("t2"));
                serviceRequest.putParam("cname", (String) hash.get("cname"));
                serviceRequest.putParam("accstate", ((String) hash.get("accstate")).equals("%%") ? "全部" : (String) hash.get("accstate"));
                serviceRequest.putParam("xmtype", (String) hash.get("xmtype"));
                serviceRequest.putParam("bsite", ((String) hash.get("bsite")).equals("%%") ? "全部" : (String) hash.get("bsite"));

                searchText = String.format("开始时间: %s , 结束时间: %s , 承运公司: %s , 状态: %s , 项目: %s , 站点: %s",
                        hash.get("t1"),
                        hash.get("t2"),
                        hash.get("cname"),
                        hash.get("accstate"),
                        hash.get("xmtype"),
                        hash.get("bsite")
                );

            } else {

                serviceRequest.putParam("t1", (String) hash.get("t1"));
                serviceRequest.putParam("t2", (String) hash.get("t2"));
                serviceRequest.putParam("cygs", (String) hash.get("cygs"));
                serviceRequest.putParam("accstate", (String) hash.get("accstate"));
                serviceRequest.putParam("site", (String) hash.get("site"));

                searchText = String.format("开始时间: %s , 结束时间: %s , 承运公司: %s , 状态: %s , 站点: %s",
                        hash.get("t1"),
                        hash.get("t2"),
                        hash.get("cygs"),
                        hash.get("accstate"),
                        hash.get("site")
                );

            }

        }


        // Writes the search text to the table as a summary of the current query. The null check
        // skips this if the table view is not yet assigned.
        if (table != null) {
            table.setSearchContent(searchText);
        }
    }
}
