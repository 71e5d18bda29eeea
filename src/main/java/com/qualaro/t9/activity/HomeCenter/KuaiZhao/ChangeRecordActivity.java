/*
 * Shows the change history of one waybill, named by the "unit" intent extra, as a table filled
 * either from the local database or from a server request. InitUI defines the header row of label
 * and field-name pairs and stores it in tableBuilder. Then loadRecords fills tableBuilder with
 * rows, rewriting every "state" cell through DateUtils2.getShipmentStatus. Both load paths end
 * with refreshData(0), and OnRefreshData, the registered listener, draws tableBuilder into the
 * table. Clicks on the creator and site labels open pickers that write the chosen text back into
 * those labels. The search button opens a reused date-range dialog.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateRangeDialog;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UITable_New;

import java.util.ArrayList;
import java.util.List;

public class ChangeRecordActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {

    /**
     * Holds the header row and the rows loaded by loadFromCursor or loadFromJsonString until
     * fillTable copies them into the table.
     */
    private TableDataFiller tableBuilder;
    private DateRangeDialog filterDialog;

    private MessageHelper loadingHelper;
    private TableRow columns = null;
    private UITable_New table;
    /**
     * Chosen once in onCreate from the "isOffLine" extra; loadRecords uses it to pick the database
     * path or the server path.
     */
    private boolean offlineMode = false;
    private TextView createByText;
    private TextView webidText;
    private TextView esiteText;
    private TextView bsiteText;

    private Button searchButton;

    @Override
    public void DataToUI() {
        // If the extra is absent, unit is null; the offline path then formats it with %s into the
        // text null inside the quotes.
        String unit = getIntent().getStringExtra("unit");
        loadRecords(unit);
    }

    public void InitUI() {
        bsiteText = (TextView) findViewById(R.id.labBSite);
        createByText = (TextView) findViewById(R.id.labCreateby);
        esiteText = (TextView) findViewById(R.id.labESite);
        webidText = (TextView) findViewById(R.id.labWebid);
        table = (UITable_New) findViewById(R.id.lv);
        searchButton = (Button) findViewById(R.id.btnSearch);
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        createByText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        bsiteText.setOnClickListener(this);
        esiteText.setOnClickListener(this);
        // The start site and web id default to the current user's values; creator and end site
        // start on the placeholder that the pickers also append last.
        bsiteText.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        esiteText.setText("全部");
        webidText.setText(AppSettings.getInstance().getCurrentUser().getWebid());
        createByText.setText("全部");
        tableBuilder = new TableDataFiller(this);

        columns = new TableRow();

        // Each cell pairs a column label with the record field name it is read from.
        columns.AddColum(tableBuilder.makeCell("序号", ""));
        columns.AddColum(tableBuilder.makeCell("状态", "state"));
        columns.AddColum(tableBuilder.makeCell("运输方式", "transneed"));
        columns.AddColum(tableBuilder.makeCell("运单号", "unit"));
        columns.AddColum(tableBuilder.makeCell("货号", "billno"));
        columns.AddColum(tableBuilder.makeCell("托运日期", "billdate"));
        columns.AddColum(tableBuilder.makeCell("发站", "bsite"));
        columns.AddColum(tableBuilder.makeCell("到站", "esite"));
        columns.AddColum(tableBuilder.makeCell("中转地", "middlesite"));
        columns.AddColum(tableBuilder.makeCell("发货单位", "shippercompany"));
        columns.AddColum(tableBuilder.makeCell("发货人", "shipper"));
        columns.AddColum(tableBuilder.makeCell("收货单位", "consigneecompany"));
        columns.AddColum(tableBuilder.makeCell("收货人", "consignee"));
        columns.AddColum(tableBuilder.makeCell("品名", "product"));
        // The extra true argument is passed only for quantity and money columns such as qty,
        // weight and acctrans.
        columns.AddColum(tableBuilder.makeCell("件数", "qty", true));
        columns.AddColum(tableBuilder.makeCell("包装", "packages"));
        columns.AddColum(tableBuilder.makeCell("剩余件数", "remainqty", true));
        columns.AddColum(tableBuilder.makeCell("重量", "weight", true));
        columns.AddColum(tableBuilder.makeCell("体积", "volumn", true));
        columns.AddColum(tableBuilder.makeCell("运费", "acctrans", true));
        columns.AddColum(tableBuilder.makeCell("现付", "accnow", true));
        columns.AddColum(tableBuilder.makeCell("提付", "accarrived", true));
        columns.AddColum(tableBuilder.makeCell("回单付", "accback", true));
        columns.AddColum(tableBuilder.makeCell("月结", "accmonth", true));
        columns.AddColum(tableBuilder.makeCell("货款扣", "acchuokuankou", true));
        columns.AddColum(tableBuilder.makeCell("回扣", "acchuikou", true));
        columns.AddColum(tableBuilder.makeCell("垫付中转费", "acczz", true));
        columns.AddColum(tableBuilder.makeCell("送货费", "accsend", true));
        columns.AddColum(tableBuilder.makeCell("代收货款", "accdaishou"));
        columns.AddColum(tableBuilder.makeCell("接货费", "accfetch", true));
        columns.AddColum(tableBuilder.makeCell("实际接货费", "accfactduantu", true));
        columns.AddColum(tableBuilder.makeCell("业务员", "yewuyuan"));
        columns.AddColum(tableBuilder.makeCell("备注", "remark"));
        columns.AddColum(tableBuilder.makeCell("制单人", "createby"));
        columns.AddColum(tableBuilder.makeCell("收货网点", "webid"));
        columns.AddColum(tableBuilder.makeCell("代垫货款", "accdaidian", true));
        columns.AddColum(tableBuilder.makeCell("VIP号", "vipno"));
        columns.AddColum(tableBuilder.makeCell("银行卡号", "bankcode"));
        columns.AddColum(tableBuilder.makeCell("开户银行", "bankname"));
        columns.AddColum(tableBuilder.makeCell("开户人", "bankman"));
        columns.AddColum(tableBuilder.makeCell("回单要求", "backqty"));
        columns.AddColum(tableBuilder.makeCell("交接方式", "okprocess"));
        columns.AddColum(tableBuilder.makeCell("修改时间", "modifieddate"));
        columns.AddColum(tableBuilder.makeCell("类型", "oper"));

        // InitUI runs before DataToUI in onCreate, so titleRow is set before any load begins.
        tableBuilder.titleRow = columns;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_record);
        // Read before InitUI and DataToUI, because loadRecords branches on it right away.
        offlineMode = getIntent().getBooleanExtra("isOffLine", false);
        InitUI();
        DataToUI();
    }

    private void loadRecords(final String unit) {
        if (offlineMode) {
            // The database query runs on a new thread, and the loader and refresh calls are made
            // from that thread.
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    loadingHelper.showDialog();
                    // escape single quotes so the value stays inside the SQL string literal
                    String safeUnit = unit == null ? null : unit.replace("'", "''");
                    String sql = String.format("SELECT * FROM  kaiDanLX_Modify where unit='%s'", safeUnit);
                    // The query selects every column of the matching rows in kaiDanLX_Modify;
                    // loadFromCursor turns them into table rows.
                    Cursor cursor = AppSettings.getInstance().personDb.rawQuery(sql);
                    try {
                        tableBuilder.loadFromCursor(cursor, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell header, TableCell notsure) {
                                // Both load paths apply the same rewrite, so the "state" column
                                // shows the value returned by getShipmentStatus instead of the
                                // stored value.
                                if (header.DBField.equals("state")) {
                                    notsure.Value = DateUtils2.getShipmentStatus(notsure.Value);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        // After an error the dialog is still closed and refreshData(0) still runs,
                        // so the table shows whatever rows were loaded before the failure.
                        loadingHelper.showError(ex.getMessage());
                    }
                    loadingHelper.dismissDialog();
                    loadingHelper.refreshData(0);
                }
            });
            th.start();
        } else {
            // The online path sends the same unit as the "unit" parameter and reads the reply as
            // JSON.
            ServiceRequest2 request = new ServiceRequest2("QSP_GET_MODIFIED_BY_UNIT_APP_V3");
            request.putParam("unit", unit);
            ApiClient client = new ApiClient();
            client.postRequest(request, new ApiClient.StringCallback() {
                @Override
                public void onStart() {
                    loadingHelper.showDialog();
                }

                @Override
                public void onSuccess(String data, int statusCode) {
                    try {
                        tableBuilder.loadFromJsonString(data, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell header, TableCell notsure) {
                                if (header.DBField.equals("state")) {
                                    notsure.Value = DateUtils2.getShipmentStatus(notsure.Value);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        loadingHelper.showError(ex.getMessage());
                    }
                    // Same ending as the offline path: close the loader, then trigger the redraw
                    // through refreshData(0).
                    loadingHelper.dismissDialog();
                    loadingHelper.refreshData(0);
                }

                @Override
                public void onFailure(String message) {
                    loadingHelper.dismissDialog();
                    loadingHelper.showError(message);
                }
            });
        }

    }


    @Override
    public void OnRefreshData(int data) {

        // The code is ignored; every refresh redraws the whole table from tableBuilder.
        tableBuilder.fillTable(table);
    }


    @Override
    public void onClick(View v) {
        //选择制单人
        //选择发站
        //选择到站
        List<String> sitenameList = new ArrayList<>();
        // Both option lists are rebuilt on every click, including search-button clicks, so they
        // reflect the current sites and users, each with the placeholder added last.
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            sitenameList.add(AppSettings.getInstance().getSites().get(i).toString());
        }
        sitenameList.add("全部");

        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < AppSettings.getInstance().userList.size(); i++) {
            nameList.add(AppSettings.getInstance().userList.get(i).toString());
        }
        nameList.add("全部");

        // Views are matched by identity against the stored fields; clicks from any other view fall
        // through all branches.
        if (v == createByText) {
            OptionPickerDialog dialog = new OptionPickerDialog(this);
            dialog.setItems(nameList.toArray());
            dialog.setOnSelectListener(new OptionPickerDialog.OnSelectListener() {
                @Override
                public void OnClick(Object s) {
                    // The label shows the picked item's toString, which is the same text placed in
                    // the list.
                    createByText.setText(s.toString());
                }

            });
            dialog.show();

        } else if (v == bsiteText) {
            OptionPickerDialog dialog = new OptionPickerDialog(this);
            dialog.setItems(sitenameList.toArray());
            dialog.setOnSelectListener(new OptionPickerDialog.OnSelectListener() {
                @Override
                public void OnClick(Object s) {
                    bsiteText.setText(s.toString());
                }

            });
            dialog.show();

        } else if (v == esiteText) {
            OptionPickerDialog dialog = new OptionPickerDialog(this);
            dialog.setItems(sitenameList.toArray());
            dialog.setOnSelectListener(new OptionPickerDialog.OnSelectListener() {
                @Override
                public void OnClick(Object s) {
                    esiteText.setText(s.toString());
                }

            });
            dialog.show();

        } else if (v == searchButton) {


            // The date dialog is created on first use and reused, but its listener is replaced on
            // every click.
            if (filterDialog == null) {
                filterDialog = new DateRangeDialog(this);
            }
            filterDialog.setOnRangeSelectListener(new DateRangeDialog.OnRangeSelectListener() {
                @Override
                public void OnClick(String start, String end) {
                    String createby = createByText.getText().toString();
                    // The placeholder text becomes an empty string; the same conversion is applied
                    // to bsite and esite.
                    if (createby.equals("全部")) {
                        createby = "";
                    }
                    String bsite = bsiteText.getText().toString();
                    if (bsite.equals("全部")) {
                        bsite = "";
                    }
                    String esite = esiteText.getText().toString();
                    if (esite.equals("全部")) {
                        esite = "";
                    }
                    AppLog.debug("看看这里传的时间是多少", "开始：" + start + "结束：" + end);


                }

            });
            filterDialog.show();
        }
    }
}
