/*
 * Shows the receivable-account records of shippers loaded from the server, filters them locally by
 * keyword, and lets the user delete or edit a row. Each load goes onResume or refresh, then
 * DataToUI, then sendRequest with type 0, which parses the reply into allShippers, copies it into
 * shippers and hands code 0 to loadingHelper.refreshData. OnRefreshData is registered as that
 * helper's listener and rebuilds the adapter on code 0. A delete confirmed in the dialog records
 * selectedPosition and sends type 1. A reply whose first object has "num" equal to "1" leads to
 * code 2, which drops the row from both lists. shippers is always the shown subset of allShippers,
 * and both hold the same record objects.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.ReceivableAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.YinShouZhanKuan;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchGeneralView;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YSZKListActivity extends BaseActivity implements View.OnClickListener,
        MessageHelper.RefreshListener, SearchGeneralView.SearchListener {

    private SearchGeneralView searchView;
    private ListView carrierList;
    /**
     * Shown list, a filtered subset of allShippers. It is cleared and refilled in place rather
     * than reassigned, and the adapter is given this list.
     */
    private List<YinShouZhanKuan> shippers = new ArrayList<>();
    /**
     * Full result of the last load. It is replaced by a new list on each successful load, and
     * onSearch filters from it.
     */
    private List<YinShouZhanKuan> allShippers = new ArrayList<>();
    private ReceivableAdapter adapter;
    private MessageHelper loadingHelper;
    private TextView totalText;
    /**
     * Index in shippers (not allShippers) of the row whose delete request is in flight, or -1
     * before any delete is confirmed.
     */
    private int selectedPosition = -1;

    @Override
    public void DataToUI() {
        // The load request carries no parameters; its reply is parsed as a JSON array of
        // YinShouZhanKuan.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SHIPPER_QK_APP_V3");
        sendRequest(request, 0);
    }

    public void InitUI() {
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setCancelable(true);

        searchView = (SearchGeneralView) findViewById(R.id.searchGeneralView);
        carrierList = (ListView) findViewById(R.id.lv_carrier);
        totalText = (TextView) findViewById(R.id.tvtj);

        searchView.showAddButton();
        searchView.showRefreshButton();
        searchView.showScanButton();
        searchView.showMoreButton();
        searchView.setSearchEditTextHint("输入关键字");
        searchView.setOnSearchClickListener(this);
    }

    @Override
    public void OnRefreshData(int data) {

        // Code 0 follows every load and builds a new adapter each time, so the delete and update
        // listeners always index the current shippers list.
        if (data == 0) {
            totalText.setText("合计：" + shippers.size() + "条记录");
            adapter = new ReceivableAdapter(this, shippers, false);
            adapter.setDeleteListener(new ReceivableAdapter.OnDeleteListener() {
                @Override
                public void onDelete(final int position) {
                    final UiDialog dialog = new UiDialog(YSZKListActivity.this);
                    dialog.setTitle("删除客户");
                    // position indexes the shown, possibly filtered list, so the name in the
                    // prompt and the id sent below come from the same visible row.
                    dialog.setMessage("确定要删除【" + shippers.get(position).getVipno() + "】的记录吗？");
                    dialog.setNegativeButton("取消");
                    dialog.addButtonWithColor("确认删除", Color.RED, new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String args) {
                            // Saved before the request so the code-2 branch of OnRefreshData knows
                            // which row to remove once the server confirms.
                            selectedPosition = position;
                            ServiceRequest2 request = new ServiceRequest2("QSP_DELETE_SHIPPER_QK_APP_V3");
                            request.putParam("id", shippers.get(position).getId());
                            sendRequest(request, 1);
                        }
                    });
                    dialog.show();
                }

            });
            adapter.setUpdateListener(new ReceivableAdapter.OnUpdateListener() {
                @Override
                public void onUpdate(int position) {
                    Intent intent = new Intent(YSZKListActivity.this, AddYSZKActivity.class);
                    Bundle bundle = new Bundle();
                    // The edit screen gets the record as the serializable extra "shipper"; because
                    // onResume reloads, the list is fetched again when that screen closes.
                    bundle.putSerializable("shipper", shippers.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            carrierList.setAdapter(adapter);
        } else if (data == 2) {
            if (selectedPosition != -1) {
                // Removes by index from the shown list, then by object from the full list;
                // List.remove(Object) matches with equals, and both lists hold the same parsed
                // instances.
                YinShouZhanKuan removed = shippers.remove(selectedPosition);
                allShippers.remove(removed);
                adapter.setList(shippers);
            }
            totalText.setText("合计：" + shippers.size() + "条记录");
            adapter.notifyDataSetChanged();

        }
        // Runs for every code, closing the loader that onStart opened.
        loadingHelper.dismissDialog();

    }

    @Override
    public void onSearch(String key) {
        // Rebuilds shippers from allShippers, keeping a record when the key is a substring of any
        // of the eight fields. An empty key keeps every record, since contains("") is true; key
        // "30" keeps a record whose accbackday is "30".
        shippers.clear();
        YinShouZhanKuan co = null;
        for (int i = 0; i < allShippers.size(); i++) {
            co = allShippers.get(i);
            if (co.getVipno().contains(key) || co.getQktype().contains(key) || co.getAccbackcycle().contains(key)
                    || co.getAccback_qk().contains(key) || co.getAccbackday().contains(key)
                    || co.getAccmonthcycle().contains(key) || co.getAccbackmonth_qk().contains(key)
                    || co.getAccbmonthday().contains(key)) {
                shippers.add(co);
            }
        }
        totalText.setText("合计：" + shippers.size() + "条记录");
        adapter.setList(shippers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(YSZKListActivity.this, AddYSZKActivity.class);
        startActivity(intent);
    }

    @Override
    public void onScanClick() {

    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onRefreshClick() {
        // A refresh reruns the full server load rather than reapplying the search.
        DataToUI();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (resultCode == 1) {
                DataToUI();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_hu_list);
        // No data is loaded here; onResume, which runs after onCreate and again on every return to
        // the foreground, starts the load.
        InitUI();

    }

    @Override
    protected void onResume() {
        DataToUI();
        super.onResume();

    }

    /**
     * requestType 0 loads the list and 1 deletes a record; the callback branches on it to decide
     * how to read the reply.
     */
    private void sendRequest(ServiceRequest2 request, final int requestType) {
        ApiClient client = new ApiClient();
        client.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onFailure(String message) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(message);
            }

            @Override
            public void onSuccess(String data, int statusCode) {
                JSONArray rtn = null;
                try {
                    if (requestType == 0) {
                        shippers.clear();
                        allShippers.clear();
                        // allShippers now points to the new parsed list; shippers stays the same
                        // instance and gets the new contents below.
                        allShippers = JSON.parseArray(data, YinShouZhanKuan.class);
                        // A null parse result becomes an empty list, so the copy and the count
                        // show zero records.
                        if (allShippers == null) {
                            allShippers = new ArrayList<>();
                        }
                        shippers.addAll(allShippers);
                        loadingHelper.refreshData(0);
                        return;
                    } else if (1 == requestType) {

                        try {
                            // A delete reply is read as a JSON array. An empty array triggers
                            // neither the success code nor an error message.
                            rtn = new JSONArray(data);
                            if (rtn.length() > 0) {
                                JSONObject obj = (JSONObject) (rtn.get(0));
                                // Only the string "1" in the first object's "num" counts as
                                // success; any other value shows an error with the raw reply
                                // appended.
                                if ("1".equals(obj.getString("num"))) {
                                    loadingHelper.refreshData(2);
                                } else {
                                    loadingHelper.showError("操作失败" + data);
                                }
                            }
                        } catch (Exception ex) {
                            loadingHelper.showError(ex.getMessage());
                        }
                    }

                } catch (Exception ex) {
                    // Any exception not caught inside, such as a fastjson parse failure on a load,
                    // shows the raw reply text as the error.
                    loadingHelper.showError(data);
                }

            }

        });
    }

}
