/*
 * Shows a read-only table of signed orders queried by time range. queryReport clears the table and
 * posts the request. onSuccess fills tableModel from the "Table" array and then triggers a refresh
 * code. OnRefreshData redraws the table from tableModel for whatever code arrives.
 */
package com.qualaro.t9.x9.Control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.UITable;

/**
 * The view is its own MessageHelper refresh listener, so every code passed to loader.refreshData
 * ends in OnRefreshData.
 */
public class ReportView extends LinearLayout implements MessageHelper.RefreshListener {
    private Context context;
    private TableDataBuilder tableModel;
    private UITable table;
    private MessageHelper loader;


    public ReportView(Context context) {
        super(context);
        this.context = context;
        initView();
        //加载签收单
        String date = DateUtils2.formatCurrentTime("yyyy-MM-dd");
        // Only this constructor loads data on creation, covering today from midnight to the last
        // second. For a day D, btime is "D" and etime is "D 23:59:59".
        queryReport(0, date, date + " 23:59:59", "");
    }

    @Override
    public void OnRefreshData(int what) {
        // Ignores the code and always rebinds the header with the current rows of tableModel.
        table.setData(tableModel.rows, tableModel.header);
        table.reloadTable();
    }


    /**
     * Same column set as the operation view. The list is hidden, and row checking ends up off
     * because the later setChecked(false) call wins.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_x9_report,this);
        table = findViewById(R.id.lltable);
        tableModel = new TableDataBuilder();
        tableModel.header.AddColum(tableModel.createCell("运单号", "unit"));
        tableModel.header.AddColum(tableModel.createCell("状态", "state"));
        tableModel.header.AddColum(tableModel.createCell("货号", "billno"));
        tableModel.header.AddColum(tableModel.createCell("托运日期", "billdate"));
        tableModel.header.AddColum(tableModel.createCell("收货人", "consignne"));
        tableModel.header.AddColum(tableModel.createCell("收货人电话", "consignnemb"));
        tableModel.header.AddColum(tableModel.createCell("发货人", "shipper"));
        tableModel.header.AddColum(tableModel.createCell("发货人电话", "shippermb"));
        tableModel.header.AddColum(tableModel.newCell("重量", "weight", true));
        tableModel.header.AddColum(tableModel.newCell("体积", "volumn", true));
        tableModel.header.AddColum(tableModel.createCell("品名", "product"));
        tableModel.header.AddColum(tableModel.newCell("件数", "qty", true));
        tableModel.header.AddColum(tableModel.createCell("包装", "package"));
        tableModel.header.AddColum(tableModel.newCell("现付", "accnow", true));
        tableModel.header.AddColum(tableModel.newCell("提付", "accarrived", true));
        tableModel.header.AddColum(tableModel.newCell("回单付", "accback", true));
        tableModel.header.AddColum(tableModel.newCell("月结", "accmonth", true));
        tableModel.header.AddColum(tableModel.newCell("货款扣", "acchuokuankou", true));
        tableModel.header.AddColum(tableModel.newCell("代收货款", "accdaishou", true));
        tableModel.header.AddColum(tableModel.createCell("付款方式", "acctype"));
        tableModel.header.AddColum(tableModel.newCell("应收运费", "accys", true));
        tableModel.header.AddColum(tableModel.newCell("总运费", "acctotal", true));
        tableModel.header.AddColum(tableModel.createCell("承运公司", "cygsname"));
        tableModel.header.AddColum(tableModel.createCell("企业ID", "companyid"));
        tableModel.header.AddColum(tableModel.createCell("发站", "bsite"));
        tableModel.header.AddColum(tableModel.createCell("到站", "esite"));
        tableModel.header.AddColum(tableModel.createCell("中转", "middlesite"));
        tableModel.header.AddColum(tableModel.createCell("回单", "backqty"));
        tableModel.header.AddColum(tableModel.createCell("送货方式", "okprocess"));

        loader = new MessageHelper(context);
        loader.setRefreshListener(this);

        //表格样式
        table.setChecked(true);
        table.setShowList(false);

        table.setChecked(false);

    }

    /**
     * Unlike the Context-only constructor, this one builds the view without querying, so
     * queryReport must be called to show data.
     */
    public ReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    //查询
    public void queryReport(int mod, String btime, String etime, String sCompanyIDs) {
        // Only the time range is sent. The mod and sCompanyIDs arguments do not reach the request.
        ServiceRequest request = new ServiceRequest("USP_GET_SIGN_ORDERINFO_APP", "0");
        request.putPar("btime", btime);
        request.putPar("etime", etime);

        // The table is emptied before the request is posted, so it stays blank if the request
        // fails.
        table.clearData();
        new ApiClient().postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, int serial) {
                try {
                    // A missing or non-array "Table" throws here, and the catch shows the
                    // exception message.
                    JSONArray rows = response.getJSONArray("Table");
                    tableModel.fillRows(rows, new TableDataFiller.RowCellListener() {

                        @Override
                        public void onCellLoaded(TableRow row, TableCell cell, TableCell dataCell) {

                        }
                    }, null);
                } catch (Exception e) {
                    loader.showError("" + e.getMessage());
                }

                // Runs even after a caught exception, so the table is redrawn from whatever rows
                // tableModel holds.
                loader.refreshData(22);
            }
            @Override
            public void onFailure(String strError) {
                loader.dismissDialog();
                loader.showError(strError);
            }
            // No progress dialog is shown for this query, so the dismissDialog call in onFailure
            // has nothing of its own to close.
            @Override
            public void onStart() {

            }
        });
    }

}
