/*
 * Shows a table of shipment records filtered by sending site, receiving site and date range,
 * fetched from a named server procedure. onCreate runs InitUI to bind the views and build the
 * column header row, then DataToUI loads today's records for the user's own site across all
 * receiving sites. Tapping a site label opens a picker that only changes that label's text. The
 * search button opens a date range dialog, and its selection turns the labels into query
 * parameters for loadRecords. loadRecords posts the request, adjusts cells while TableDataFiller
 * parses the JSON, and OnRefreshData, the listener registered with MessageHelper, redraws the
 * table.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateRangeDialog;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UITable_New;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the refresh listener for its own MessageHelper and as the single click listener for the
 * two site labels and the search button, which onClick tells apart by object identity.
 */
public class SendGoodsRecordActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {
    private MessageHelper loadingHelper;
    private UITable_New recordTable;
    private TableDataFiller tableHelper;
    private DateRangeDialog dateRangeDialog;
    private Button searchButton;
    private TextView sendSiteLabel;
    private TextView endSiteLabel;

    @Override
    public void DataToUI() {
        // The first load runs from the start of today (date only) to 23:59:59 of the same day, so
        // it covers one calendar day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String endTime = today + " 23:59:59";
        // "%%" as the receiving site matches every site, in line with the 全部 text that InitUI has
        // already put on the receiving-site label.
        loadRecords(AppSettings.getInstance().getCurrentUser().getBSite(), "%%", today, endTime);

    }

    public void InitUI() {
        sendSiteLabel = (TextView) findViewById(R.id.labSite);
        endSiteLabel = (TextView) findViewById(R.id.labESite);
        recordTable = (UITable_New) findViewById(R.id.lv);
        searchButton = (Button) findViewById(R.id.btnSearch);
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        endSiteLabel.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        sendSiteLabel.setOnClickListener(this);
        sendSiteLabel.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        endSiteLabel.setText("全部");
        tableHelper = new TableDataFiller(this);
        tableHelper.setDefaultLineColor(recordTable);
        // Each header cell pairs a display title with the JSON key that fills its column. 序号 and
        // 库存天数 have empty keys, and 库存天数 is computed in loadRecords instead. The extra true
        // argument is passed only for the quantity and money columns.
        TableRow row = new TableRow();
        row.AddColum(tableHelper.makeCell("序号", ""));
        row.AddColum(tableHelper.makeCell("状态", "state"));

        row.AddColum(tableHelper.makeCell("运输方式", "transneed"));
        row.AddColum(tableHelper.makeCell("运单号", "unit"));
        row.AddColum(tableHelper.makeCell("托运日期", "billdate"));
        row.AddColum(tableHelper.makeCell("发站", "bsite"));
        row.AddColum(tableHelper.makeCell("到站", "esite"));
        row.AddColum(tableHelper.makeCell("中转地", "middlesite"));
        row.AddColum(tableHelper.makeCell("发货单位", "shippercompany"));
        row.AddColum(tableHelper.makeCell("发货人", "shipper"));
        row.AddColum(tableHelper.makeCell("收货单位", "consigneecompany"));
        row.AddColum(tableHelper.makeCell("收货人", "consignee"));
        row.AddColum(tableHelper.makeCell("品名", "product"));
        row.AddColum(tableHelper.makeCell("件数", "qty", true));
        row.AddColum(tableHelper.makeCell("剩余件数", "remainqty", true));
        row.AddColum(tableHelper.makeCell("重量", "weight", true));
        row.AddColum(tableHelper.makeCell("体积", "volumn", true));
        row.AddColum(tableHelper.makeCell("现付", "accnow", true));
        row.AddColum(tableHelper.makeCell("提付", "accarrived", true));
        row.AddColum(tableHelper.makeCell("回单付", "accback", true));
        row.AddColum(tableHelper.makeCell("月结", "accmonth", true));
        row.AddColum(tableHelper.makeCell("货款扣", "acchuokuankou", true));
        row.AddColum(tableHelper.makeCell("回扣", "acchuikou", true));
        row.AddColum(tableHelper.makeCell("垫付中转费", "acczz", true));
        row.AddColum(tableHelper.makeCell("送货费", "accsend", true));
        row.AddColum(tableHelper.makeCell("代收货款", "accdaishou", true));
        row.AddColum(tableHelper.makeCell("接货费", "accfetch", true));
        row.AddColum(tableHelper.makeCell("实际接货费", "accfactduantu", true));
        row.AddColum(tableHelper.makeCell("开票员", "yewuyuan"));
        row.AddColum(tableHelper.makeCell("备注", "remark"));
        row.AddColum(tableHelper.makeCell("制单人", "createby"));
        row.AddColum(tableHelper.makeCell("收货网点", "webid"));
        row.AddColum(tableHelper.makeCell("代垫货款", "accdaidian", true));
        row.AddColum(tableHelper.makeCell("单车毛利", "ml", true));
        row.AddColum(tableHelper.makeCell("包装", "packages"));
        row.AddColum(tableHelper.makeCell("库存天数", ""));
        // The onCellLoaded callback in loadRecords matches cells by these titles, so renaming 状态,
        // 库存天数 or 单车毛利 here silently stops their rewriting.
        tableHelper.titleRow = row;

    }

