/*
 * Lets the user pick a date range, fetches that company's order records for the range, and lists
 * them; tapping a row opens YYWTOrderDetailActivity with the chosen WtOrder. onCreate builds the
 * UI and opens the range dialog at once. The dialog callback stores beginDate and endDate and
 * calls loadOrders. The request callbacks fill orders and pass a state code to
 * loadingHelper.refreshData. These are the codes OnRefreshData switches on: 0 redraws the list, 1
 * shows the no-records toast, and 2 shows the data error toast.
 */
package com.qualaro.t9.wttx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.adapter3.OrderAdapter;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.DateRangeDialog;
import com.qualaro.t9.wttx.model.WtOrder;

import java.util.ArrayList;
import java.util.List;

//订单的记录；
public class YYWTOrderRecordActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {

    /**
     * Shared by the adapter and the click handler, which reads orders.get(position); loadOrders
     * changes it only in place with clear and addAll, so the list object handed to the adapter is
     * never swapped out.
     */
    private List<WtOrder> orders = new ArrayList<>();

    private ListView listView;
    private OrderAdapter adapter;
    private MessageHelper loadingHelper;
    private DateRangeDialog filterDialog;
    /**
     * Both dates start empty and are set only by the filter dialog callback, just before
     * loadOrders runs.
     */
    private String beginDate = "";
    private String endDate = "";

    /**
     * 获取订单记录
     */
    private void loadOrders() {
        // The request body is a one-element JSON array holding one object with companyid,
        // begindate and enddate, taken from the logged-in user and the last chosen range.
        JSONArray param = new JSONArray();

        JSONObject query = new JSONObject();
        query.put("companyid", AppSettings.getInstance().getCurrentUser().getCustomId());
        query.put("begindate", beginDate);
        query.put("enddate", endDate);

        param.add(query);
        String params = param.toJSONString();
        ApiClient client = new ApiClient();
        // onStart shows the loading dialog, and onFailure and onSuccess both dismiss it first, so
        // it closes on either outcome.
        client.callApi(params, "GetCatchWaybill", 0, new ApiClient.JsonCallback() {
            @Override
            public void onFailure(String strMsg) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(strMsg);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(JSONObject response, int id) {
                loadingHelper.dismissDialog();
                try {
                    // Cleared before parsing. If parsing throws, the list is redrawn empty and
                    // state 2 is sent.
                    orders.clear();
                    // A response without a Table entry makes get return null and toString throw,
                    // which lands in the catch branch.
                    List<WtOrder> orderList = JSON.parseArray(response.get("Table").toString(), WtOrder.class);
                    if (orderList == null)
                        loadingHelper.refreshData(2);
                    else {
                        orders.addAll(orderList);
                        loadingHelper.refreshData(0);

                        // An empty Table sends 0 and then 1, so the cleared list is redrawn and
                        // the no-records toast follows; a null parse result sends only 2.
                        if (orders.size() == 0)
                            loadingHelper.refreshData(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingHelper.refreshData(0);
                    loadingHelper.refreshData(2);
                }
            }

        });
    }

    @Override
    public void DataToUI() {

        listView = (ListView) findViewById(R.id.lv);

        adapter = new OrderAdapter(this, orders, 1);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(YYWTOrderRecordActivity.this, YYWTOrderDetailActivity.class);
                // The whole WtOrder goes into the Intent, which works because WtOrder is
                // Serializable; type is fixed at 0 for this screen.
                intent.putExtra("WtOrder", orders.get(position));
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    public void InitUI() {
        setTitle("订单记录");


        filterDialog = new DateRangeDialog(this);
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setCancelable(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnRefreshData(int state) {
        switch (state) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            case 2:
                Toast.makeText(this, "数据异常，请检查网络", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "没有订单记录", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yywtorder_record);
        try {
            // InitUI must run first: it creates filterDialog and loadingHelper, which
            // showFilterDialog and the request callbacks use. The filter dialog opens on entry,
            // so nothing loads until a range is chosen.
            InitUI();
            DataToUI();
            showFilterDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only action_search is handled here, and it reopens the range dialog; every item is still
        // passed on to the superclass.
        if (id == R.id.action_search) {
            showFilterDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    //筛选
    public void showFilterDialog() {
        // The null check covers calls made before InitUI has created the dialog, and the isShowing
        // check stops a second open while it is up; each call installs a fresh listener that
        // stores the new range and reloads.
        if (filterDialog != null && !filterDialog.isShowing()) {
            filterDialog.setTitle("筛选");
            filterDialog.setOnRangeSelectListener(new DateRangeDialog.OnRangeSelectListener() {
                @Override
                public void OnClick(String beginTime, String endTime) {
                    beginDate = beginTime;
                    endDate = endTime;
                    loadOrders();
                }
            });
            filterDialog.show();
        }
    }
}
