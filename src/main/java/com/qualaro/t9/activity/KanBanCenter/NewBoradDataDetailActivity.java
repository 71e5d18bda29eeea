/*
 * Shows a detail table for one dashboard board, which arrives as the "Borad" extra together with
 * the time range "t1"/"t2" and "site". Loading takes two requests. DataToUI fetches the column
 * definitions for board.DetailProc into the TableDataBuilder, and on success queryRows calls
 * DetailProc itself. requestTable then fills the builder's rows, header and sums, passes them to
 * the UITable, and calls refreshData(2), which reloads the table in OnRefreshData. Clicking a cell
 * opens either a per-vehicle detail report or a quick-search page, depending on the board name.
 * Board must be set before InitUI, and InitUI must run before DataToUI.
 */
package com.qualaro.t9.activity.KanBanCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.BaoBiaoCenter.BaoBiaoNewaDetailsActivity;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.adapter2.PeizaiAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.BoradMoedel;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.UITable;

public class NewBoradDataDetailActivity extends BaseActivity implements MessageHelper.RefreshListener {
    private UITable table;
    private BoradMoedel board;
    private TableDataBuilder tableData;
    private MessageHelper loader;
    /**
     * These empty defaults are overwritten in onCreate by the intent extras, which are null when
     * an extra is absent.
     */
    private String startTime = "";
    private String endTime = "";
    private String site = "";

    @Override
    public void DataToUI() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        // The "proc" parameter names the detail procedure whose columns are requested.
        request.putParam("proc", board.DetailProc);

        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
                loader.showDialog();
            }

            @Override
            public void onFailure(String message) {
                loader.showError(message);
                loader.dismissDialog();
            }

            @Override
            public void onSuccess(String result, int responseCode) {
                loader.dismissDialog();
                try {
                    // If loading the columns throws, the raw response is shown as the error and
                    // the row query is not sent.
                    tableData.loadColumns(result, table.getProcName());
                    queryRows();
                } catch (Exception e) {
                    loader.showError(result);
                    e.printStackTrace();
                }
            }
        });
    }

    public void InitUI() {
        table = findViewById(R.id.TableWidget);
        table.setExcelName(board.Name);
        // The procedure name stored on the table is read back later when loading columns and
        // rebuilding the header.
        table.setProcName(board.DetailProc);
        table.setShowConfirm(false);
        table.setChecked(false);
        tableData = new TableDataBuilder();


        // Info type 2 is set for every board except the three named here.
        if (!board.Name.equals("干线发车量") && !board.Name.equals("异常票数") && !board.Name.equals("当前投诉")) {
            table.setShowinfotype(2);
        }
        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(final int rowIndex, int cellIndex, TableRow tabRow, TableCell tabCell) {

                // A cell index of -1 is ignored.
                if (cellIndex == -1) {
                    return;
                }
                // Each row's Tag carries the JSON object the row was built from.
                JSONObject obj = (JSONObject) tabRow.Tag;
                Intent intent = new Intent();
                if (board.Name.equals("干线发车量")) {
                    intent.setClass(NewBoradDataDetailActivity.this, BaoBiaoNewaDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The row's own object is reused as the parameter map and changed in place.
                    // Name and Interface are overwritten so the report screen queries the
                    // per-vehicle procedure, and the two vehicle fields are put back as string
                    // values.
                    obj.put("Name", "单车毛利详情");
                    obj.put("Interface", "QSP_GET_COUNT_BY_VEHICLE_DETAIL_APP_V3");
                    obj.put("inonevehicleflag", obj.getString("inonevehicleflag"));
                    obj.put("vehicleno", obj.getString("vehicleno"));
                    bundle.putSerializable("map", obj);
                    intent.putExtra("ISKanBanData", true);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {

                    // Rows with no "unit" field do nothing on click.
                    if (!obj.containsKey("unit")) {
                        return;
                    }


                    intent.setClass(NewBoradDataDetailActivity.this, SearchBillActivity.class);
                    intent.putExtra("bn", obj.getString("unit"));
                    // The unit value is appended to the page path as its unit query parameter.
                    UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + obj.getString("unit"),NewBoradDataDetailActivity.this);

                }

            }
        });
    }

    @Override
    public void OnRefreshData(int what) {
        // For this one procedure, a new PeizaiAdapter replaces the list adapter on every refresh,
        // before the reload.
        if (TextUtils.equals(board.DetailProc, "QSP_Look_5_Detail_APP_V3")) {
            PeizaiAdapter peizaiAdapter = new PeizaiAdapter(this, false, false, false, false);
            table.setListAdapter(peizaiAdapter);
        }

        table.reloadTable();
    }

    private void queryRows() {
        ServiceRequest2 request = new ServiceRequest2(board.DetailProc);
        request.putParam("t1", startTime);
        request.putParam("t2", endTime);
        request.putParam("site", site);

        if (table != null) {
            // The table shows a one-line summary of the query's start time, end time and site.
            String searchContent = String.format("开始时间: %s , 结束时间: %s , 站点: %s ", startTime, endTime, site);
            table.setSearchContent(searchContent);
        }
        requestTable(request);
    }

    /**
     * Only RESULT_OK is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than OK returns before the super call.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request codes 1 and 15 clear the table, rebuild its header and run the row query again
        // with the same time range and site.
        if (requestCode == 1 || requestCode == 15) {

            table.clearData(false);
            tableData.buildHeader(table.getProcName());
            queryRows();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_borad_data_detail);

        // Exceptions during setup are swallowed with no message, and the activity stays open.
        try {
            board = (BoradMoedel) getIntent().getSerializableExtra("Borad");
            // With no board extra the activity closes at once, because InitUI and the requests all
            // read its fields.
            if (board == null) {
                finish();
                return;
            }
            Intent intent = getIntent();
            startTime = intent.getStringExtra("t1");
            endTime = intent.getStringExtra("t2");
            site = intent.getStringExtra("site");

            setTitle(board.Name);
            loader = new MessageHelper(this);
            loader.setRefreshListener(this);
            InitUI();
            DataToUI();
        } catch (Exception e) {
        }
    }

    //查询接口请求后的数据回调
    public void requestTable(ServiceRequest2 request) {
        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
                loader.showDialog();
            }

            @Override
            public void onFailure(String message) {
                loader.dismissDialog();
                loader.showError(message);
            }

            @Override
            public void onSuccess(String result, int responseCode) {
                try {
                    // The per-cell listener is empty; parsing only fills the builder's rows,
                    // header and sums.
                    tableData.parseRows(result, new TableDataFiller.RowCellListener() {
                        @Override
                        public void onCellLoaded(TableRow tableRow, TableCell tableCell, TableCell tableCell1) {
                        }
                    });
                    // The old rows are cleared before the new data is set, so each query replaces
                    // the previous result.
                    table.clearData();
                    table.setData(tableData.rows, tableData.header, tableData.sums);
                    loader.refreshData(2);
                } catch (Exception e) {
                    loader.showError(result);
                    e.printStackTrace();
                }
                // The dialog is dismissed after both the success path and the parse-failure path.
                loader.dismissDialog();
            }
        });
    }
}
