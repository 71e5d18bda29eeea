/*
 * Manages up to five subscribed routes, each made of a start area and an end area picked through
 * an address dialog. onCreate runs InitUI and then DataToUI, which fetches the existing
 * subscriptions. Results pass through stateHelper.refreshData to OnRefreshData, where code 1
 * builds the adapter and code 2 only updates the count label. Picks are written into
 * pendingSubscribe by onAddressSelected on the side that addressPickTarget names, and the add
 * button appends that object to subscribeList. Adding and deleting change only the local list
 * until save posts the whole list as '@'-terminated columns.
 */
package com.qualaro.t9.wttx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.adapter3.LineSubscribeAdapter;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ListDividerDecoration;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.UiDialogWithCheckBox;
import com.qualaro.t9.wttx.model.LineSubscribe;
import com.qualaro.t9.wttx.widget.AddressSelectDialog;
import com.qualaro.t9.wttx.widget.ChoiceAddressView;

import java.util.ArrayList;
import java.util.List;

public class LineSubscribeActivity extends BaseActivity implements LineSubscribeAdapter.OnItemDeleteListener, View.OnClickListener, ChoiceAddressView.AddressSelectedListener, MessageHelper.RefreshListener {
    private static final String TAG = "LineSubscribeActivity";
    private RecyclerView recyclerView;//RecyclerView
    private EditText startAddressEdit;//出发地址
    private EditText endAddressEdit;//目的地
    private LinearLayout addLineLayout;//增加路线按钮
    private Button saveButton;//保存
    private LineSubscribeAdapter adapter;
    private List<LineSubscribe> subscribeList = new ArrayList<>();
    private MessageHelper stateHelper;
    private TextView subscribeCountView;//订阅数量
    // -1=未选择，1=出发地，2=目的地
    private int addressPickTarget = -1;
    //当前正在编辑的订阅
    private LineSubscribe pendingSubscribe = new LineSubscribe();
    //已保存数量
    private int savedCount = 0;

    private void showToast(String info) {
        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
    }

