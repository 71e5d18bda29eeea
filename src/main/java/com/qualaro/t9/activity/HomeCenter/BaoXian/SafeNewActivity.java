/*
 * Insurance center list with two modes: by vehicle, showing MaoLi rows, and by unit, showing Fetch
 * rows. A DateSiteDialog collects dates and sites, and its search listener stores them and calls
 * loadList. loadList picks a request name by mode and sendRequest posts it through ApiClient. On
 * success the parsed list becomes the mode's visible list and is copied into that mode's full
 * list, then refreshData is called with code 1 or 2, and OnRefreshData maps that code to a fresh
 * adapter. Typing in the search box refilters the visible list from the full list, and the loading
 * flag blocks overlapping loads and filtering while a request runs.
 */
package com.qualaro.t9.activity.HomeCenter.BaoXian;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.InsureCenterAdapter;
import com.qualaro.t9.adapter.InsureListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.model.MaoLi;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSiteDialog;
import com.qualaro.t9.widget.WGClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SafeNewActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, TextWatcher {
    private RelativeLayout unitLayout;
    private RelativeLayout carLayout;
    private ImageView unitIcon;
    private ImageView carIcon;
    private TextView unitLabel, carLabel;
    private WGClearEditText searchEdit;
    private ListView listView;

    /**
     * Each mode has a visible list backing the adapter and a full list holding the last complete
     * result, which the text filter reads from.
     */
    private List<Fetch> fetchList = new ArrayList<>();
    private List<Fetch> fetchAllList = new ArrayList<>();
    private List<MaoLi> maoLiList = new ArrayList<>();
    private List<MaoLi> maoLiAllList = new ArrayList<>();
    private InsureCenterAdapter fetchAdapter;
    private InsureListAdapter maoLiAdapter;

    private MessageHelper toastHelper;
    private DateSiteDialog siteFilterDialog;

    /**
     * true is vehicle mode, with request code 2 and MaoLi rows; false is unit mode, with code 1
     * and Fetch rows.
     */
    private boolean vehicleMode = true;
    /**
     * These fields keep the last searched dates and site patterns so switching tabs can repeat the
     * query; an empty queryParam1 means no search has run yet.
     */
    private String queryParam1 = "", queryParam2 = "", beginSite = "", endSite = "";
    private boolean loading = false;

    @Override
    public void DataToUI() {
        // The isShowing check makes a second call harmless: InitUI's onClick already opens the
        // dialog before the first search, so the DataToUI call from onCreate that follows does
        // nothing.
        if (siteFilterDialog != null && !siteFilterDialog.isShowing())
            siteFilterDialog.show();
    }

    public void InitUI() {
        searchEdit = (WGClearEditText) findViewById(R.id.tbSearch);
        listView = (ListView) findViewById(R.id.lvList);
        setTitle("投保中心");
        unitLayout = (RelativeLayout) findViewById(R.id.rlayUnit);
        carLayout = (RelativeLayout) findViewById(R.id.rlayCar);
        unitIcon = (ImageView) findViewById(R.id.ivUnit);
        carIcon = (ImageView) findViewById(R.id.ivCar);
        unitLabel = (TextView) findViewById(R.id.labUnit);
        carLabel = (TextView) findViewById(R.id.labCar);

        unitLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);

        toastHelper = new MessageHelper(this);
        toastHelper.setRefreshListener(this);
        searchEdit.addTextChangedListener(this);

        ArrayList<String> siteList = PrintUtils.getAllBsiteNames();
        siteFilterDialog = new DateSiteDialog(SafeNewActivity.this);
        siteFilterDialog.setSendSites(siteList);
        siteFilterDialog.setReceiveSites(siteList);
        siteFilterDialog.setDefaultSendSite(AppSettings.getInstance().getCurrentUser().getBSite());
        siteFilterDialog.setOnSearchListener(new DateSiteDialog.SearchListener() {
            @Override
            public void onSearch(String beginDate, String endDate, String sendSite, String receiveSite) {
                // "全部" means no site filter, so a match-all pattern is passed instead
                String bSite = sendSite.equals("全部") ? "%%" : sendSite;
                // The receive site is wrapped in % on both sides, so "X" becomes "%X%", while a
                // chosen send site is passed as is.
                String eSite = receiveSite.equals("全部") ? "%%" : ("%" + receiveSite + "%");
                queryParam1 = beginDate;
                queryParam2 = endDate;
                SafeNewActivity.this.beginSite = bSite;
                SafeNewActivity.this.endSite = eSite;
                loadList(beginDate, endDate, bSite, eSite);
            }
        });

        // Without permission app_h702 the unit tab is hidden, so only vehicle mode can be chosen.
        if (!AppSettings.getInstance().hasPermission("app_h702")) {
            unitLayout.setVisibility(View.GONE);
        }

        // Simulating a tap on the car tab starts in vehicle mode and sets the tab visuals; with no
        // stored query it opens the filter dialog.
        SafeNewActivity.this.onClick(carLayout);
    }

    @Override
    public void OnRefreshData(int resultCode) {
        if (1 == resultCode) {
            // A new adapter is built every time because onSuccess assigns a newly parsed list to
            // fetchList or maoLiList, and an older adapter would still point at the previous list.
            fetchAdapter = new InsureCenterAdapter(this, fetchList);
            listView.setAdapter(fetchAdapter);
        } else if (2 == resultCode) {
            maoLiAdapter = new InsureListAdapter(this, maoLiList);
            listView.setAdapter(maoLiAdapter);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // During a load the lists are about to be replaced, so filtering waits for the callback.
        if (loading)
            return;
        // Matching uses String.contains, so it is case-sensitive; an empty key matches every row,
        // which restores the full list when the box is cleared.
        String key = s.toString();
        if (vehicleMode) {
            // The visible list is cleared in place rather than replaced, so the adapter that holds
            // this same list object shows the filtered rows after notifyDataSetChanged.
            maoLiList.clear();
            for (MaoLi maoLi : maoLiAllList) {
                if (maoLi.getVehicleno().contains(key)
                        || maoLi.getInonevehicleflag().contains(key)
                        || maoLi.getBsite().contains(key)
                        || maoLi.getEsite().contains(key)) {
                    maoLiList.add(maoLi);
                }
            }
        } else {
            fetchList.clear();
            for (Fetch fetch : fetchAllList) {
                if (fetch.getUnit().contains(key)
                        || fetch.getBsite().contains(key)
                        || fetch.getEsite().contains(key)
                        || fetch.getBillno().contains(key)) {
                    fetchList.add(fetch);
                }
            }
        }
        // Before the first successful load the list view has no adapter, hence the null check.
        BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Any view other than unitLayout, including carLayout, selects vehicle mode.
        if (v == unitLayout) {
            vehicleMode = false;
            unitIcon.setVisibility(View.VISIBLE);
            carIcon.setVisibility(View.GONE);
            unitLabel.setTextColor(getResources().getColor(R.color.kanban_blue_color));
            carLabel.setTextColor(getResources().getColor(R.color.gray));
        } else {
            vehicleMode = true;
            unitIcon.setVisibility(View.GONE);
            carIcon.setVisibility(View.VISIBLE);
            unitLabel.setTextColor(getResources().getColor(R.color.gray));
            carLabel.setTextColor(getResources().getColor(R.color.kanban_date_color));
        }
        // Before the first search, switching tabs opens the dialog; afterwards the stored dates
        // and sites are reused to load the newly selected mode.
        if (TextUtils.isEmpty(queryParam1))
            DataToUI();
        else
            loadList(queryParam1, queryParam2, beginSite, endSite);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_new);

        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.safe_menu, menu);
        menu.findItem(R.id.action_look).setVisible(AppSettings.getInstance().hasPermission("app_h703"));
        menu.findItem(R.id.action_record).setVisible(AppSettings.getInstance().hasPermission("app_h704"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_look) {
            Intent vIntent = new Intent(SafeNewActivity.this, PremiumBalanceActivity.class);
            vIntent.putExtra("Title", "保险预存款信息");
            startActivity(vIntent);
        } else if (id == R.id.action_search) {
            DataToUI();
        } else if (id == R.id.action_record) {
            Intent intent = new Intent(SafeNewActivity.this, SafeRecordActivity.class);
            intent.putExtra("Title", "投保订单记录");
            startActivity(intent);
        }


        return super.onOptionsItemSelected(item);
    }

    private void loadList(String beginDate, String endDate, String sendSite, String receiveSite) {
        // A call made while a request is in flight is ignored, so only one request runs at a time.
        if (loading)
            return;

        // The request name and the result code both follow vehicleMode, so onSuccess parses the
        // matching row type.
        ServiceRequest2 vRequest = new ServiceRequest2(vehicleMode ? "QSP_GET_LQSAFE_Vehicle_APP_V3" : "QSP_GET_LQSAFE_UNIT_APP_V3");
        vRequest.putParam("t1", beginDate);
        vRequest.putParam("t2", endDate);
        vRequest.putParam("bsite", sendSite);
        vRequest.putParam("esite", receiveSite);
        sendRequest(vRequest, vehicleMode ? 2 : 1);
    }

    public void sendRequest(ServiceRequest2 vRequest, final int resultCode) {
        // The flag is set before posting and cleared in onFailure and at the end of onSuccess.
        loading = true;
        new ApiClient().postRequestWithCallback(vRequest, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String errMsg) {
                toastHelper.dismissDialog();
                toastHelper.showError(errMsg);
                loading = false;
            }

            @Override
            public void onStart() {
                toastHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int totalCount) {

                try {
                    if (1 == resultCode) {
                        // The parsed list replaces the visible list object and its elements are
                        // copied into the full list, so later filtering can clear the visible list
                        // without losing rows; both full lists are cleared so no stale rows from
                        // the other mode remain.
                        fetchList = JSON.parseArray(result, Fetch.class);
                        fetchAllList.clear();
                        maoLiAllList.clear();
                        fetchAllList.addAll(fetchList);
                        toastHelper.refreshData(1);
                    } else if (2 == resultCode) {
                        maoLiList = JSON.parseArray(result, MaoLi.class);
                        fetchAllList.clear();
                        maoLiAllList.clear();
                        maoLiAllList.addAll(maoLiList);
                        toastHelper.refreshData(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing fails, the raw result text is shown as the error.
                    toastHelper.showError(result);
                }
                // The flag is reset after either branch or a caught exception, and only then is
                // the progress dialog closed.
                loading = false;
                toastHelper.dismissDialog();

            }
        });
    }

}
