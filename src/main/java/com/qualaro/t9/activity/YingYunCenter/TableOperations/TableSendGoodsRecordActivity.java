/*
 * Shows a searchable table of delivery records and lets the user open a record's details, cancel
 * it or adjust it. Loading runs as a chain of calls. An accepted search stores the filters and
 * fetches the column layout, and its success raises refresh code 0 to query the rows. That success
 * raises code 1 to install the row-action adapter, while a confirmed cancel sends a delete whose
 * success raises code 2 to drop the row. The MessageHelper carries these codes back to
 * OnRefreshData, shows and hides the progress dialog and shows errors, and the TableDataBuilder
 * holds the header, rows and sums the table is filled from.
 */
package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.DetailedBasicActivity;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.DeliverGoodsAddActivity;
import com.qualaro.t9.adapter2.SonghuoAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.ControlDialog;
import com.qualaro.t9.widget.DateSiteDialog;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UiDialog;

public class TableSendGoodsRecordActivity extends BaseActivity implements MessageHelper.RefreshListener {

    private DateSiteDialog searchDialog;

    private UITable table;
    /**
     * Row-action adapter, rebuilt after every row load so its permission flags and callback match
     * the current data.
     */
    private SonghuoAdapter rowActionDialog;


    /**
     * Last accepted search filters, empty until the first search. All four are set together in
     * onSearch and reused by queryRecords, including the reload in onActivityResult. The site
     * values hold "%%" wherever the dialog's "全部" choice was picked.
     */
    private String startTime = "";
    private String endTime = "";
    private String fromSite = "";
    private String toSite = "";
    /**
     * Row position chosen for cancelling. It is set before the confirm dialog opens and read by
     * refresh case 2, so it must still match the table's row list when the delete succeeds.
     */
    private int clickedRowIndex;

    private MessageHelper messageHelper;
    /**
     * Shared between the column load, the row parse and the header rebuild; its rows, header and
     * sums fields feed table.setData.
     */
    private TableDataBuilder sendGoodsHelper;

