/*
 * Queries arrival records between an origin site and a destination site over a date range and
 * shows them in a wide table. InitUI defines the header row, whose cells pair a display title with
 * a JSON key, and stores it in the TableDataFiller. DataToUI then queries today for every origin
 * and the user's own site as destination. The site labels and the search button open pick dialogs
 * whose results feed queryRemainSites, where "全部" becomes the "%%" wildcard. Each response is
 * parsed by tableHelper, with the status decoded and stock days computed per row;
 * progressHelper.refreshData is then called, and since this activity is its refresh listener,
 * OnRefreshData fills the table.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateRangeDialog;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UITable_New;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 到货登记
 */
public class ArrivalGoodsRecordActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {

    /**
     * 开始站点
     */
    private TextView labSiteText;
    /**
     * 到达站点
     */
    private TextView labESiteText;
    /**
     * 表格
     */
    private UITable_New table;
    /**
     * 搜索按钮
     */
    private Button searchButton;
    /**
     * 日期筛选框
     */
    private DateRangeDialog filterDialog;
    /**
     * Shows the loading dialog and request errors, and is set up with this activity as its refresh
     * listener.
     */
    private MessageHelper progressHelper;
    /**
     * Holds the header row and the data loaded from the last response; OnRefreshData renders them
     * into the table.
     */
    private TableDataFiller tableHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is inside the try as well, so any failure during setup shows a toast and
        // closes the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_arrival_goods_record);

