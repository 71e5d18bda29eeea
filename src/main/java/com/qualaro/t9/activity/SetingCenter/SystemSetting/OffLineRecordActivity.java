/*
 * Shows offline waybill records in a checkable table and acts on the rows the user selects, with
 * the mode chosen by the activity title. When the title is "已上传运单记录", DataToUI reads
 * already-uploaded rows from the local kaiDanLX table on a worker thread, and the confirm button
 * re-uploads the selected units one at a time through uploadNextRecord, each server reply starting
 * the next upload. With any other title, DataToUI fetches backed-up records from the server, and
 * the confirm button sends all selected units in one request to turn them into waybills. InitUI
 * must run before DataToUI because it creates the table, builder and dialog that DataToUI fills.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UITable;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线运单功能
 */
public class OffLineRecordActivity extends BaseActivity implements MessageHelper.RefreshListener {
    /**
     * Checkable table whose selected rows carry their source JSONObject in Tag; both confirm
     * actions read the "unit" key from it.
     */
    private UITable table;
    /**
     * Holds the column header, rows and sums; InitUI fills the header once, and each load replaces
     * the rows before they are handed to the table.
     */
    private TableDataBuilder tableBuilder;
    /**
     * Serves as both the progress dialog and the error display, and is registered as the refresh
     * listener target.
     */
    private MessageHelper loadingDialog;

    /**
     * 待上传列表
     */
    private List<String> pendingUnits = new ArrayList<>();
    /**
     * 上传次数
     */
    private int uploadIndex = 0;
    /**
     * Set to the queue size when an upload batch starts, while uploadIndex counts the records
     * begun so far; both feed the progress text and are reset to 0 when the queue runs empty.
     */
    private int uploadTotal = 0;
    /**
     * Head of pendingUnits for the upload in flight; the response callback removes it by value, so
     * it must not change until that reply arrives.
     */
    private String currentUnit = "";


    /**
     * 将选中的离线数据转为运单
     */
    private void convertSelectedRecords() {

        // Each unit is followed by "@", so selected units A and B give "A@B@", with a trailing
        // separator.
        String unitStr = "";
        for (TableRow fu : table.getSelectRows()) {
            JSONObject json = (JSONObject) fu.Tag;
            unitStr += json.getString("unit") + "@";
        }

        // All selected units go to the server in one request rather than one request per record.
        ServiceRequest2 sr = new ServiceRequest2("USP_ADD_TYD_OFFLINETYD_APP_V3");
        sr.putParam("unitstr", unitStr);
        new HttpPostTask(sr) {
            @Override
            public void onResponse(String s, boolean hasError) {
                // The true branch treats s as a JSON array and reads its first object; the false
                // branch shows s itself as the message.
                if (hasError) {
                    JSONObject json = JSON.parseArray(s).getJSONObject(0);
                    // A positive num means the conversion ran: a non-empty msg lists waybills that
                    // already existed, otherwise success is reported. When num is zero or
                    // negative, nothing is shown.
                    if (json.getInteger("num") > 0) {
                        if (!TextUtils.isEmpty(json.getString("msg"))) {
                            loadingDialog.showError("已经存在的运单有:" + json.getString("msg"));
                        } else {
                            loadingDialog.showError("运单转换成功");
                        }
                    }
                } else {
                    loadingDialog.showError(s);
                }
            }
        };
    }

