/*
 * Shows the login log for a date range that the user picks, in a UITable filled from server
 * results. Opening the screen shows the date dialog; picking a range stores the two dates and
 * fetches the column layout for the log procedure. When that succeeds, 0 is passed to
 * progress.refreshData, and OnRefreshData handles 0 by querying the rows. Once the rows are parsed
 * and set, 1 is passed, and OnRefreshData handles it by reloading the table. The search menu item
 * reopens the dialog and runs the same chain again.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateRangeDialog;
import com.qualaro.t9.widget.UITable;

/**
 *  登录日志查询界面
 * */
public class TableLoginLogActivity extends BaseActivity implements MessageHelper.RefreshListener {
    private UITable table;
    private TableDataBuilder tableData;
    private DateRangeDialog dateDialog;
    private MessageHelper progress;
    /**
     * Empty until a range is chosen; queryLoginLog sends these as t1 and t2.
     */
    private String startDate = "";
    private String endDate = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_login_log);
        InitUI();
        DataToUI();
    }

    @Override
    public void DataToUI() {
    showDateDialog();
    }

    /**
     * Must run before DataToUI, since showDateDialog acts only when dateDialog has already been
     * created.
     */
    public void InitUI() {
        table = findViewById(R.id.lltable);
        table.setShowList(false);
        table.setFirstshowTable(true);
        // This procedure name is also what loadColumns hands to tableData.loadColumns, so the
        // columns match the rows requested later.
        table.setProcName("QSP_GET_LOGIN_LOG_APP_V3");
        table.setExcelName(title);

        dateDialog = new DateRangeDialog(this);
        tableData = new TableDataBuilder();
        progress = new MessageHelper(this);
        progress.setRefreshListener(this);
    }

    /**
     * Type 0 comes after the columns load and type 1 after the rows are set; any other value is
     * ignored.
     */
    @Override
    public void OnRefreshData(int type) {
        if (type == 0) {
            queryLoginLog();
        } else if (type == 1) {
            table.reloadTable();
        }
    }

    /**
     * The columns are fetched again for every chosen range, before the rows are queried.
     */
    private void loadColumns() {
        ServiceRequest2 api = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        api.putParam("proc", "QSP_GET_LOGIN_LOG_APP_V3");
        new ApiClient().postRequest(api, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                progress.showDialog();
            }

            @Override
            public void onSuccess(String responseString, int requestCode) {
                progress.dismissDialog();
                // If the column response cannot be parsed, the raw response is shown as the error
                // and the row query never starts.
                try {
                    tableData.loadColumns(responseString, table.getProcName());
                } catch (Exception ex) {
                    progress.showError(responseString);
                    return;
                }
                progress.refreshData(0);
            }

            @Override
            public void onFailure(String message) {
                progress.dismissDialog();
                progress.showError(message);
            }
        });
    }

    /**
     * Clears the old rows and shows the chosen range above the table before sending the query.
     */
    private void queryLoginLog() {
        ServiceRequest2 api = new ServiceRequest2("QSP_GET_LOGIN_LOG_APP_V3");
        api.putParam("t1", startDate);
        api.putParam("t2", endDate);
        table.clearData(false);
        if (table != null) {
            String queryDetail = String.format("开始时间: %s , 结束时间: %s", startDate, endDate);
            table.setSearchContent(queryDetail);
        }
        // Request code 1 is the only code that onSuccess in requestTable acts on.
        requestTable(api, 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            showDateDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 日期选择
     */
    public void showDateDialog() {
        // The listener is set again each time the dialog opens, and a dialog that is already
        // showing is left alone, so one pick starts one load.
        if (dateDialog != null) {
            if (!dateDialog.isShowing()) {
                dateDialog.setOnRangeSelectListener(new DateRangeDialog.OnRangeSelectListener() {
                    @Override
                    public void OnClick(String startTxet, String endText) {
                        startDate = startTxet;
                        endDate = endText;
                        loadColumns();
                    }
                });
                dateDialog.show();
            }
        }
    }

    private void requestTable(ServiceRequest2 api, int requestCode) {
        new ApiClient().postParsWithCode(api.buildJson(), requestCode, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                progress.showDialog();
            }

            @Override
            public void onSuccess(String responseString, int requestCode) {
                progress.dismissDialog();
                // A response with any other code only closes the progress dialog.
                if (requestCode == 1) {
                    try {
                        // The cell callback does nothing, so cells are kept exactly as parsed.
                        tableData.parseRows(responseString, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell cell, TableCell colDefinition) {
                            }
                        });
                        table.setData(tableData.rows, tableData.header, tableData.sums);
                        progress.dismissDialog();
                        progress.refreshData(1);
                    } catch (Exception ex) {
                        // A parse failure shows the raw response as the error and leaves the table
                        // as queryLoginLog cleared it.
                        progress.dismissDialog();
                        progress.showError(responseString);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                progress.dismissDialog();
                progress.showError(message);
            }
        });
    }
}