    //拉取已订阅的路线
    private void loadSubscriptions() {
        // Fetches the subscriptions of the current company and user.
        ServiceRequest request = new ServiceRequest("QSP_GET_LINE_SUBSCRIBE_APP");
        request.putPar("tms_code", AppSettings.getInstance().companyId);
        request.putPar("username", AppSettings.getInstance().getCurrentUser().getUsername());
        ApiClient.JsonCallback callback = new ApiClient.JsonCallback() {
            @Override
            public void onFailure(String strError) {
                stateHelper.dismissDialog();
                stateHelper.showError(strError);
            }

            @Override
            public void onStart() {
                stateHelper.showDialog();
            }

            @Override
            public void onSuccess(JSONObject resJSON, int actionID) {
                stateHelper.dismissDialog();
                try {
                    subscribeList.clear();
                    JSONObject res = new JSONObject(resJSON);
                    int result = res.getInteger("result");
                    // The parsed list becomes subscribeList, which OnRefreshData(1) hands to the
                    // new adapter.
                    subscribeList = JSON.parseArray(res.getString("Table"), LineSubscribe.class);
                    //更新已保存数量
                    savedCount = subscribeList.size();
                    stateHelper.refreshData(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    stateHelper.showError("获取订阅路线失败");
                }
                AppLog.debug(TAG, "obtainLineSubscribeList onSuccess resJSON = " + resJSON);
            }
        };
        new ApiClient().postApiRequest(request, 0, callback);
    }

    private void postLineSubscribe() {
        String sendprovince = "";
        String sendcity = "";
        String sendarea = "";
        String arrivedprovince = "";
        String arrivedcity = "";
        String arrivedarea = "";
        // Adds one '@'-terminated segment per subscription to each of the six columns, keeping
        // rows aligned by position; with two rows, sendprovince is "P1@P2@". A null value becomes
        // the text null in its segment, as Java string concatenation does.
        for (int i = 0; i < subscribeList.size(); i++) {
            sendprovince += subscribeList.get(i).getSendprovince() + "@";
            sendcity += subscribeList.get(i).getSendcity() + "@";
            sendarea += subscribeList.get(i).getSendarea() + "@";
            arrivedprovince += subscribeList.get(i).getArrivedprovince() + "@";
            arrivedcity += subscribeList.get(i).getArrivedcity() + "@";
            arrivedarea += subscribeList.get(i).getArrivedarea() + "@";
        }
        // The whole list is sent, so deleted rows are saved simply by being left out; an empty
        // list sends empty strings.
        ServiceRequest request = new ServiceRequest("USP_ADD_SUBSCRIBE_APP");
        request.putPar("tms_code", AppSettings.getInstance().companyId);
        request.putPar("username", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putPar("sendprovince", sendprovince);
        request.putPar("sendcity", sendcity);
        request.putPar("sendarea", sendarea);
        request.putPar("arrivedprovince", arrivedprovince);
        request.putPar("arrivedcity", arrivedcity);
        request.putPar("arrivedarea", arrivedarea);
        AppLog.debug(TAG, "postLineSubscribeData " + request.toJsonString());
        ApiClient.JsonCallback callback = new ApiClient.JsonCallback() {
            @Override
            public void onFailure(String strError) {
                stateHelper.dismissDialog();
                stateHelper.showError(strError);
            }

            @Override
            public void onStart() {
                stateHelper.showDialog();
                stateHelper.setMessage("正在提交订阅路线...");
            }

            @Override
            public void onSuccess(JSONObject resJSON, int actionID) {
                stateHelper.dismissDialog();
                try {
                    JSONObject res = new JSONObject(resJSON);
                    // As in the line-information save, success is the num field of the first Table
                    // row. Only 1 counts, and an empty or unparsable Table falls into the catch
                    // and shows the same error.
                    JSONArray array = JSON.parseArray(res.getString("Table"));
                    JSONObject sta = (JSONObject) array.get(0);
                    int num = sta.getInteger("num");
                    if (num == 1) {
                        //更新已保存数量
                        savedCount = subscribeList.size();
                        LineSubscribeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LineSubscribeActivity.this.getApplicationContext(), "保存订阅路线成功", Toast.LENGTH_LONG).show();
                            }
                        });
                        // Code 2 only refreshes the count label, since the adapter already shows
                        // the list.
                        stateHelper.refreshData(2);
                    } else {
                        stateHelper.showError("保存订阅路线失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stateHelper.showError("保存订阅路线失败");
                }
                AppLog.debug(TAG, "postNewLineSubscribe onSuccess resJSON = " + resJSON);
            }
        };
        new ApiClient().postApiRequest(request, 0, callback);
    }

    //弹出地址选择对话框
    private void showAddressPicker() {
        // The activity is the listener, so the user's choice returns through onAddressSelected.
        AddressSelectDialog dialog = new AddressSelectDialog(LineSubscribeActivity.this);
        dialog.setAddressListener(LineSubscribeActivity.this);
        dialog.show();
    }

    //界面数据获取
    @Override
    public void DataToUI() {
        //拉取数据
        loadSubscriptions();
    }