            InitUI();
            DataToUI();
        } catch (Exception ex) {

            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void DataToUI() {

        // t1 is today's date alone and t2 is the same date plus 23:59:59, so the default range
        // covers the whole current day. The origin "%%" matches every site, which is why
        // labSiteText starts as "全部".
        Date d = new Date();
        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = f1.format(d);
        String todayStr2 = todayStr + " 23:59:59";
        queryRemainSites("%%", AppSettings.getInstance().getCurrentUser().getBSite(),
                todayStr,
                todayStr2);

    }

    public void InitUI() {
        labSiteText = (TextView) this.findViewById(R.id.labSite);
        labESiteText = (TextView) this.findViewById(R.id.labESite);
        table = (UITable_New) findViewById(R.id.lv);
        searchButton = (Button) this.findViewById(R.id.btnSearch);

        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        progressHelper.setCancelable(true);


        labESiteText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        labSiteText.setOnClickListener(this);

        // The labels start out matching the default query in DataToUI: the destination is the
        // user's own site and the origin is all sites.
        labESiteText.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        labSiteText.setText("全部");


        tableHelper = new TableDataFiller(this);
        tableHelper.setDefaultLineColor(table);

        // Each cell pairs a display title with the JSON key its value comes from; 库存天数 has no key
        // and is computed in onSuccess. The titles "状态" and "库存天数" must stay equal to the strings
        // tested in onCellLoaded, or decoding and day counting stop applying.
        TableRow titleRow = new TableRow();
        titleRow.AddColum(tableHelper.makeCell("序号", ""));
        titleRow.AddColum(tableHelper.makeCell("状态", "state"));
        titleRow.AddColum(tableHelper.makeCell("运单号", "unit"));
        titleRow.AddColum(tableHelper.makeCell("托运日期", "billdate"));
        titleRow.AddColum(tableHelper.makeCell("到站日期", "arriveddate"));
        titleRow.AddColum(tableHelper.makeCell("发站", "bsite"));
        titleRow.AddColum(tableHelper.makeCell("到站", "esite"));
        titleRow.AddColum(tableHelper.makeCell("中转地", "middlesite"));
        titleRow.AddColum(tableHelper.makeCell("发货人", "shipper"));
        titleRow.AddColum(tableHelper.makeCell("收货人", "consignee"));
        titleRow.AddColum(tableHelper.makeCell("收货人电话", "consigneetel"));
        titleRow.AddColum(tableHelper.makeCell("收货人手机", "consigneemb"));
        titleRow.AddColum(tableHelper.makeCell("收货人地址", "addr"));
        titleRow.AddColum(tableHelper.makeCell("品名", "product"));
        titleRow.AddColum(tableHelper.makeCell("总件数", "qty", true));
        titleRow.AddColum(tableHelper.makeCell("实到件数", "factqty", true));
        titleRow.AddColum(tableHelper.makeCell("重量", "weight", true));
        titleRow.AddColum(tableHelper.makeCell("体积", "volumn", true));
        titleRow.AddColum(tableHelper.makeCell("提付", "accarrived", true));
        titleRow.AddColum(tableHelper.makeCell("回扣", "acchuikou", true));
        titleRow.AddColum(tableHelper.makeCell("业务员", "yewuyuan"));
        titleRow.AddColum(tableHelper.makeCell("制单人", "createby"));
        titleRow.AddColum(tableHelper.makeCell("收货网点", "webid"));
        titleRow.AddColum(tableHelper.makeCell("代收货款", "accdaishou", true));
        titleRow.AddColum(tableHelper.makeCell("备注", "remark"));
        titleRow.AddColum(tableHelper.makeCell("交接方式", "okprocess"));
        titleRow.AddColum(tableHelper.makeCell("付款方式", "acctype"));
        titleRow.AddColum(tableHelper.makeCell("发车批次", "inonevehicleflag"));
        titleRow.AddColum(tableHelper.makeCell("转到网点", "sendtosite"));
        titleRow.AddColum(tableHelper.makeCell("库存天数", ""));
        titleRow.AddColum(tableHelper.makeCell("修改备注", ""));
        titleRow.AddColum(tableHelper.makeCell("基本运费", "acctrans", true));
        titleRow.AddColum(tableHelper.makeCell("司机", "chauffer"));
        titleRow.AddColum(tableHelper.makeCell("司机电话", "chauffermb"));

        // Must be set before any response is loaded, which onCreate ensures by running InitUI
        // before DataToUI.
        tableHelper.titleRow = titleRow;

    }

    @Override
    public void OnRefreshData(int InputMessage) {
        // InputMessage is ignored, and every refresh redraws the whole table from tableHelper.
        tableHelper.fillTable(table);

    }

    @Override
    public void onClick(View v) {

        // The site list is rebuilt on every click, with "全部" first and then each configured site's
        // toString.
        ArrayList<String> sites = new ArrayList<>();
        sites.add("全部");
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            sites.add(AppSettings.getInstance().getSites().get(i).toString());
        }

        if (v == labESiteText) {

            SearchSingleDialog dlg = new SearchSingleDialog<String>(this);
            // Users who have permission 1 on this activity's tag may pick any destination; all
            // others get only their own site.
            if (AppSettings.getInstance().hasAppPermission(tag, 1)) {
                dlg.setItemsArray(sites.toArray());
            } else {
                dlg.setItemsArray(new String[]{AppSettings.getInstance().getCurrentUser().getBSite()});
            }
            dlg.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    labESiteText.setText(item.toString());

                }
            });
            dlg.show();

        } else if (v == labSiteText) {

            // The origin choice is offered in full without a permission check.
            SearchSingleDialog dlg = new SearchSingleDialog<String>(this);
            dlg.setItemsArray(sites.toArray());
            dlg.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    labSiteText.setText(item.toString());

                }
            });
            dlg.show();

        } else if (v == searchButton) {

            // The date dialog is created once and reused, but its listener is replaced on each
            // click and reads the site labels at the moment a range is chosen.
            if (filterDialog == null) {
                filterDialog = new DateRangeDialog(this);
            }

            filterDialog.setOnRangeSelectListener(new DateRangeDialog.OnRangeSelectListener() {
                @Override
                public void OnClick(String beginDate, String endDate) {

                    String eSite = labESiteText.getText().toString();
                    // "全部" maps to the "%%" wildcard, and any other label is sent as shown.
                    if (eSite.equals("全部"))
                        eSite = "%%";

                    String bSite = labSiteText.getText().toString();
                    if (bSite.equals("全部"))
                        bSite = "%%";

                    queryRemainSites(bSite,
                            eSite,
                            beginDate,
                            endDate);

                }
            });
            filterDialog.show();

        }
    }


    /**
     * Sends the four values as the named parameters bsite, esite, t1 and t2. The loading dialog
     * opens in onStart and is dismissed on each exit path of onFailure and onSuccess.
     */
    private void queryRemainSites(String bSite, String eSite, String t1, String t2) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_REMOTE_REMAIN_SITE_APP_V3");
        request.putParam("bsite", bSite);
        request.putParam("esite", eSite);
        request.putParam("t1", t1);
        request.putParam("t2", t2);

        new ApiClient().postRequest(request, new ApiClient.StringCallback() {

            @Override
            public void onFailure(String message) {
                progressHelper.dismissDialog();
                progressHelper.showError(message);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();

            }

            @Override
            public void onSuccess(String jsonData, int id) {
                try {
                    tableHelper.loadFromJsonString(jsonData, new TableDataFiller.RowCellListener() {
                        @Override
                        public void onCellLoaded(TableRow row, TableCell titleCell, TableCell cell) {

                            // The status code is replaced by the text from
                            // DateUtils2.getShipmentStatus.
                            if (titleCell.Value.equals("状态")) {
                                cell.Value = DateUtils2.getShipmentStatus(cell.Value);
                            }

                            if (titleCell.Value.equals("库存天数")) {
                                try {
                                    // row.Tag holds the row's JSON object, and the slashes in
                                    // billdate become hyphens before the days since it are
                                    // counted. More than 7 days colours the whole row orange, so 8
                                    // does and 7 does not. An exception at any step is swallowed,
                                    // which ends only this cell's handling and leaves the row
                                    // uncoloured.
                                    JSONObject item = (JSONObject) row.Tag;

                                    cell.Value = DateUtils2.daysSince(item.getString("billdate").replace("/", "-"));
                                    if (Integer.parseInt(cell.Value) > 7) {
                                        row.BG_Color = getResources().getColor(R.color.orange);
                                    }
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                            }
                        }
                    });
                } catch (Exception ex) {

                    // A parse failure closes the dialog, shows the message and returns before the
                    // refresh, so no redraw happens for this response.
                    progressHelper.dismissDialog();
                    progressHelper.showError(ex.getMessage());
                    return;
                }

                progressHelper.dismissDialog();
                // 0 is passed as the message, and OnRefreshData does not use it.
                progressHelper.refreshData(0);
            }
        });

    }

}
