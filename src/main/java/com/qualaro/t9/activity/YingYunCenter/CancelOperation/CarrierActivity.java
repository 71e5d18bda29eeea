/*
 * Shows the carrier list and filters it locally while the user types. onCreate sets up the search
 * bar with this activity as its listener and then calls loadCarriers, which sends the
 * QSP_GET_CYGS_APP_V3 request through ApiClient with a CarrierLoadCallback. OnRefreshData with
 * step 0 binds a new adapter to allCarriers. Each search change rebuilds allCarriers from
 * filteredCarriers. The add button opens AddCarrierActivity with request code 1, and returning
 * with that code reloads the list.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qualaro.t9.adapter.CarrierListAdapter;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchGeneralView;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是承运商页面
 * 实现了承运商页面界面刷新及点击
 */
public class CarrierActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, SearchGeneralView.SearchListener {

    MessageHelper pageHelper;
    /**
     * The list the adapter shows; each search clears it and refills it from filteredCarriers.
     */
    List<cygs> allCarriers = new ArrayList<cygs>();	//列表中显示的承运商
    /**
     * The pool that searches draw from; this class only reads it.
     */
    List<cygs> filteredCarriers = new ArrayList<cygs>();
    private CarrierListAdapter adapter;

    /**
     *
     * @param savedInstanceState 在方法内调用initViews，loadCarriers，初始化页面及加载承运商列表
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.activity_carrier);
        initViews();
        loadCarriers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 reloads the list, whatever the result code; other codes return
        // before reaching super.
        if (requestCode != 1) {
            return;
        }

        switch (requestCode) {
            case 1://刷新页面
                loadCarriers();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 数据加载完成后的回调，step为0时刷新列表
     * @param step 回调步骤
     */
    @Override
    public void OnRefreshData(int step) {
        // A new adapter is built over allCarriers each time; the trailing 2 is passed to the
        // adapter unchanged.
        if(step == 0) {
            adapter = new CarrierListAdapter(this, allCarriers,2);
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View v) {}

    /**
     * 这个方法实现加载承运商列表
     * 将查询结果加载在列表中
     */
    public void loadCarriers() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_CYGS_APP_V3");
        ApiClient apiClient = new ApiClient();
        apiClient.send(request, new CarrierLoadCallback(this));
    }

    /**
     * 这个方法实现新增承运商点击
     * 当点击了+,跳转到 AddCarrierActivity 页面
     */
    @Override
    public void onAddClick() {
        Intent intent = new Intent(this,AddCarrierActivity.class);
        intent.putExtra("title", "新增承运商");
        // Started with request code 1, so the list reloads when the user comes back from adding.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSearchOpened() {}

    @Override
    public void onSearchClose() {}

    /**
     * 这个方法实现通过搜索查询承运商
     * @param keyword 搜索文本框是输入的字
     */
    @Override
    public void onSearchTextChanged(String keyword) {
        // Matching is a plain substring test on name, contact and site. An empty keyword matches
        // every carrier, since contains("") is true; "物流" keeps any carrier whose name, contact or
        // site contains it.
        allCarriers.clear();
        for(int i=0;i<filteredCarriers.size();i++) {
            cygs carrier = filteredCarriers.get(i);
            if(carrier.getGsname().contains(keyword)||carrier.getMan().contains(keyword)||carrier.getBsite().contains(keyword)) {
                allCarriers.add(carrier);
            }
        }
        // Rebuilds the adapter rather than notifying the old one; the list shows the new
        // allCarriers.
        adapter = new CarrierListAdapter(this, allCarriers,2);
        listView.setAdapter(adapter);
    }
    @Override
    public void onSearchRefresh() {
        // Reloads from the server and does not reapply the current keyword.
        loadCarriers();
    }

    /**
     * 这个方法初始化界面并设置了搜索
     */
    public void initViews(){
        // Registers this activity with pageHelper as its RefreshListener and makes it cancelable,
        // the same setup AddVehicleActivity uses.
        pageHelper = new MessageHelper(this);
        pageHelper.setRefreshListener(this);
        pageHelper.setCancelable(true);
        searchView = (SearchGeneralView)findViewById(R.id.searchGeneralView);//搜索控件

        listView = (ListView)findViewById(R.id.lv_carrier);  //承运商列表控件

        // Each of these calls enables a feature of the search bar; the last one routes add, search
        // and refresh events to this activity.
        searchView.enableSearch();						//设置搜索控件搜索框可以展开
        searchView.showSearchIcon();					//设置搜索控件显示搜索图标
        searchView.setFocusable();						//设置搜索控件可以输入文字
        searchView.setAutoSearch();					//设置自动搜索
        searchView.setSearchEditTextHint("公司名称/联系人/到站");	//设置搜索的开始提示文字
        searchView.setOnSearchClickListener(this);    //设置搜索栏监听
    }

    //以下是控件定义区
    private SearchGeneralView searchView;
    private ListView listView;

    /**
     * Left empty; the list is filled through OnRefreshData and onSearchTextChanged.
     */
    @Override
    public void DataToUI() {
    }
}