    @Override
    public void OnRefreshData(int info) {
        // Redraws from the data already parsed into tableHelper; the info code is not used.
        tableHelper.fillTable(recordTable);
    }

    @Override
    public void onClick(View v) {
        // The site list is rebuilt on every click, even for the search button. 全部 is appended last
        // so that either label can be set back to all sites.
        List<String> sitelist = new ArrayList<>();
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            sitelist.add(((Site) AppSettings.getInstance().getSites().get(i)).toString());
        }
        sitelist.add("全部");
        if (v == endSiteLabel) {
            OptionPickerDialog<Object> dlg = new OptionPickerDialog<>(SendGoodsRecordActivity.this);
            dlg.setItemsArray(sitelist.toArray());
            dlg.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {

                @Override
                public void OnClick(Object value) {
                    endSiteLabel.setText(value.toString());
                }
            });
            dlg.show();
        } else if (v == sendSiteLabel) {
            OptionPickerDialog<Object> dlg = new OptionPickerDialog<>(SendGoodsRecordActivity.this);
            // Without app permission 1 for this screen's tag, the sending-site picker offers only
            // the user's own site, so such a user can only query from that site.
            if (AppSettings.getInstance().hasAppPermission(tag, 1)) {
                dlg.setItemsArray(sitelist.toArray());
            } else {
                dlg.setItemsArray(new String[]{AppSettings.getInstance().getCurrentUser().getBSite()});
            }

            dlg.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {

                @Override
                public void OnClick(Object value) {
                    sendSiteLabel.setText(value.toString());
                }
            });
            dlg.show();
        } else if (v == searchButton) {
            // The dialog is created once and reused. The listener reads the labels when a range is
            // chosen, not when the button is pressed, so picks made in between still count.
            if (dateRangeDialog == null) {
                dateRangeDialog = new DateRangeDialog(this);
            }
            dateRangeDialog.setOnRangeSelectListener(new DateRangeDialog.OnRangeSelectListener() {

                @Override
                public void OnClick(String date1, String date2) {
                    // "%%" stands for every site
                    String esite = endSiteLabel.getText().toString();
                    if (esite.equals("全部")) {
                        esite = "%%";
                    }
                    String bsite = sendSiteLabel.getText().toString();
                    if (bsite.equals("全部")) {
                        bsite = "%%";
                    }

                    // For example, a sending label of 全部 and a receiving label naming one site
                    // send bsite "%%" with that site's text as esite.
                    loadRecords(bsite, esite, date1, date2);
                }
            });
            dateRangeDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught, a toast is shown and the activity finishes.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_send_goods_record);
            // InitUI must run before DataToUI, because the first load needs loadingHelper and the
            // title row in tableHelper.
            InitUI();
            DataToUI();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Posts the procedure with the two sites and the two time bounds. The loading dialog opens in
     * onStart and is dismissed on success, on parse error and on failure. refreshData(0) is
     * reached only when parsing throws nothing.
     */
    private void loadRecords(String bsite, String esite, String date1, String date2) {
        ApiClient client = new ApiClient();
        ServiceRequest2 req = new ServiceRequest2("QSP_GET_LOCAL_REMAIN_SITE_APP_V3");
        req.putParam("bsite", bsite);
        req.putParam("esite", esite);
        req.putParam("t1", date1);
        req.putParam("t2", date2);

        client.postRequest(req, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int info) {
                try {

                    tableHelper.loadFromJsonString(result, new TableDataFiller.RowCellListener() {

                        @Override
                        public void onCellLoaded(TableRow row, TableCell titleCell, TableCell cell) {
                            // Replaces the raw state value with the text returned by
                            // DateUtils2.getShipmentStatus.
                            if (titleCell.Value.equals("状态")) {
                                cell.Value = DateUtils2.getShipmentStatus(cell.Value);
                            }
                            if (titleCell.Value.equals("库存天数")) {
                                try {
                                    // row.Tag holds the row's JSON object. Slashes in billdate
                                    // become dashes before daysSince counts the days; any error
                                    // leaves the cell as it was.
                                    cell.Value = DateUtils2.daysSince(((JSONObject) row.Tag).getString("billdate").replace("/", "-"));
                                } catch (Exception e) {
                                }
                            }
                            if (titleCell.Value.equals("单车毛利")) {
                                cell.BG_Color = getResources().getColor(R.color.lightpink);
                                // An empty margin counts as 0, so it neither throws nor colours
                                // the row. A value that isn't a number throws, and the catch below
                                // aborts the whole load.
                                double vl = TextUtils.isEmpty(cell.Value) ? 0.0 : Double.parseDouble(cell.Value);
                                // A negative margin turns the whole row orange, while the margin
                                // cell itself keeps its pink background.
                                if (vl < 0) {
                                    row.BG_Color = getResources().getColor(R.color.orange);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // On a parse error refreshData is skipped, so the table is not redrawn.
                    loadingHelper.dismissDialog();
                    loadingHelper.showError(e.getMessage());
                    return;
                }
                loadingHelper.dismissDialog();
                loadingHelper.refreshData(0);
            }

            @Override
            public void onFailure(String error) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(error);
            }
        });
    }
}
