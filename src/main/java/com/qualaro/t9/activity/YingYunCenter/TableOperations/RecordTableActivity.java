package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSiteDialog;
import com.qualaro.t9.widget.UITable;

/**
 * Common part of the record tables opened from the menu (arrival, short-haul, sign-for and
 * dispatch order records): a date/site search, then the columns of the list proc from
 * QSP_GET_TABLE_COL_APP_V3, then its rows. A tap on the first cell hands the row to onRowClick.
 */
public abstract class RecordTableActivity extends BaseActivity implements MessageHelper.RefreshListener {

    protected UITable table;
    protected MessageHelper messageHelper;
    protected TableDataBuilder tableBuilder = new TableDataBuilder();
    protected DateSiteDialog searchDialog;
    protected String startTime = "", endTime = "", startSite = "", endSite = "";

    /** The proc that lists the records; it also keys the column layout. */
    protected abstract String procName();

    /** Puts the last search into the list request. */
    protected abstract void putSearchParams(ServiceRequest2 request);

    protected void onRowClick(JSONObject row) {
    }

    /** Called once the rows are shown. */
    protected void onRecordsLoaded() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_cancel_record);
        table = (UITable) findViewById(R.id.lltable);
        table.setFirstshowTable(false);
        table.setProcName(procName());
        table.setExcelName(title);
        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIndex, int colIndex, TableRow row, TableCell cell) {
                if (colIndex == 0) onRowClick((JSONObject) row.Tag);
            }
        });
        messageHelper = new MessageHelper(this);
        messageHelper.setRefreshListener(this);
        DataToUI();
    }

    @Override
    public void DataToUI() {
        searchDialog = new DateSiteDialog(this);
        searchDialog.setSendSites(PrintUtils.getAllBsiteNames());
        searchDialog.setDefaultSendSite("全部");
        searchDialog.setReceiveSites(PrintUtils.getAllBsiteNames());
        searchDialog.setDefaultReceiveSite(AppSettings.getInstance().getCurrentUser().getBSite());
        showSearch();
    }

    public void showSearch() {
        if (searchDialog.isShowing()) return;
        searchDialog.setOnSearchListener(new DateSiteDialog.SearchListener() {
            @Override
            public void onSearch(String t1, String t2, String bsite, String esite) {
                // "全部" goes out as "%%", which stands for all sites.
                startTime = t1;
                endTime = t2;
                startSite = bsite.equals("全部") ? "%%" : bsite;
                endSite = esite.equals("全部") ? "%%" : esite;
                loadColumns();
            }
        });
        searchDialog.show();
    }

    private void loadColumns() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        request.putParam("proc", procName());
        new ApiClient().postRequest(request, new ApiClient.DialogCallback(messageHelper) {
            @Override
            public void onSuccess(String result, int code) {
                try {
                    tableBuilder.loadColumns(result, procName());
                    messageHelper.refreshData(0);
                } catch (Exception e) {
                    messageHelper.dismissDialog();
                    messageHelper.showError(result);
                }
            }
        });
    }

    /** Loads the rows of the last search again. */
    public void queryRecords() {
        ServiceRequest2 request = new ServiceRequest2(procName());
        putSearchParams(request);
        table.clearData(false);
        new ApiClient().postRequest(request, new ApiClient.DialogCallback(messageHelper) {
            @Override
            public void onSuccess(String result, int code) {
                messageHelper.dismissDialog();
                try {
                    tableBuilder.parseRows(result, new TableDataFiller.RowCellListener() {
                        @Override
                        public void onCellLoaded(TableRow row, TableCell sender, TableCell cell) {
                        }
                    });
                    // The rows are shown on the UI thread, in OnRefreshData(1).
                    messageHelper.refreshData(1);
                } catch (Exception e) {
                    messageHelper.showError(result);
                }
            }
        });
    }

    @Override
    public void OnRefreshData(int state) {
        if (state == 0) {
            queryRecords();
        } else if (state == 1) {
            table.setData(tableBuilder.rows, tableBuilder.header, tableBuilder.sums);
            onRecordsLoaded();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_home_new, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) showSearch();
        return super.onOptionsItemSelected(item);
    }
}
