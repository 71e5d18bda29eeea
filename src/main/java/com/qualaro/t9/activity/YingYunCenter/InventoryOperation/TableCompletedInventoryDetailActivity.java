/*
 * Shows the detail rows of one completed inventory plan in a table and lets the user scan a
 * waybill to find it there. Startup runs InitUI to set up the table, builder and progress helper,
 * and DataToUI then reads the InventoryPlan extra and starts loadTableColumns. After the column
 * layout loads, loadCompletedDetail and fetchDetail fill detailRows and the table, and
 * refreshData(1) reloads the table through OnRefreshData. Camera scans return through
 * onActivityResult with request code 22 into onScanResult, which matches against detailRows to set
 * the table's search text or offer a quick search.
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.InventoryPlan;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.ActivityManager2;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

public class TableCompletedInventoryDetailActivity extends BaseActivity implements MessageHelper.RefreshListener, ScanListener {

    private UITable table;

    private TableDataBuilder tableModel;
    private MessageHelper progressHelper;
    private InventoryPlan plan;
    /**
     * Parsed detail rows, kept only for scan matching; replaced on each fetch.
     */
    private List<KuaiZhao> detailRows = new ArrayList<>();

    /**
     * The column layout must be loaded before the rows, so the detail request is sent only from
     * this success callback. If the layout fails to load, the raw response is shown as the error
     * and the detail is not requested.
     */
    private void loadTableColumns() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        request.putParam("proc", "QSP_GET_INVENTORY_COMPLETED_DETAIL_APP_V3");
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String content, int code) {
                try {
                    tableModel.loadColumns(content, table.getProcName());
                    loadCompletedDetail();
                } catch (Exception e) {
                    progressHelper.dismissDialog();
                    progressHelper.showError(content);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHelper.dismissDialog();
                progressHelper.showError(error);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }
        });
    }

    /**
     * Keyed by the plan's inoneflag. plan is non-null here because DataToUI returns before loading
     * when the extra is missing.
     */
    private void loadCompletedDetail() {

        String workNumber = plan.getInoneflag();

        ServiceRequest2 request = new ServiceRequest2("QSP_GET_INVENTORY_COMPLETED_DETAIL_APP_V3");

        request.putParam("inoneflag", workNumber);

        fetchDetail(request, 1);
    }

    @Override
    public void DataToUI() {

        // A missing extra shows a toast and sends no request, leaving the table empty.
        plan = (InventoryPlan) this.getIntent().getSerializableExtra("InventoryPlan");

        if (plan == null) {
            Toast.makeText(this, "数据有误...", Toast.LENGTH_SHORT).show();
            return;
        }

        loadTableColumns();
    }

    public void InitUI() {
        table = (UITable) findViewById(R.id.inventoryTable);

        table.setExcelName(this.getIntent().getStringExtra("Title"));

        // Must equal the proc passed in loadTableColumns, since loadColumns is given
        // table.getProcName().
        table.setProcName("QSP_GET_INVENTORY_COMPLETED_DETAIL_APP_V3");
        table.setFirstshowTable(true);
        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int row, int col, TableRow tableRow, TableCell cell) {

                final JSONObject item = (JSONObject) tableRow.Tag;

                // Only column 0 acts: it opens the quick search page for the row's unit when the
                // row's JSON has one.
                switch (col) {
                    case 0:
                        if (item.containsKey("unit")) {
                            Intent intent = new Intent(TableCompletedInventoryDetailActivity.this, SearchBillActivity.class);
                            intent.putExtra("bn", item.getString("unit"));

                            String url = "pages/quickSearch/quickSearchRoot?unit=" + item.getString("unit");

                            UniMpLauncher.openUniMP2(url, TableCompletedInventoryDetailActivity.this);
                        }

                        break;

                }
            }
        });

        tableModel = new TableDataBuilder();

        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
    }

    @Override
    public void OnRefreshData(int id) {

        // Ids other than 1 are ignored.
        if (id == 1) {

            table.reloadTable();

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Only scans started from the menu, with request code 22, are handled, and a missing
        // "result" extra becomes an empty code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 22:
                String content = data.getExtras().getString("result", "");
                onScanResult(content);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during layout or setup is printed, and the activity stays open.
        try {

            setContentView(R.layout.activity_table_inventory_scan_detail);

            InitUI();
            DataToUI();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scan_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_Scan:
                Intent intent = new Intent(this, QR_ScanActivityCapture.class);
                startActivityForResult(intent, 22);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScanResult(String code) {
        // The scanned code is reduced to the unit with parseCodeHead before matching.
        String unit = PdaScanHelper.parseCodeHead(code);

        boolean isFound = false;

        for (KuaiZhao item : detailRows) {

            // The match is a substring test, and the first row whose unit contains the scanned
            // unit wins. A scanned "12345" would match a row unit "A12345".
            if (item.getUnit().contains(unit)) {

                isFound = true;

                table.setSearchText(unit);

                break;
            }
        }

        if (!isFound) {

            // The dialog is shown only while ActivityManager2 reports this activity alive.
            if (!ActivityManager2.getInstance().isAlive(this)) {
                return;
            }

            UiDialog dialog = new UiDialog(this);
            dialog.setMessage("运单号：[" + unit + "]本线路不存在！");
            dialog.addBlueButton("打开快找", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String id) {

                    new Intent(TableCompletedInventoryDetailActivity.this, SearchBillActivity.class).putExtra("bn", unit);

                    String url = "pages/quickSearch/quickSearchRoot?unit=" + unit;

                    UniMpLauncher.openUniMP2(url, TableCompletedInventoryDetailActivity.this);
                }
            });
            dialog.addPlainButton("取消");
            dialog.show();
        }
    }


    /**
     * The response is parsed twice: into KuaiZhao objects for scan matching, and through
     * tableModel into rows, header and sums for the table, which is cleared first. On a parse
     * error the raw response is shown and refreshData(1) is skipped.
     */
    private void fetchDetail(ServiceRequest2 request, int requestCode) {
        new ApiClient().postParsWithCode(request.buildJson(), requestCode, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String content, int code) {
                progressHelper.dismissDialog();
                try {
                    detailRows.clear();
                    detailRows = JSON.parseArray(content, KuaiZhao.class);
                    table.clearData();
                    tableModel.parseRows(content, new TableDataFiller.RowCellListener() {
                        @Override
                        public void onCellLoaded(TableRow row, TableCell unitCell, TableCell dnCell) {
                        }
                    });

                    table.setData(tableModel.rows, tableModel.header, tableModel.sums);
                    progressHelper.refreshData(1);
                } catch (Exception e) {
                    progressHelper.showError(content);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHelper.dismissDialog();
                progressHelper.showError(error);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }
        });
    }
}
