package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UITable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Fees of one kind waiting for write-off (核销). The kind is the menu title ("Title" extra, e.g.
 * 现付核销) and goes to the list proc as xmtype. The list is loaded in two steps: the column
 * definitions (QSP_GET_TABLE_COL_APP_V3) and then the rows for the chosen dates and the user's
 * site. The chosen rows are handed to the write-off form through the AppSettings cache
 * ("SelectRow", "HeadTitle"), as FinancialVerificationNewActivity reads them; the column "acc" is
 * the fee the form writes off and totals, "accleft" the balance it keeps of a fee.
 */
public class FinancialTableActivity extends BaseActivity implements MessageHelper.RefreshListener {

    public static final String LIST_PROC = "QSP_GET_HEXIAO_LIST_APP_V3";

    protected String xmType = "";
    protected UITable table;
    protected TableDataBuilder tableData = new TableDataBuilder();
    protected MessageHelper messageHelper;
    protected EditText beginDateInput, endDateInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_table);
        xmType = getIntent().getStringExtra("Title");
        if (xmType == null) {
            xmType = "";
        }
        setTitle(xmType);
        messageHelper = new MessageHelper(this);
        messageHelper.setRefreshListener(this);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        beginDateInput = (EditText) findViewById(R.id.et_begin_date);
        endDateInput = (EditText) findViewById(R.id.et_end_date);
        beginDateInput.setText(today);
        endDateInput.setText(today);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRows();
            }
        });
        table = (UITable) findViewById(R.id.TableWidget);
        table.setProcName(columnProc());
        table.setExcelName(xmType);
        table.setChecked(canConfirm());
        table.setShowConfirm(canConfirm());
        table.setConfirmText(confirmText());
        table.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIndex, int cellIndex, TableRow row, TableCell cell) {
                // -1 is a tap on the check box, which only selects the row.
                if (cellIndex != -1) {
                    onRowClick((JSONObject) row.Tag);
                }
            }
        });
        table.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<TableRow> selected = table.getSelectRows();
                if (selected == null || selected.size() == 0) {
                    Toast.makeText(FinancialTableActivity.this, "请选择数据", Toast.LENGTH_LONG).show();
                    return;
                }
                onConfirm(selected);
            }
        });
        DataToUI();
    }

    /** The proc that lists the rows; its name also keys the column definitions. */
    protected String listProc() {
        return LIST_PROC;
    }

    /** The name the column definitions are asked and kept under. */
    protected String columnProc() {
        return listProc();
    }

    protected String confirmText() {
        return "核销";
    }

    /** Ledgers (总账) are only looked at; the other kinds act on the chosen rows. */
    protected boolean canConfirm() {
        return !xmType.contains("总账");
    }

    /** Query of the rows: the kind, the user's site and the date range (end day included). */
    protected ServiceRequest2 buildListRequest() {
        ServiceRequest2 request = new ServiceRequest2(listProc());
        request.putParam(titleParam(), xmType);
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("t1", beginDateInput.getText().toString());
        request.putParam("t2", endDateInput.getText().toString() + " 23:59:59");
        return request;
    }

    /** A tap on a row; the kinds with a detail screen open it. */
    protected void onRowClick(JSONObject row) {
    }

    /** The param the menu title goes under in the list query: the kind of fee, report or step. */
    protected String titleParam() {
        return "xmtype";
    }

    /** Hands the chosen rows to the write-off form. */
    protected void onConfirm(ArrayList<TableRow> selected) {
        AppSettings.getInstance().putCache("SelectRow", new ArrayList<>(selected));
        AppSettings.getInstance().putCache("HeadTitle", table.getHeadTitle());
        Intent intent = new Intent(this, FinancialVerificationNewActivity.class);
        intent.putExtra("proName", listProc());
        intent.putExtra("xmtype", xmType);
        intent.putExtra("billtype", xmType);
        intent.putExtra("FunctionName", xmType);
        // 异动核销 rows carry the freight's increase (accadd) and decrease (accerror), which the
        // form books apart; for the other kinds the form writes off the fee (acc) and keeps what a
        // smaller amount leaves of it as the balance (accleft), which it books with it.
        boolean change = xmType.equals("异动核销");
        intent.putExtra("hxField", change ? "accadd" : "acc");
        intent.putExtra("hxLeftField", change ? "accerror" : "accleft");
        startActivityForResult(intent, 1);
    }

    /**
     * Sends one step for the chosen rows: the step (the menu title, as "oper"), the user's site
     * and name, and the rows' keys
     * (the keyField value, e.g. the waybill number "unit"), each followed by "@" as the batch
     * steps of the app send them: rows A and B give "A@B@". The list is reloaded when the server
     * accepts it.
     */
    protected void submitRows(String proc, ArrayList<TableRow> selected, String keyField) {
        StringBuilder keys = new StringBuilder();
        for (TableRow row : selected) {
            keys.append(((JSONObject) row.Tag).getString(keyField)).append("@");
        }
        ServiceRequest2 request = new ServiceRequest2(proc);
        request.putParam("oper", xmType);
        request.putParam(keyField, keys.toString());
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        send(request, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 15: the column settings changed, so the header is built again from them.
            if (requestCode == 15) {
                tableData.buildHeader(columnProc());
            }
            loadRows();
        }
    }

    /** Loads the column definitions, then the rows. */
    @Override
    public void DataToUI() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        request.putParam("proc", columnProc());
        send(request, 1);
    }

    protected void loadRows() {
        if (TextUtils.isEmpty(beginDateInput.getText()) || TextUtils.isEmpty(endDateInput.getText())) {
            Toast.makeText(this, "请输入日期", Toast.LENGTH_LONG).show();
            return;
        }
        send(buildListRequest(), 2);
    }

    private void send(ServiceRequest2 request, final int step) {
        new ApiClient().postRequest(request, new ApiClient.DialogCallback(messageHelper) {
            @Override
            public void onSuccess(String result, int code) {
                messageHelper.dismissDialog();
                try {
                    if (step == 1) {
                        tableData.loadColumns(result, columnProc());
                        loadRows();
                    } else if (step == 3) {
                        // The server answers [{"num":n}], the rows it did the step for; 0 is a refusal.
                        if (JSON.parseArray(result).getJSONObject(0).getIntValue("num") > 0) {
                            messageHelper.showToast("操作成功");
                            loadRows();
                        } else {
                            messageHelper.showError("操作失败" + result);
                        }
                    } else {
                        tableData.parseRows(result, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell column, TableCell value) {
                            }
                        });
                        messageHelper.refreshData(1);
                    }
                } catch (Exception ex) {
                    messageHelper.showError(result + ex.getMessage());
                }
            }
        });
    }

    @Override
    public void OnRefreshData(int type) {
        table.clearData();
        table.setData(tableData.rows, tableData.header, tableData.sums);
        table.reloadTable();
    }
}
