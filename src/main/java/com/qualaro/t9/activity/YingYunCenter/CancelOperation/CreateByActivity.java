/*
 * Queries waybills by send site, receive site, creating user and the current user's web id over a
 * chosen date range, and shows them in a wide table. InitUI sets the labels' starting values and
 * builds the header row, whose field names tie JSON keys to columns. onClick lets the user pick
 * each filter from a list, and from the search button a date range that starts queryWaybills. Its
 * success handler loads the reply into tableHelper, rewrites the stock-days and state cells,
 * shades odd rows, then asks loadHelper to refresh so OnRefreshData fills the table. Checking a
 * cell opens a quick-search page for that row's waybill number.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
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
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.DateRangeDialog;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UITable_New;

import java.util.ArrayList;
import java.util.List;

public class CreateByActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {
    private UITable_New table;
    private TableDataFiller tableHelper;
    private DateRangeDialog queryDialog;
    private MessageHelper loadHelper;
    private TextView bsiteView;
    private TextView esiteView;
    private TextView webidView;
    private Button searchButton;
    private TextView createByView;
    /**
     * Column layout, set as tableHelper.titleRow. Each cell pairs a header label with the JSON
     * field its values come from.
     */
    private TableRow headerRow = null;


    /**
     * Starts with the send site set to the user's site, the receive site and creating user set to
     * the all choice, and the web id set to the user's web id. The web id label gets no click
     * listener, so queries always use the user's web id.
     */
    public void InitUI() {
        bsiteView = (TextView) findViewById(R.id.labBSite);
        createByView = (TextView) findViewById(R.id.labCreateby);
        esiteView = (TextView) findViewById(R.id.labESite);
        webidView = (TextView) findViewById(R.id.labWebid);
        table = (UITable_New) findViewById(R.id.lv);
        searchButton = (Button) findViewById(R.id.btnSearch);
        loadHelper = new MessageHelper(this);
        loadHelper.setRefreshListener(this);

        createByView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        bsiteView.setOnClickListener(this);
        esiteView.setOnClickListener(this);
        bsiteView.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        esiteView.setText("全部");
        webidView.setText(AppSettings.getInstance().getCurrentUser().getWebid());
        createByView.setText("全部");
        this.tableHelper = new TableDataFiller(this);
        tableHelper.setDefaultLineColor(table);
        //表格头
        headerRow = new TableRow();
        // The first column has an empty field name, so it takes no value from the reply.
        headerRow.AddColum(tableHelper.makeCell("序号", ""));
        headerRow.AddColum(tableHelper.makeCell("货号", "billno"));
        headerRow.AddColum(tableHelper.makeCell("到站", "esite"));
        headerRow.AddColum(tableHelper.makeCell("收货人", "consignee"));
        headerRow.AddColum(tableHelper.makeCell("品名", "product"));
        headerRow.AddColum(tableHelper.makeCell("状态", "state"));
        headerRow.AddColum(tableHelper.makeCell("运输方式", "transneed"));
        headerRow.AddColum(tableHelper.makeCell("运单号", "unit"));
        headerRow.AddColum(tableHelper.makeCell("托运日期", "billdate"));
        headerRow.AddColum(tableHelper.makeCell("发站", "bsite"));
        headerRow.AddColum(tableHelper.makeCell("中转地", "middlesite"));
        headerRow.AddColum(tableHelper.makeCell("发货单位", "shippercompany"));
        headerRow.AddColum(tableHelper.makeCell("发货人", "shipper"));
        headerRow.AddColum(tableHelper.makeCell("收货单位", "consigneecompany"));
        // The quantity, weight, volume and most money columns are built with the extra true flag,
        // and the text columns with the two-argument form.
        headerRow.AddColum(tableHelper.makeCell("件数", "qty", true));
        headerRow.AddColum(tableHelper.makeCell("剩余件数", "remainqty", true));
        headerRow.AddColum(tableHelper.makeCell("重量", "weight", true));
        headerRow.AddColum(tableHelper.makeCell("体积", "volumn", true));
        headerRow.AddColum(tableHelper.makeCell("现付", "accnow", true));
        headerRow.AddColum(tableHelper.makeCell("提付", "accarrived", true));
        headerRow.AddColum(tableHelper.makeCell("回单付", "accback", true));
        headerRow.AddColum(tableHelper.makeCell("月结", "accmonth", true));
        headerRow.AddColum(tableHelper.makeCell("货款扣", "acchuokuankou"));
        headerRow.AddColum(tableHelper.makeCell("回扣", "acchuikou", true));
        headerRow.AddColum(tableHelper.makeCell("垫付中转费", "acczz", true));
        headerRow.AddColum(tableHelper.makeCell("送货费", "accsend", true));
        headerRow.AddColum(tableHelper.makeCell("代收货款", "accdaishou", true));
        headerRow.AddColum(tableHelper.makeCell("接货费", "accfetch", true));
        headerRow.AddColum(tableHelper.makeCell("实际接货费", "accfactduantu", true));
        headerRow.AddColum(tableHelper.makeCell("开票员", "yewuyuan"));
        headerRow.AddColum(tableHelper.makeCell("备注", "remark"));
        headerRow.AddColum(tableHelper.makeCell("制单人", "createby"));
        headerRow.AddColum(tableHelper.makeCell("收货网点", "webid"));
        headerRow.AddColum(tableHelper.makeCell("代垫货款", "accdaidian", true));
        headerRow.AddColum(tableHelper.makeCell("单车毛利", "ml", true));
        headerRow.AddColum(tableHelper.makeCell("包装", "packages"));
        // kcts cells are overwritten in queryWaybills with the number of days since the row's
        // billdate.
        headerRow.AddColum(tableHelper.makeCell("库存天数", "kcts"));
        tableHelper.titleRow = headerRow;
        // A check change on any cell opens the quick-search page for the value in that row's
        // waybill-number column, and rows with no value there are skipped.
        table.setCheckedListener(new UITable_New.CheckedListener() {
            @Override
            public void onCheckChanged(int row, int col, boolean checked) {
                // The column is found by its header label, so this string must equal the label
                // given for the unit field in headerRow.
                TableCell cell = table.findCell(row, "运单号");
                if (cell == null || TextUtils.isEmpty(cell.Value)) {
                    return;
                }
                Intent intent = new Intent(currentActivity, SearchBillActivity.class);
                intent.putExtra("bn", cell.Value);
                // Passes the waybill number as the unit query parameter of the page path.
                UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + cell.Value, currentActivity);
            }

        });

    }

    @Override
    public void OnRefreshData(int what) {
        // Writes the rows tableHelper has loaded, under titleRow, into the table view.
        tableHelper.fillTable(table);
    }

    @Override
    public void onClick(View source) {

        List<String> esitesList = new ArrayList<>();
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            esitesList.add(AppSettings.getInstance().getSites().get(i).toString());
        }
        esitesList.add("全部");
        List<String> usersList = new ArrayList<>();
        for (int j = 0; j < AppSettings.getInstance().userList.size(); j++) {
            usersList.add(AppSettings.getInstance().userList.get(j).toString());
        }
        usersList.add("全部");

        if (source == createByView) {
            SearchSingleDialog siteNameDialog = new SearchSingleDialog<String>(this);
            siteNameDialog.setItemsArray(usersList.toArray());
            siteNameDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object newValue) {
                    createByView.setText(newValue.toString());
                }
            });
            siteNameDialog.show();

        } else if (source == bsiteView) {
            SearchSingleDialog siteNameDialog = new SearchSingleDialog<String>(this);
            siteNameDialog.setItemsArray(esitesList.toArray());
            siteNameDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object newValue) {
                    bsiteView.setText(newValue.toString());
                }
            });
            siteNameDialog.show();
        } else if (source == esiteView) {
            SearchSingleDialog siteNameDialog = new SearchSingleDialog<String>(this);
            siteNameDialog.setItemsArray(esitesList.toArray());
            siteNameDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object newValue) {
                    esiteView.setText(newValue.toString());
                }
            });
            siteNameDialog.show();
        } else if (source == searchButton) {

            // The range dialog is created once and reused, and its listener is set again on each
            // click.
            if (queryDialog == null) {
                queryDialog = new DateRangeDialog(this);
            }
            queryDialog.setOnRangeSelectListener(new DateRangeDialog.OnRangeSelectListener() {
                @Override
                public void OnClick(String t1, String t2) {
                    // Filters are read from the labels when the range is picked, so changes made
                    // before pressing search take effect. An all choice becomes "%%".
                    String createby = createByView.getText().toString();
                    if (createby.equals("全部"))
                        createby = "%%";
                    String bsite = bsiteView.getText().toString();
                    if (bsite.equals("全部"))
                        bsite = "%%";
                    String esite = esiteView.getText().toString();
                    if (esite.equals("全部"))
                        esite = "%%";

                    AppLog.debug("看看这里传的时间是多少", "开始：" + t1 + "结束：" + t2);

                    // Arguments go in the order bsite, createby, t1, t2, esite, webid, matching
                    // queryWaybills' parameter list.
                    queryWaybills(bsite, createby, t1, t2, esite, webidView.getText().toString());

                }
            });
            queryDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup errors show a toast and close the screen. No query runs until the user picks a
        // date range.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_createby);
            InitUI();
            DataToUI();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    //重新查询运单的状态
    private void queryWaybills(String bsite, String createby, String t1, String t2, String esite, String webid) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_WAYBILL_APP_V3");
        request.putParam("bsite", bsite);
        request.putParam("esite", esite);
        request.putParam("webid", webid);
        request.putParam("createby", createby);
        request.putParam("t1", t1);
        request.putParam("t2", t2);

        ApiClient volleyTool = new ApiClient();
        // onStart shows the loading dialog, and onFailure closes it and shows the returned
        // message.
        volleyTool.sendRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String result) {
                loadHelper.dismissDialog();
                loadHelper.showError(result);
            }

            @Override
            public void onStart() {
                loadHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int method) {
                try {
                    // loadFromJsonString calls the listener for each loaded cell with its row,
                    // header cell and value cell, so the rewrites here happen before the table is
                    // filled.
                    tableHelper.loadFromJsonString(result, new TableDataFiller.RowCellListener() {
                        @Override
                        public void onCellLoaded(TableRow row, TableCell cell, TableCell value) {
                            if (cell.DBField.equals("kcts")) {
                                // Relies on row.Tag holding the row's JSON object. kcts becomes
                                // the day count since its billdate string.
                                JSONObject lineObject = (JSONObject) row.Tag;
                                value.Value = DateUtils2.daysSince(lineObject.getString("billdate"));
                            }
                            if (cell.DBField.equals("state")) {
                                // The raw state value is replaced with the text
                                // DateUtils2.getShipmentStatus returns for it.
                                value.Value = DateUtils2.getShipmentStatus(value.Value);
                            }

                            // Rows with an odd RowIndex, such as 1, 3 and 5, get the selected-row
                            // background, which gives alternating shading. It is set once per
                            // cell, to the same colour each time.
                            if (row.RowIndex % 2 == 1)
                                row.BG_Color = getResources().getColor(R.color.report_listSelected_bg);
                        }
                    });


                } catch (Exception e) {
                    // On a load error the message is shown, but the dialog is still closed and the
                    // refresh still runs, so the table is filled from tableHelper's current rows.
                    loadHelper.showError(e.getMessage());
                }
                loadHelper.dismissDialog();
                loadHelper.refreshData(0);
            }
        });


    }

    @Override
    public void DataToUI() {
    }
}
