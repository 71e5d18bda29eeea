/*
 * Lists the freight prices of the carrier passed in as extra "obj", and supports search and adding
 * a price. `loadData` asks the server for prices using the carrier's name. A type 0 refresh binds
 * `displayList` to a new `OutCygsAdapter`, and a type 1 refresh reloads. Searching narrows
 * `allPrices` into `displayList` by substring. Returning from the add screen with request code 1
 * triggers a reload.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.OutCygsAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.OutCygs;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchGeneralView;

import java.util.ArrayList;
import java.util.List;

public class OutCygsActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, SearchGeneralView.SearchListener {
    /**
     * The full list from the last load. `filterList` only reads it, so each new search starts
     * again from every price.
     */
    List<OutCygs> allPrices = new ArrayList<>();                                // 所有运价
    List<OutCygs> displayList = new ArrayList<>();                              // 展示的运价
    MessageHelper loadingHelper;
    private ListView listView;                                                  // 列表展示    
    private SearchGeneralView searchView;                                       // 搜索框视图
    private OutCygsAdapter priceAdapter;                                // 运价适配器
    private cygs carrier;                                           // 携带的数据cygs

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnRefreshData(int requestType) {
        // Type 0 binds a fresh adapter over `displayList` as it stands at that moment. Type 1 asks
        // the server again, and other types are ignored.
        if (requestType == 0) {
            priceAdapter = new OutCygsAdapter(this, displayList, loadingHelper);
            listView.setAdapter(priceAdapter);
        }

        if (requestType == 1) {
            loadData();
        }
    }

    @Override
    public void onSearchExpand() {

    }

    @Override
    public void filterList(String key) {
        // Rebuilds `displayList` from `allPrices`, keeping rows whose station, address or phone
        // contains the key. An empty key keeps every row, and key "138" keeps any price whose
        // phone contains 138. All three getters must return non-null.
        displayList.clear();
        for (int i = 0; i < allPrices.size(); i++) {
            OutCygs op = allPrices.get(i);
            if (op.getEsite().contains(key)
                    || op.getEsiteaddress().contains(key)
                    || op.getTel().contains(key)) {
                displayList.add(op);
            }
        }
        // A new adapter replaces the old one after every filter instead of notifying the existing
        // one.
        priceAdapter = new OutCygsAdapter(this, displayList, loadingHelper);
        listView.setAdapter(priceAdapter);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(this, AddOutCygsActivity.class);
        intent.putExtra("title", "新增运价");
        // The new price is tied to this carrier by name. It is started with request code 1, so the
        // list reloads when the user comes back from adding.
        intent.putExtra("gsname", carrier.getGsname());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSearchCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 from the add screen is handled. The result code is not checked, so a
        // cancelled add also reloads, and other request codes return before the base class runs.
        if (requestCode != 1) {
            return;
        }
        if (requestCode == 1) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outcygs);
        this.setTitle("运价");
        Intent intent = getIntent();
        // This is read before `initViews` and `loadData`, because the price request is keyed by
        // this carrier's name.
        carrier = (cygs) intent.getSerializableExtra("obj");    // 获取携带的cygs数据
        initViews();
        loadData();
    }

    //	Load Data
    public void loadData() {
        ServiceRequest2 pq = new ServiceRequest2("QSP_GET_OUTCYGS_PRICE_APP_V3");
        // The parameter is named "outcygs" but carries the carrier's `gsname`.
        pq.putParam("outcygs", carrier.getGsname());
        (new ApiClient()).request(pq, new LoadPricesCallback(this));
    }

    public void initViews() {
        loadingHelper = new MessageHelper(this);                                // 加载帮助类
        loadingHelper.setRefreshListener(this);
        loadingHelper.setShowProgress(true);

        searchView = (SearchGeneralView) findViewById(R.id.searchGeneralView);  // 搜索框
        listView = (ListView) findViewById(R.id.lv_outcygs);                    // 运价列表


        // These calls turn on the search, add, refresh and filter controls, whose events arrive
        // through the `SearchListener` methods above.
        searchView.enableSearch();
        searchView.enableAdd();
        searchView.enableRefresh();
        searchView.enableFilter();
        searchView.setSearchEditTextHint("到站/联系地址/电话");

        searchView.setOnSearchClickListener(this);                              // 设置搜索事件监听者
    }

    @Override
    public void DataToUI() {
    }
}