    //界面初始化
    public void InitUI() {
        setTitle("线路订阅");
        recyclerView = (RecyclerView) findViewById(R.id.lineSubscribeRv);
        startAddressEdit = (EditText) findViewById(R.id.startAddressEt);
        endAddressEdit = (EditText) findViewById(R.id.endAddressEt);
        addLineLayout = (LinearLayout) findViewById(R.id.addLineLl);
        subscribeCountView = (TextView) findViewById(R.id.subscribeNumberTv);
        saveButton = (Button) findViewById(R.id.saveLineBtn);
        stateHelper = new MessageHelper(this);
        stateHelper.setRefreshListener(this);
        //设置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by a 10dp divider in the grey background color.
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1, NumberUtils.dpToPx(this, 10.0F), getResources().getColor(R.color.global_background_grey)));
        startAddressEdit.setOnClickListener(this);
        endAddressEdit.setOnClickListener(this);
        addLineLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    //界面刷新
    @Override
    public void OnRefreshData(int i) {
        if (i == 1) {
            // The label shows the current count against the limit of five.
            subscribeCountView.setText(subscribeList.size()+"/5");
            //初始化适配器
            adapter = new LineSubscribeAdapter(this, R.layout.wt_item_line_subscribe, subscribeList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemDeleteListener(this);
        } else if (i == 2) {
            //刷新数量
            subscribeCountView.setText(subscribeList.size()+"/5");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startAddressEdit) {
            // These checks block picking and adding once the list holds five rows (size > 4);
            // saving has no limit check.
            if (subscribeList != null && subscribeList.size() > 4) {
                showToast("最多订阅5条路线!");
                return;
            }
            addressPickTarget = 1;   // 标记“正在选出发地”
            showAddressPicker();
        } else if (v == endAddressEdit) {
            if (subscribeList != null && subscribeList.size() > 4) {
                showToast("最多订阅5条路线!");
                return;
            }
            addressPickTarget = 2;   // 标记“正在选目的地”
            showAddressPicker();
        } else if (v == addLineLayout) {
            if (subscribeList != null && subscribeList.size() > 4) {
                showToast("最多订阅5条路线!");
                return;
            }

            //获取字符串
            //不允许为空
            String startAddr = startAddressEdit.getText().toString();
            String endAddr = endAddressEdit.getText().toString();
            if (TextUtils.isEmpty(startAddr)) {
                showToast("请完善出发地址");
                return;
            }
            if (TextUtils.isEmpty(endAddr)) {
                showToast("请完善到达地址");
                return;
            }
            // The same pendingSubscribe instance goes into the list, so a fresh object replaces it
            // below; otherwise the next pick would overwrite the row just added.
            subscribeList.add(pendingSubscribe);
            //刷新数量显示
            subscribeCountView.setText(subscribeList.size()+"/5");
            if(adapter!=null)
                adapter.refreshDate(subscribeList);
            pendingSubscribe=new LineSubscribe();
            // Clearing both fields means the next row needs new picks before it passes the empty
            // checks.
            startAddressEdit.setText("");
            endAddressEdit.setText("");
        } else if (v == saveButton) {
            //发起保存请求
            postLineSubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wt_activity_line_subscribe);
        try {
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemDelete(int position) {
        // A delete request from the adapter first goes through a confirmation dialog.
        showDeleteConfirm(position);
    }

    // 弹出确认删除对话框
    private void showDeleteConfirm(final int position) {
        UiDialogWithCheckBox dialog = new UiDialogWithCheckBox(this);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage("删除该线路？");
        dialog.setMessageGravity(Gravity.CENTER); // 居中
        dialog.addPlainButton("取消");
        // Only the confirm button has a handler. It removes the row by position from both the list
        // and the adapter and updates the count, without contacting the server.
        dialog.addButtonWithColor("确认删除", getResources().getColor(R.color.global_background_red),
                new UiDialogWithCheckBox.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialogWithCheckBox dialog, String buttonText) {
                        subscribeList.remove(position);
                        if (adapter != null) {
                            adapter.removeDate(position);
                        }
                        subscribeCountView.setText(subscribeList.size() + "/5");
                    }
                });
        dialog.show();
    }

    // 地址选择回调（实现 ChoiceAddressView.AddressSelectedListener）
    @Override
    public void onAddressSelected(String province, String city, String area, String streetNoId, String fullAddress) {
        AppLog.debug(TAG, "addressCallBack province = " + province
                + ",city = " + city + ",area = " + area + ",allAddress = " + fullAddress);
        // While addressPickTarget is still -1, neither branch runs and the selection is dropped;
        // streetNoId is never stored.
        if (addressPickTarget == 1) {
            pendingSubscribe.setSendprovince(province);
            pendingSubscribe.setSendcity(city);
            pendingSubscribe.setSendarea(area);
            //显示完整地址
            startAddressEdit.setText(fullAddress);
        } else if (addressPickTarget == 2) {
            pendingSubscribe.setArrivedprovince(province);
            pendingSubscribe.setArrivedcity(city);
            pendingSubscribe.setArrivedarea(area);
            endAddressEdit.setText(fullAddress);
        }
    }
}