    /**
     * 上传开单数据
     */
    private void uploadNextRecord() {
        // Each call takes one queued unit and recurses from the response callback, so the chain
        // ends here once every unit has been removed. For example, with 3 units the progress reads
        // 1/3, 2/3 and 3/3, and the fourth call resets both counters and closes the dialog.
        if (pendingUnits == null || pendingUnits.size() == 0) {
            uploadIndex = uploadTotal = 0;
            loadingDialog.dismissDialog();
            return;
        }
        loadingDialog.showDialog();
        // The head is always taken, and the callbacks remove it, so the queue shrinks by one per
        // completed record.
        currentUnit = pendingUnits.get(0);
        uploadIndex += 1;
        loadingDialog.setMessage(String.format("正在上传数据%s/%s", uploadIndex, uploadTotal));

        try {
            // Loads the stored record for the unit; the -1 and true arguments are passed to
            // AppHelper as they stand.
            KuaiZhao kuaizhao = AppHelper.queryKuaiZhao(-1, currentUnit, true);

            AppSettings.getInstance().personDb.queryModels(
                    "select * From kaiDanLX where unit="
                            + DatabaseUtils.sqlEscapeString(String.valueOf(currentUnit)) + " and (customId="
                            + DatabaseUtils.sqlEscapeString(String.valueOf(AppSettings.getInstance().companyId)) + " or customId='' or customId IS NULL)", KuaiZhao.class
            );
            // A unit with no stored record, or one with an empty unit, is dropped and the next
            // unit is tried at once, with no request sent. Because uploadIndex was already
            // incremented, the progress count still advances.
            if (kuaizhao == null || TextUtils.isEmpty(kuaizhao.getUnit())) {
                pendingUnits.remove(currentUnit);
                uploadNextRecord();
                return;
            }
            if (kuaizhao != null) {
                // Marks the record's device state as "1" before it is serialized for upload.
                kuaizhao.setDevicestate("1");

                if (kuaizhao == null || TextUtils.isEmpty(kuaizhao.getUnit())) return;

                // The request body is the record's XML form, not a named stored-procedure call
                // like the other requests.
                new HttpPostTask(kuaizhao.ToXML(0)) {
                    @Override
                    public void onResponse(String s, boolean hasError) {
                        if (hasError) {
                            try {
                                JSONArray jsonArray = JSON.parseArray(s);
                                // An empty or null reply still counts as done for this unit, so
                                // the batch moves on rather than stopping.
                                if (jsonArray == null || jsonArray.size() <= 0) {
                                    pendingUnits.remove(currentUnit);
                                    uploadNextRecord();
                                    return;
                                }
                                JSONObject json = (JSONObject) jsonArray.get(0);
                                // Only a positive num stamps the local row with the current time
                                // as uploaddate. The WHERE clause uses the unit echoed in the
                                // reply, not currentUnit.
                                if (json.getInteger("num") > 0) {
                                    AppSettings.getInstance().personDb.execSql(
                                            String.format("UPDATE %s set uploaddate=%s WHERE unit=%s", "kaiDanLX",
                                                    DatabaseUtils.sqlEscapeString(String.valueOf(DateUtils2.now())),
                                                    DatabaseUtils.sqlEscapeString(String.valueOf(json.getString("unit")))));
                                }
                                // The unit is removed whether or not num was positive, so a reply
                                // that is not a failure never retries the same unit.
                                pendingUnits.remove(currentUnit);
                                uploadNextRecord();
                            } catch (Exception e) {
                                // A parse failure stops the chain: the remaining units stay in
                                // pendingUnits until the next confirm clears them.
                                loadingDialog.showError(s);
                                loadingDialog.dismissDialog();
                            }
                        } else {
                            loadingDialog.showError(s);
                            loadingDialog.dismissDialog();
                        }
                    }
                };
            }

        } catch (Exception e) {
            // Any exception while loading or posting ends the batch the same way, leaving unsent
            // units queued.
            loadingDialog.showError(e.getMessage());
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Fills the table according to the mode: from the local database when the title is "已上传运单记录",
     * otherwise from the server.
     */
    @Override
    public void DataToUI() {
        if (title.equals("已上传运单记录")) {
            // 从本地库加载已上传的记录
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a new thread, so the dialog calls and table.setData here are made
                    // off the main thread.
                    loadingDialog.showDialog();
                    // Keeps rows whose customId equals the current companyId or is null or empty,
                    // and whose uploaddate is set; ifnull maps NULL to '' so both cases are
                    // covered by one test.
                    String sql =
                            String.format("select  * from kaiDanLX " +
                                    "where (customId=%s OR ifnull(customId,'')='') " +
                                    "and ifnull(uploaddate,'')<>''  ",
                                    DatabaseUtils.sqlEscapeString(String.valueOf(AppSettings.getInstance().companyId)));
                    JSONArray jsonArr = AppSettings.getInstance().personDb.queryToJson(sql);

                    try {
                        tableBuilder.fillRows(jsonArr, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell propCell, TableCell editCell) {
                                // The isbackups flag is shown as a word: "1" becomes "是" and any
                                // other value becomes "否".
                                if (propCell.DBField.equals("isbackups")) {
                                    editCell.Value = editCell.Value.equals("1") ? "是" : "否";
                                }
                            }
                        }, null);

                        // The header built in InitUI is passed together with the freshly filled
                        // rows and sums.
                        table.setData(tableBuilder.rows, tableBuilder.header, tableBuilder.sums);
                        loadingDialog.refreshData(0);
                    } catch (Exception e) {
                        loadingDialog.showError(e.getMessage());
                    }
                    loadingDialog.dismissDialog();
                }
            }).start();
        } else {
            // 从服务器加载备份的记录
            loadingDialog.showDialog();
            // Sends no parameters, so the server picks which backup records to return.
            ServiceRequest2 sr = new ServiceRequest2("QSP_GET_BACKUP_TYD_APP_V3");
            new HttpPostTask(sr) {
                @Override
                public void onResponse(String s, boolean hasError) {
                    if (hasError) {
                        try {
                            // The cell listener is empty, so server values are shown without
                            // mapping.
                            tableBuilder.parseRows(s, new TableDataFiller.RowCellListener() {
                                @Override
                                public void onCellLoaded(TableRow row, TableCell propCell, TableCell editCell) {

                                }
                            });
                            table.setData(tableBuilder.rows, tableBuilder.header, tableBuilder.sums);
                            loadingDialog.refreshData(0);
                        } catch (Exception e) {
                            loadingDialog.showError(e.getMessage());
                        }
                        loadingDialog.dismissDialog();
                    } else {
                        loadingDialog.showError(s);
                    }
                    loadingDialog.dismissDialog();
                }
            };
        }
    }

    /**
     * Builds the column header and configures the confirm button; it must run before DataToUI,
     * which relies on the fields created here.
     */
    public void InitUI() {
        table = findViewById(R.id.lltable);
        tableBuilder = new TableDataBuilder();
        loadingDialog = new MessageHelper(this);
        // Registers this activity so its OnRefreshData, which reloads the table, is the listener
        // for the dialog helper.
        loadingDialog.setRefreshListener(this);

        // Each column pairs a display label with the JSON or database field that fills it; cells
        // built with newCell and true differ from the plain text cells made by createCell.
        tableBuilder.header.AddColum(tableBuilder.createCell("运单号", "unit"));
        tableBuilder.header.AddColum(tableBuilder.createCell("货号", "billno"));
        tableBuilder.header.AddColum(tableBuilder.createCell("开单日期", "billdate"));
        tableBuilder.header.AddColum(tableBuilder.createCell("发站", "bsite"));
        tableBuilder.header.AddColum(tableBuilder.createCell("到站", "esite"));
        tableBuilder.header.AddColum(tableBuilder.createCell("中转地", "middlesite"));
        tableBuilder.header.AddColum(tableBuilder.createCell("品名", "product"));
        tableBuilder.header.AddColum(tableBuilder.newCell("件数", "qty", true));
        tableBuilder.header.AddColum(tableBuilder.createCell("包装", "packages"));

        tableBuilder.header.AddColum(tableBuilder.createCell("发货人", "shipper"));
        tableBuilder.header.AddColum(tableBuilder.createCell("发货人电话", "shippertel"));
        tableBuilder.header.AddColum(tableBuilder.createCell("发货人手机", "shippermb"));
        tableBuilder.header.AddColum(tableBuilder.createCell("发货单位", "shippercompany"));

        tableBuilder.header.AddColum(tableBuilder.createCell("收货人", "consignee"));
        tableBuilder.header.AddColum(tableBuilder.createCell("收货人电话", "consigneetel"));
        tableBuilder.header.AddColum(tableBuilder.createCell("收货人手机", "consigneemb"));
        tableBuilder.header.AddColum(tableBuilder.createCell("收货单位", "consigneecompany"));

        tableBuilder.header.AddColum(tableBuilder.newCell("现付", "accnow", true));
        tableBuilder.header.AddColum(tableBuilder.newCell("提付", "accarrived", true));
        tableBuilder.header.AddColum(tableBuilder.newCell("回单付", "accback", true));
        tableBuilder.header.AddColum(tableBuilder.newCell("月结", "accmonth", true));
        tableBuilder.header.AddColum(tableBuilder.newCell("货款扣", "acchuokuankou", true));

        // 非BS版本且未启用拆分时显示原字段，否则显示拆分后的现付/欠付字段
        if (MenuManager.edition != InputMode.BS && AppSettings.getInstance().argConfig.getIsEnableAcczzAndAcchuikou() != 1) {
            tableBuilder.header.AddColum(tableBuilder.newCell("回扣", "acchuikou", true));
            tableBuilder.header.AddColum(tableBuilder.newCell("垫付中转费", "acczz", true));
        } else {
            tableBuilder.header.AddColum(tableBuilder.newCell("回扣现付", "acchuikou_xf", true));
            tableBuilder.header.AddColum(tableBuilder.newCell("回扣欠付", "acchuikou_qf", true));
            tableBuilder.header.AddColum(tableBuilder.newCell("垫付现返", "acczz_xf", true));
            tableBuilder.header.AddColum(tableBuilder.newCell("垫付欠付", "acczz_qf", true));
        }


        tableBuilder.header.AddColum(tableBuilder.newCell("代收货款", "accdaishou", true));
        tableBuilder.header.AddColum(tableBuilder.newCell("重量", "weight", true));
        tableBuilder.header.AddColum(tableBuilder.newCell("体积", "volumn", true));
        tableBuilder.header.AddColum(tableBuilder.createCell("业务员", "yewuyuan"));

        tableBuilder.header.AddColum(tableBuilder.newCell("手续费", "sxf", true));
        tableBuilder.header.AddColum(tableBuilder.newCell("送货费", "accsend", true));
        tableBuilder.header.AddColum(tableBuilder.createCell("收货地址", "address"));
        tableBuilder.header.AddColum(tableBuilder.newCell("基本运费", "acctrans", true));
        tableBuilder.header.AddColum(tableBuilder.newCell("其他费用", "accpackage", true));
        tableBuilder.header.AddColum(tableBuilder.newCell("接货费", "accfetch", true));
        tableBuilder.header.AddColum(tableBuilder.newCell("保险费", "accsafe", true));

        tableBuilder.header.AddColum(tableBuilder.createCell("付款方式", "acctype"));
        tableBuilder.header.AddColum(tableBuilder.createCell("制单人", "createby"));
        tableBuilder.header.AddColum(tableBuilder.createCell("交接方式", "okprocess"));
        tableBuilder.header.AddColum(tableBuilder.createCell("运输方式", "transneed"));
        tableBuilder.header.AddColum(tableBuilder.createCell("备注", "remark"));
        // Last column, uploaddate, is the field the upload callback sets and the local query
        // filters on.
        tableBuilder.header.AddColum(tableBuilder.createCell("上传时间", "uploaddate"));

        table.setShowList(false);
        // Enables row check boxes, which getSelectRows reads in both confirm actions.
        table.setChecked(true);
        table.setShowConfirm(true);
        // The button label follows the same title test as DataToUI and the click handler, so the
        // three always agree on the mode.
        if (title.equals("已上传运单记录")) {
            table.setConfirmText("重新上传");
        } else {
            table.setConfirmText("转为运单");
        }
        table.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<TableRow> tds = table.getSelectRows();
                // An empty selection shows a toast and stops, so neither action ever runs with no
                // units.
                if (tds.size() == 0) {
                    Toast.makeText(OffLineRecordActivity.this, "请先勾选需要操作的数据...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (title.equals("已上传运单记录")) {
                    // Clearing first discards units left over from a batch that stopped on an
                    // error, so only the current selection is uploaded.
                    pendingUnits.clear();
                    for (TableRow fe : tds) {
                        JSONObject json = (JSONObject) fe.Tag;
                        pendingUnits.add(json.getString("unit"));
                    }
                    // The counters are reset before the first call so the progress starts at 1 of
                    // the new total.
                    uploadIndex = 0;
                    uploadTotal = pendingUnits.size();

                    uploadNextRecord();

                } else {
                    convertSelectedRecords();
                }
            }
        });
    }

    /**
     * Redraws the table from its current data without querying again.
     */
    @Override
    public void OnRefreshData(int pageIndex) {
        table.reloadTable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line_record);
        // Order matters: DataToUI uses table, tableBuilder and loadingDialog, which are created in
        // InitUI.
        InitUI();
        DataToUI();
    }
}