    /**
     * Asks the server for the column layout of the records procedure. On success the builder loads
     * it under the table's procedure name and code 0 starts the row query. The progress dialog
     * stays up into that query, whose callback dismisses it, and any exception while loading shows
     * the raw response as the error.
     */
    private void loadTableColumns() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        request.putParam("proc", "QSP_GET_SEND_Ex_APP_V3");
        // 到入表格列
        new ApiClient().postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                messageHelper.dismissDialog();
                messageHelper.showError(error);
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int msgType) {
                try {
                    sendGoodsHelper.loadColumns(result, table.getProcName());
                    messageHelper.refreshData(0);
                } catch (Exception e) {
                    messageHelper.dismissDialog();
                    messageHelper.showError(result);
                }
            }
        });
    }

    /**
     * Builds the row query from the stored filters with opertype fixed at "0". It writes a summary
     * of the filters into the table's search banner, clears the shown rows and sends the query as
     * request type 1.
     */
    private void queryRecords() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SEND_Ex_APP_V3");
        request.putParam("t1", startTime);
        request.putParam("t2", endTime);
        request.putParam("bsite", fromSite);
        request.putParam("esite", toSite);
        request.putParam("opertype", "0");
        if (table != null) {
            String content = String.format("开始时间: %s , 结束时间: %s , 发站: %s , 到站: %s ",
                    startTime, endTime, fromSite, toSite);
            table.setSearchContent(content);
        }
        // 重新加载表格数据
        table.clearData(false);
        requestData(request, 1);
    }

    /**
     * Fills both site lists from the same list of all site names. It defaults the sending site to
     * "全部" and the receiving site to the current user's site, then opens the dialog at once so the
     * screen starts with a search.
     */
    @Override
    public void DataToUI() {
        // 初始化查询对话框
        searchDialog = new DateSiteDialog(this);
        searchDialog.setSendSites(PrintUtils.getAllBsiteNames());
        searchDialog.setDefaultSendSite("全部");
        searchDialog.setDefaultReceiveSite(AppSettings.getInstance().getCurrentUser().getBSite());
        searchDialog.setReceiveSites(PrintUtils.getAllBsiteNames());
        showSearchDialog();
    }

    /**
     * Must run before DataToUI, because the search listener reaches messageHelper and
     * sendGoodsHelper, which are created here. The procedure name set on the table is the key
     * later used by loadColumns and buildHeader.
     */
    public void InitUI() {
        table = findViewById(R.id.lltable);
        table.setFirstshowTable(false);
        table.setProcName("QSP_GET_SEND_Ex_APP_V3");
        table.setExcelName(title);
        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIndex, int colIndex, TableRow row, TableCell cell) {
                // Only a click in the first column, and only with permission slot 1 for this
                // screen's tag, opens the detail view. The row's Tag JSON is converted to a
                // GlobalBean, and any failure there is only printed.
                if (colIndex == 0 && AppSettings.getInstance().hasAppPermission(tag, 1)) {
                    try {
                        JSONObject obj = (JSONObject) row.Tag;
                        String json = obj.toJSONString();
                        GlobalBean globalBean = JSON.parseObject(json, GlobalBean.class);
                        Intent intent = new Intent(TableSendGoodsRecordActivity.this, DetailedBasicActivity.class);
                        intent.putExtra("GlobalBean", globalBean);
                        intent.putExtra("titleName", "取消送货明细");
                        intent.putExtra("proName", "QSP_GET_SEND_DETAIL_APP_V3");
                        intent.putExtra("activityType", 7);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        sendGoodsHelper = new TableDataBuilder();
        messageHelper = new MessageHelper(this);
        messageHelper.setRefreshListener(this);
    }

    @Override
    public void OnRefreshData(int requestType) {
        // Receives the codes raised through messageHelper.refreshData: 0 after the columns load, 1
        // after the rows load and 2 after a successful delete.
        switch (requestType) {
            case 0: // 加载表格列
                queryRecords();
                break;
            case 1: // 加载表格数据
                // Built anew on each load, with three flags taken from permission slots 1, 2 and 6
                // of this screen's tag.
                rowActionDialog = new SonghuoAdapter(this,
                        AppSettings.getInstance().hasAppPermission(tag, 1),AppSettings.getInstance().hasAppPermission(tag, 2), AppSettings.getInstance().hasAppPermission(tag, 6));
                rowActionDialog.listener = new ValueCallback() {
                    @Override
                    public void onTextConfirmed(String value, int position) {
                        int index = position;
                        // The position is an index into table.getRows(), and the row's Tag holds
                        // that record's raw JSON.
                        TableRow row = table.getRows().get(index);
                        final JSONObject rowData = (JSONObject) row.Tag;

                        // Any value other than the three labels below does nothing.
                        switch (value) {
                            case "明细":
                                try {
                                    String json = rowData.toJSONString();
                                    GlobalBean globalBean = JSON.parseObject(json, GlobalBean.class);
                                    Intent intent = new Intent(TableSendGoodsRecordActivity.this, DetailedBasicActivity.class);
                                    intent.putExtra("GlobalBean", globalBean);
                                    intent.putExtra("titleName", "送货记录明细");
                                    intent.putExtra("proName", "QSP_GET_SEND_DETAIL_APP_V3");
                                    intent.putExtra("activityType", 7);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLog.debug("BeanException","Exception");
                                }
                                break;
                            case "取消":
                                String sendBSite = rowData.getString("bsite");
                                String bSite = AppSettings.getInstance().getCurrentUser().getBSite();
                                // A record can be cancelled when its bsite equals the user's site
                                // or when the user has permission slot 5. For example, a user at
                                // site A cancelling a record sent from site B needs slot 5.
                                if (!sendBSite.equals(bSite)&& !AppSettings.getInstance().hasAppPermission(tag, 5)) {
                                    messageHelper.showError("暂无权限操作其它站点的数据...");
                                    return;
                                }
                                // Saved before the dialog opens, because the delete's success
                                // arrives later through code 2 and needs this index.
                                clickedRowIndex = index;
                                UiDialog dialog = new UiDialog(TableSendGoodsRecordActivity.this);
                                // The batch number shown is the record's sendinoneflag, the same
                                // key that deleteRecord sends.
                                dialog.setMessage("确定要移除[" + rowData.get("sendinoneflag") + "]批号的送货记录么？");
                                dialog.addPlainButton("取消");
                                dialog.addBlueButton("移除", new UiDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(UiDialog dialog, String value) {
                                        deleteRecord(rowData);
                                    }
                                });
                                dialog.show();
                                break;
                            case "调整":
                                try {
                                    String json = rowData.toJSONString();
                                    GlobalBean globalBean = JSON.parseObject(json, GlobalBean.class);
                                    Intent intent = new Intent(TableSendGoodsRecordActivity.this, DeliverGoodsAddActivity.class);
                                    intent.putExtra("GlobalBean", globalBean);
                                    intent.putExtra("Title", "送货上门调整");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLog.debug("BeanException","Exception");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Runs after request type 1 has already passed the parsed rows to the table with
                // setData.
                table.setListAdapter(rowActionDialog);
                table.reloadTable();
                break;
            case 2: // 删除表格行
                // Removes only the locally shown row, using the index saved when cancel was
                // chosen, without querying the server again.
                table.removeRow(table.getRows().get(clickedRowIndex));
                table.refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
        // Only an OK result with request code 15 reloads. The header is rebuilt for the procedure
        // and the rows are queried again with the last stored filters, skipping the column
        // request.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 15) {
            table.clearData(false);
            sendGoodsHelper.buildHeader(table.getProcName());
            queryRecords();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_cancel_record);
        // The order matters: InitUI creates the helpers and the table setup that the search dialog
        // opened by DataToUI relies on.
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_home_new, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_search:
                showSearchDialog();
                break;
            case R.id.action_control:
                // Offers a single function entry, and no listener is attached to the dialog here.
                ControlDialog controlDialog = new ControlDialog(this);
                controlDialog.setFunctions(new String[]{"送货上门"});
                controlDialog.show();
                break;
            default:
                break;
        }
        // Returns the superclass result for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    public void showSearchDialog() {
        // A second tap while the dialog is open does nothing. The listener is attached again each
        // time the dialog opens.
        if (searchDialog != null && !searchDialog.isShowing()) {
            searchDialog.setOnSearchListener(new DateSiteDialog.SearchListener() {
                @Override
                public void onSearch(String startTime, String endTime, String fromSite, String toSite) {
                    String bSite = AppSettings.getInstance().getCurrentUser().getBSite();
                    // Without permission slot 3, at least one chosen site must be the user's own.
                    // The check runs before "全部" is mapped, so a user at site A without slot 3 who
                    // picks "全部" and B is refused, while "全部" and A passes.
                    if (!AppSettings.getInstance().hasAppPermission(tag, 3) && !fromSite.equals(bSite) && !toSite.equals(bSite)) {
                        Toast.makeText(TableSendGoodsRecordActivity.this, "发站或者到站必须有一个是本站...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Each "全部" site is sent as "%%" in the request.
                    if (fromSite.equals("全部")) {
                        fromSite = "%%";
                    }
                    if (toSite.equals("全部")) {
                        toSite = "%%";
                    }
                    TableSendGoodsRecordActivity.this.startTime = startTime;
                    TableSendGoodsRecordActivity.this.endTime = endTime;
                    TableSendGoodsRecordActivity.this.fromSite = fromSite;
                    TableSendGoodsRecordActivity.this.toSite = toSite;
                    // Every accepted search loads the column layout first, which then chains into
                    // the row query.
                    loadTableColumns();
                }
            });
            searchDialog.show();
        }
    }

    /**
     * Deletes the whole batch by its sendinoneflag, sends the user's site as createby and uses
     * request type 2.
     */
    private void deleteRecord(JSONObject rowData) {
        ServiceRequest2 request = new ServiceRequest2("USP_DELETE_SEND_APP_V3");
        request.putParam("sendinoneflag", rowData.getString("sendinoneflag"));
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getBSite());
        requestData(request, 2);
    }

    /**
     * Shared sender for row queries (type 1) and deletes (type 2). The type passed in returns in
     * onSuccess to choose the branch. The progress dialog is dismissed after either branch,
     * including an unmatched type, but on a parse failure in either case only the raw response is
     * shown.
     */
    private void requestData(ServiceRequest2 request, int requestType) {
        // 创建API客户端并发送请求
        ApiClient apiClient = new ApiClient();
        apiClient.postParsWithCode(request.buildJson(), requestType, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                messageHelper.dismissDialog();
                messageHelper.showError(error);
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int type) {
                switch (type) {
                    case 1:
                        try {
                            // The per-cell callback is empty, so cells stay exactly as parsed.
                            sendGoodsHelper.parseRows(result, new TableDataFiller.RowCellListener() {
                                @Override
                                public void onCellLoaded(TableRow row, TableCell sender, TableCell cell) {

                                }
                            });
                            table.setData(sendGoodsHelper.rows, sendGoodsHelper.header, sendGoodsHelper.sums);
                            messageHelper.refreshData(1);
                        } catch (Exception e) {
                            messageHelper.showError(result);
                        }
                        break;
                    case 2: // 删除记录
                        try {
                            // The reply must be a JSON array whose first object has an integer
                            // num. A num above zero counts as success: for example, [{"num":1}]
                            // raises code 2 and removes the row. A num of 0 reports failure with
                            // the raw reply, and any parse error shows the raw text.
                            JSONArray array = JSON.parseArray(result);
                            JSONObject obj = (JSONObject) array.get(0);
                            if (obj.getInteger("num") > 0) {
                                messageHelper.refreshData(2);
                                messageHelper.showError("取消送货成功!");
                            } else {
                                messageHelper.showError("取消送货失败:" + result);
                            }
                        } catch (Exception e) {
                            messageHelper.showError(result);
                        }
                        break;
                }
                messageHelper.dismissDialog();
            }
        });
    }


}
