/*
 * Shows the price entries of one customer passed in through the intent, as either the shipper
 * price list (type "0") or the consignee price list (any other type), and lets the user search,
 * edit, add and delete entries. Every onResume calls DataToUI, which picks the stored procedure
 * and parameters by type and sends them through sendRequest with action 0. On success, allItems
 * holds the full result and displayedItems holds the rows shown, and refreshData(0) leads to
 * OnRefreshData building a new adapter over displayedItems. A confirmed delete is sent with action
 * 1, and a reply with num "1" moves on to action 2, which removes the row from both lists.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PriceListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.JageTiXi;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchGeneralView;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 发货/收货价格体系列表
 */
public class JiaGeTiXiListActivity extends BaseActivity implements View.OnClickListener,
        MessageHelper.RefreshListener, SearchGeneralView.SearchListener {
    private SearchGeneralView searchView;
    private ListView listView;
    private MessageHelper loadingHelper;//加载数据对话框
    private PriceListAdapter

            adapter;//适配器
    private TextView countText;//记录总条数
    private Shipper shipper; //客户
    /**
     * The adapter is built over this same list object, and search and reload clear and refill it
     * rather than replace it.
     */
    private List<JageTiXi> displayedItems = new ArrayList<>();//列表显示的集合
    /**
     * Unfiltered rows from the last load; onSearch always filters from here, so earlier searches
     * never narrow later ones.
     */
    private List<JageTiXi> allItems = new ArrayList<>();//全部集合

    /**
     * Selects the title, the query and delete procedures, and which customer field is sent as the
     * key.
     */
    private String type = "0";//0 发货; 1 收货 ，默认为0 发货
    /**
     * Index into displayedItems of the row whose delete was confirmed; -1 means no delete is
     * pending.
     */
    private int deletePosition = -1;

    /**
     * 与数据交互
     */
    @Override
    public void DataToUI() {
        // The shipper list is looked up by the customer's man value, the consignee list by the
        // customer's id.
        ServiceRequest2 request = new ServiceRequest2(type.equals("0") ?
                "QSP_GET_SHIPPER_PRICE_APP_V3" : "QSP_GET_CONSIGNEE_PRICE_Ex_APP_V3");
        if (type.equals("0")) {
            request.putParam("shippername", shipper.getMan());
        } else {
            request.putParam("id", shipper.getId());
        }
        // Action 0 tells the success callback to treat the reply as the full price list.
        sendRequest(request, 0);
    }

    /**
     * 初始化UI控件
     */
    public void InitUI() {
        // The title depends on type, so type must already be read from the intent before InitUI
        // runs.
        setTitle(type.equals("0") ? "发货价格体系" : "收货价格体系");
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setCancelable(true);

        searchView = findViewById(R.id.searchGeneralView);
        listView = findViewById(R.id.lv_carrier);
        countText = findViewById(R.id.tvtj);

        // The search view is set up in this order before the listener is attached, so no search
        // arrives before the view is ready.
        searchView.switchVersion();
        searchView.initViews();
        searchView.initLayout();
        searchView.hideSearchBox();
        searchView.setSearchEditTextHint("输入关键字");
        searchView.setOnSearchClickListener(this);
    }

    /**
     * 数据加载到UI上
     *
     * @param action 动作标识
     */
    @Override
    public void OnRefreshData(int action) {
        if (action == 0) {
            // A new adapter and listeners are built on each full load, so the row positions they
            // get always refer to the fresh displayedItems.
            countText.setText("合计：" + displayedItems.size() + "条记录");
            adapter = new PriceListAdapter(this, displayedItems, false);
            adapter.setOnDeleteListener(new PriceListAdapter.OnDeleteListener() {
                @Override
                public void onDelete(int position) {
                    UiDialog deleteDialog = new UiDialog(JiaGeTiXiListActivity.this);
                    deleteDialog.setTitle("删除记录");
                    // The entry is named by its esite value, read from the row at the position
                    // given by the adapter.
                    deleteDialog.setMessage("确定要删除【" + displayedItems.get(position).getEsite() + "】的记录吗？");
                    deleteDialog.addPlainButton("取消");
                    deleteDialog.addButtonWithColor("确认删除", Color.RED, new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String id) {
                        // The position is stored only when the user confirms, so cancelling leaves
                        // any earlier value unchanged.
                        deletePosition = position;
                            // Shipper rows are identified by shippername, esite and product, and
                            // consignee rows by the customer id and esite.
                            ServiceRequest2 request = new ServiceRequest2(type.equals("0") ?
                                    "USP_DELETE_SHIPPER_PRICE_APP_V3" : "USP_DELETE_CONSIGNEE_PRICE_APP_V3");
                            if (type.equals("0")) {
                                request.putParam("shippername", displayedItems.get(position).getShippername());
                                request.putParam("esite", displayedItems.get(position).getEsite());
                                request.putParam("product", displayedItems.get(position).getProduct());
                            } else {
                                request.putParam("id", shipper.getId());
                                request.putParam("esite", displayedItems.get(position).getEsite());
                            }
                            // Action 1 is the delete reply; a successful one goes on as refresh
                            // action 2, not 1.
                            sendRequest(request, 1);
                        }
                    });
                    deleteDialog.show();
                }
            });

            adapter.setOnUpdateListener(new PriceListAdapter.OnUpdateListener() {
                @Override
                public void onUpdate(int position) {//编辑
                    Intent it = new Intent(JiaGeTiXiListActivity.this, AddJiaGeTiXiActivity.class);
                    Bundle bundle = new Bundle();
                    // The edit screen gets the row, the customer and the type, so it can send the
                    // matching shipper or consignee procedure.
                    bundle.putSerializable("jagetixi", displayedItems.get(position));
                    bundle.putSerializable("shipper", shipper);
                    it.putExtras(bundle);
                    it.putExtra("type", type);
                    startActivity(it);
                }
            });
            listView.setAdapter(adapter);
        } else if (2 == action) {
            if (deletePosition != -1) {
                // The row is taken from the filtered list by index, then removed from the full
                // list as an object, so a later search cannot bring it back.
                JageTiXi removed = displayedItems.remove(deletePosition);
                allItems.remove(removed);
                adapter.setItems(displayedItems);
            }
            // The count and redraw run even when no position is pending.
            countText.setText("合计：" + displayedItems.size() + "条记录");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 搜索框点击事件
     *
     * @param text 关键字
     */
    @Override
    public void onSearch(String text) {
        // Filters in place; an empty keyword matches every row, because contains("") is true, so
        // clearing the search shows the whole list again.
        displayedItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            JageTiXi jateTiXi = allItems.get(i);
            // A row matches if the keyword appears in its esite, product, vprice, wprice or
            // qtyprice text.
            if (jateTiXi.getEsite().contains(text)
                    || jateTiXi.getProduct().contains(text)
                    || jateTiXi.getVprice().contains(text)
                    || jateTiXi.getWprice().contains(text)
                    || jateTiXi.getQtyprice().contains(text)) {
                displayedItems.add(jateTiXi);
            }
        }
        countText.setText("合计：" + displayedItems.size() + "条记录");
        adapter.setItems(displayedItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (resultCode == 1) {
            DataToUI();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jia_ge_ti_xi_list);
        try {
            // Both the customer and the type are required; either one missing, or a failure to
            // read the extras, ends the screen.
            shipper = (Shipper) getIntent().getExtras().get("shipper");
            type = getIntent().getStringExtra("type");
            if (type == null || shipper == null) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        InitUI();

    }

    @Override
    protected void onResume() {
        // Reloading on each resume picks up entries added or changed in AddJiaGeTiXiActivity,
        // which is started without a request code.
        DataToUI();
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onReload() {
        // Retry hook of the loading helper: a failed load can be repeated from its error view.
        DataToUI();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }


    @Override
    public void onAddClick() {
        // Adding passes only the customer and type; with no "jagetixi" extra, the target screen
        // gets no existing row.
        Intent it = new Intent(this, AddJiaGeTiXiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shipper", shipper);
        it.putExtras(bundle);
        it.putExtra("type", type);
        startActivity(it);
    }

    /**
     * 发送请求
     *
     * @param request 请求
     * @param action  动作标识
     */
    private void sendRequest(ServiceRequest2 request, int action) {
        new ApiClient().send(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onFailure(String ex) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(ex);
            }

            @Override
            public void onSuccess(String result, int total) {
                loadingHelper.dismissDialog();
                try {
                    if (action == 0) { //获取数据
                        // Both lists are cleared first, then allItems is replaced by the parsed
                        // result, while displayedItems keeps its identity for the adapter.
                        displayedItems.clear();
                        allItems.clear();
                        allItems = JSON.parseArray(result, JageTiXi.class);
                        // fastjson can return null, for example for an empty reply, and an empty
                        // list keeps size() and search working.
                        if (allItems == null) {
                            allItems = new ArrayList<>();
                        }
                        displayedItems.addAll(allItems);
                        loadingHelper.refreshData(0);
                    } else if (1 == action) {//删除数据
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            // A delete reply is a JSON array whose first object's num field is "1"
                            // on success; an empty array gives no message at all.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                                String num = jsonObject.getString("num");
                                if ("1".equals(num)) {
                                    loadingHelper.refreshData(2);
                                } else {
                                    loadingHelper.showError("操作失败" + result);
                                }
                            }
                        } catch (Exception e) {
                            loadingHelper.showError(e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // Any parse or cast failure outside the delete branch shows the raw reply as
                    // the error.
                    loadingHelper.showError(result);
                }
            }
        });
    }
}
