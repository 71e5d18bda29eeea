/*
 * Lists scanned-into-storage records for a date range and sending site, filters them live by the
 * search box, shows count, weight and volume totals, and lets the user reprint or cancel a record.
 * Startup runs InitUI then DataToUI, which calls loadRecords for a three-day window; the server
 * reply fills allRecords and displayedRecords, and MessageHelper.refreshData(0) comes back through
 * OnRefreshData to rebind the list and totals. Row actions arrive in onTextConfirmed by tag:
 * reprint goes through reprintRecord and refreshData(1) to the print dialog, and delete goes
 * through a confirm dialog to deleteRecord. allRecords holds the last full result, while
 * displayedRecords is the filtered subset the adapter shows.
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PackageListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSiteDialog;
import com.qualaro.t9.widget.PrintChoiceDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StorageRrcordActivity extends BaseActivity implements MessageHelper.RefreshListener, TextWatcher, ValueCallback {

    private ListView listView;
    private TextView totalLabel;
    private EditText searchInput;
    /**
     * Full result of the last load; replaced with a new list on each successful load and used as
     * the source for every filter pass.
     */
    private ArrayList<Package_load> allRecords;
    /**
     * The list the adapter is bound to; it is only cleared and refilled, never reassigned, so the
     * adapter keeps seeing the same object.
     */
    private ArrayList<Package_load> displayedRecords;
    PackageListAdapter adapter;

    private DateSiteDialog searchDialog = null;
    private MessageHelper progressHelper;


    /**
     * Position indexes displayedRecords, so it refers to the filtered row the user tapped. An
     * empty reply shows "no waybill" and returns before refreshData(1), so no print dialog opens.
     */
    private void reprintRecord(int position) {
        ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
        request.putParam("unit", displayedRecords.get(position).getUnit());
        new ApiClient().postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String content, int code) {
                progressHelper.dismissDialog();
                try {
                    List<KuaiZhao> rows = JSON.parseArray(content, KuaiZhao.class);
                    if (rows != null && rows.size() != 0) {
                        KuaiZhao kuaiZhao2 = rows.get(0);
                        // Stored in the field before refreshData(1), because OnRefreshData reads
                        // kuaiZhao for the print dialog.
                        kuaiZhao = kuaiZhao2;
                        kuaiZhao2.adapterKztoUI();
                        ArrayList<DuoPinMing> DPM_List = kuaiZhao.AdapterDPMUi(kuaiZhao);
                        kuaiZhao.PrintDPM(DPM_List);
                    } else {
                        progressHelper.showError("查无运单...");
                        return;
                    }
                } catch (Exception e) {
                    progressHelper.showError(content);
                    return;
                }

                progressHelper.refreshData(1);
            }

            @Override
            public void onFailure(String error) {
                progressHelper.dismissDialog();
                progressHelper.showError(error);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }
        });
    }

    /**
     * Written by reprintRecord and read by OnRefreshData for id 1.
     */
    private KuaiZhao kuaiZhao;

    /**
     * Sums the weight and volume strings of the displayed rows only, counting empty strings as 0.
     * For example, weights "12.5", "" and "3" give 15.5 with a count of 3.
     */
    private void updateTotals() {

        float weight_sum = 0.0f;
        float volume_sum = 0.0f;

        for (int i = 0; i < displayedRecords.size(); i++) {

            Package_load item = displayedRecords.get(i);

            String weightStr = item.getWeight().equals("") ? "0" : item.getWeight();
            weight_sum += Float.parseFloat(weightStr);

            String volumeStr = item.getVolumn().equals("") ? "0" : item.getVolumn();
            volume_sum += Float.parseFloat(volumeStr);
        }

        String total = String.format("合计:%s条记录,重量：%s，体积：%s", displayedRecords.size(), weight_sum, volume_sum);
        totalLabel.setText(total);

    }

    /**
     * Default query from today minus three days (date only) to the end of today. If today is day
     * D, t1 is D-3 with no time part and t2 is D plus " 23:59:59". The site is the current user's
     * site.
     */
    @Override
    public void DataToUI() {
        Calendar cal = Calendar.getInstance();
        String endDate = DateUtils2.formatDate(cal.getTime(), "yyyy-MM-dd") + " 23:59:59";

        // Applied after endDate is formatted, so only the start date moves back.
        cal.add(Calendar.DAY_OF_YEAR, -3);
        String startDate = DateUtils2.formatDate(cal.getTime(), "yyyy-MM-dd");

        loadRecords(startDate, endDate, AppSettings.getInstance().getCurrentUser().getBSite());
    }

    /**
     * Must run before DataToUI, because loadRecords uses the lists, totalLabel and progressHelper
     * created here.
     */
    public void InitUI() {
        listView = (ListView) findViewById(R.id.lv);
        totalLabel = (TextView) findViewById(R.id.labTotal);
        searchInput = (EditText) findViewById(R.id.tbSearch);
        searchInput.addTextChangedListener(this);

        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        progressHelper.setCancelable(true);

        allRecords = new ArrayList<Package_load>();
        displayedRecords = new ArrayList<Package_load>();

        searchDialog = new DateSiteDialog(this);
        // The end site is hidden, and onSearch passes on only the two dates and the sending site.
        searchDialog.setEndSiteVisibility(View.GONE);
        searchDialog.setSendSites(AppSettings.getInstance().getSites());
        searchDialog.setOnSearchListener(new DateSiteDialog.SearchListener() {
            @Override
            public void onSearch(String t1, String t2, String site, String endSite) {
                loadRecords(t1, t2, site);
            }
        });
    }

    /**
     * Id 0 follows a load or a delete and rebuilds the adapter over displayedRecords, then the
     * totals. Id 1 follows a successful reprint.
     */
    @Override
    public void OnRefreshData(int id) {

        if (id == 0) {

            adapter = new PackageListAdapter(this, displayedRecords, true, true, true);
            listView.setAdapter(adapter);
            adapter.setActionListener(this);

            updateTotals();
        } else if (id == 1) {
            new PrintChoiceDialog(this, kuaiZhao).show();

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Rebuilds displayedRecords from allRecords on every edit, and an empty box restores all rows.
     * The adapter is null until the first load finishes, so only the totals update before then.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String text = s.toString();
        displayedRecords.clear();

        if (TextUtils.isEmpty(text)) {
            displayedRecords.addAll(allRecords);
        } else {
            List<Package_load> result = SearchFilter.filterPackageLoads(allRecords, text);
            displayedRecords.addAll(result);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        updateTotals();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_rrcord);

        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search:

                if (searchDialog != null && !searchDialog.isShowing()) {
                    searchDialog.show();
                }

                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Both lists are cleared and the label reset to zeros before the request, so old rows and
     * totals are gone while the new load runs.
     */
    private void loadRecords(String startDate, String endDate, String site) {
        allRecords.clear();
        displayedRecords.clear();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        String total = String.format("合计:%s条记录,重量：%s，体积：%s", 0, 0, 0);
        totalLabel.setText(total);

        // The all-sites choice is sent as "%%" instead of its display label.
        String param_site = site.equals("全部") ? "%%" : site;

        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SCANING_RECORD_APP_V3");

        request.putParam("t1", startDate);
        request.putParam("t2", endDate);
        request.putParam("site", param_site);

        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String content, int code) {

                try {
                    // Any text already in the search box is not applied here; all loaded rows show
                    // until the text changes.
                    allRecords = new ArrayList<Package_load>(JSON.parseArray(content, Package_load.class));

                    displayedRecords.addAll(allRecords);

                } catch (Exception e) {
                    // After a parse error refreshData(0) still runs, so the list is rebound empty.
                    progressHelper.showError(content + e.getMessage());
                }

                progressHelper.dismissDialog();
                progressHelper.refreshData(0);
            }

            @Override
            public void onFailure(String error) {
                progressHelper.showError(error);
                progressHelper.dismissDialog();
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }
        });
    }

    /**
     * The reply is an array whose first object carries "num"; a value above zero counts as
     * success. On success the local scan entry of type 8 for the unit is deleted, and the item is
     * removed from both lists.
     */
    private void deleteRecord(Package_load item) {

        ServiceRequest2 request = new ServiceRequest2("USP_DELETE_SCANING_V3");

        request.putParam("unit", item.getUnit());

        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String content, int code) {
                progressHelper.dismissDialog();

                try {
                    JSONArray jsonList = JSON.parseArray(content);
                    // An empty array counts as 0 and takes the failure path.
                    int n = jsonList.size() > 0 ? jsonList.getJSONObject(0).getInteger("num") : 0;
                    if (n > 0) {
                        progressHelper.showToast("取消扫描入库操作成功！");

                        PdaScanHelper.deleteByUnitAndType(item.getUnit(), 8);

                        allRecords.remove(item);
                        displayedRecords.remove(item);

                    } else {
                        progressHelper.showToast("取消扫描入库操作失败！");
                    }

                    // Runs on both success and failure, so the adapter and totals are rebuilt
                    // either way.
                    progressHelper.refreshData(0);

                } catch (Exception e) {
                    progressHelper.showError(content);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHelper.dismissDialog();
                progressHelper.showError(error);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }
        });
    }

    /**
     * "补打印" reprints and "删除" asks for confirmation before deleting. The selected item is taken
     * before the dialog opens, so the confirmed delete acts on that record even if the filter
     * changes meanwhile.
     */
    @Override
    public void onTextConfirmed(String tag, int position) {
        if (tag.equals("补打印")) {
            reprintRecord(position);
        } else if (tag.equals("删除")) {
            Package_load selectedItem = displayedRecords.get(position);

            final UiDialog dg = new UiDialog(this);
            dg.setMessage(String.format("是否取消运单号[%s]扫描入库?", selectedItem.getUnit()));
            dg.addPlainButton("取消");
            dg.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String id) {
                    deleteRecord(selectedItem);
                }
            });
            dg.show();

        }
    }
}
