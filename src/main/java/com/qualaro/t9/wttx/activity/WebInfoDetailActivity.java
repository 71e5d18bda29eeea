/*
 * Edits the list of site entries (WebInformation): loads them from the server, shows them through
 * WebSiteAdapter, adds blank rows, removes rows and saves the whole list. webInfoList is the
 * shared state. A load replaces it and goes through MessageHelper.refreshData(1) to OnRefreshData,
 * which rebuilds the adapter over the new list. Saving checks each row in order, then joins each
 * field across all rows with "@" into one request parameter. Results carrying a "WebInfo" extra,
 * such as MapActivity returns, update the matching row's address and coordinates.
 */
package com.qualaro.t9.wttx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.adapter3.WebSiteAdapter;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.wttx.model.WebInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点信息明细设置
 */

public class WebInfoDetailActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {
    private RecyclerView recyclerView;
    private LinearLayout addWebLayout;
    private Button saveButton;
    private WebSiteAdapter webInfoAdapter;

    private MessageHelper loadingHelper;
    /**
     * The adapter is built over this same list object, so adding or removing here and then
     * notifying is enough to update the rows. A load swaps in a new list and the adapter is
     * rebuilt.
     */
    private List<WebInformation> webInfoList = new ArrayList<>();

    /**
     * Loads all entries. On failure only the dialog closes and the list stays as it was. A parse
     * error shows an error and skips the refresh.
     */
    private void loadWebInfos() {
        // The request has no parameters; it fetches every entry for the current session.
        ServiceRequest request = new ServiceRequest("QSP_GET_NET_INFO_APP");
        new ApiClient().postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onFailure(String e) {
                loadingHelper.dismissDialog();
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(JSONObject data, int tag) {
                loadingHelper.dismissDialog();
                try {
                    com.alibaba.fastjson.JSONArray array = data.getJSONArray("Table");
                    // Each row of "Table" becomes one WebInformation, replacing the previous list.
                    webInfoList = JSON.parseArray(array.toJSONString(), WebInformation.class);
                    // Tag 1 is the tag OnRefreshData acts on to rebuild the adapter.
                    loadingHelper.refreshData(1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    loadingHelper.showError("获取网点信息失败");
                }
            }
        });
    }

    /**
     * Checks run in row order, and the first failing check aborts the whole save. Its toast gives
     * the 1-based row number, and the name, contact and address failures also scroll to that row.
     * An empty list posts nothing.
     */
    private void saveWebInfo() {
        boolean canPost = true;
        List<WebInformation> netInfoList = new ArrayList<>();
        for (int i = 0; i < webInfoList.size(); i++) {
            WebInformation info = webInfoList.get(i);
            if (TextUtils.isEmpty(info.getNet_name())) {
                canPost = false;
                Toast.makeText(this, String.format("请输入%s 网点名称...", i + 1), Toast.LENGTH_SHORT).show();
                recyclerView.scrollToPosition(i);
                break;
            }
            if (TextUtils.isEmpty(info.getContact())) {
                canPost = false;
                Toast.makeText(this, String.format("请输入%s 联系人信息...", i + 1), Toast.LENGTH_SHORT).show();
                recyclerView.scrollToPosition(i);
                break;
            }
            // The three parts are checked as one string, so a single non-empty part passes.
            String address = info.getPro() + info.getCity() + info.getArea();
            if (TextUtils.isEmpty(address)) {
                canPost = false;
                Toast.makeText(this, String.format("请选择%s 地址...", i + 1), Toast.LENGTH_SHORT).show();
                recyclerView.scrollToPosition(i);
                break;
            }
            // The landline is preferred and the mobile is the fallback; either one satisfies the
            // check.
            String contactContract = TextUtils.isEmpty(info.getContact_phone()) ? info.getContact_mobile() : info.getContact_phone();
            if (TextUtils.isEmpty(contactContract)) {
                canPost = false;
                Toast.makeText(this, String.format("请输入%s 联系方式...", i + 1), Toast.LENGTH_SHORT).show();
                break;
            }

            netInfoList.add(info);
        }

        if (!canPost) {
            return;
        }
        // After validation passes, every row has been added, so this is a copy of the full list.
        if (netInfoList.size() > 0) {
            String net_name = "";
            String pro = "";
            String city = "";
            String area = "";
            String town = "";
            String addr = "";
            String longitude = "";
            String latitude = "";
            String contact = "";
            String telephone = "";
            String mobile = "";
            // Every value is followed by "@", so position i in each parameter belongs to row i.
            // Example: names "A" and "B" give "A@B@". A null field becomes the text "null" through
            // string concatenation.
            for (int i = 0; i < netInfoList.size(); i++) {
                net_name += netInfoList.get(i).getNet_name() + "@";
                pro += netInfoList.get(i).getPro() + "@";
                city += netInfoList.get(i).getCity() + "@";
                area += netInfoList.get(i).getArea() + "@";
                town += netInfoList.get(i).getTown() + "@";
                addr += netInfoList.get(i).getAddr() + "@";
                longitude += netInfoList.get(i).getLon() + "@";
                latitude += netInfoList.get(i).getLat() + "@";
                contact += netInfoList.get(i).getContact() + "@";
                telephone += netInfoList.get(i).getContact_phone() + "@";
                mobile += netInfoList.get(i).getContact_mobile() + "@";
            }
            ServiceRequest request = new ServiceRequest("USP_ADD_NETINFO_APP_1");
            request.putPar("net_name", net_name);
            request.putPar("pro", pro);
            request.putPar("city", city);
            request.putPar("area", area);
            request.putPar("area", area);
            // The entry's town is sent under the "street" parameter.
            request.putPar("street", town);
            request.putPar("addr", addr);
            request.putPar("lon", longitude);
            request.putPar("lat", latitude);
            request.putPar("contact", contact);
            request.putPar("contact_phone", telephone);
            request.putPar("contact_mobile", mobile);
            AppLog.debug("WebInfoDetailActivity","postWebInformationData jsonHelper = " + request.toJsonString());
            new ApiClient().postApiRequest(request, 0, new ApiClient.JsonCallback() {
                @Override
                public void onFailure(String e) {
                    loadingHelper.dismissDialog();
                    loadingHelper.showError(e);
                }

                @Override
                public void onStart() {
                    loadingHelper.showDialog();
                    loadingHelper.setMessage("正在保存网点信息...");
                }

                @Override
                public void onSuccess(JSONObject data, int tag) {
                    loadingHelper.dismissDialog();
                    try {
                        com.alibaba.fastjson.JSONArray array = data.getJSONArray("Table");
                        // Success is a "num" greater than 0 in the first row of "Table". Any other
                        // reply shows the save error.
                        int success = array.getJSONObject(0).getInteger("num");
                        if (success > 0) {
                            // Success is also shown through showError. refreshData(1) then
                            // rebuilds the adapter over the current list without reloading from
                            // the server.
                            loadingHelper.showError("数据保存成功");
                            loadingHelper.refreshData(1);
                        } else {
                            loadingHelper.showError("数据保存失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingHelper.showError("数据保存失败");
                    }
                }
            });
        }
    }

    @Override
    public void DataToUI() {
        loadWebInfos();
    }

    /**
     * Must run before DataToUI, because the load callbacks use loadingHelper and the refresh path
     * needs the listener set here.
     */
    public void InitUI() {
        recyclerView = findViewById(R.id.rlv);
        addWebLayout = findViewById(R.id.addWebLl);
        saveButton = findViewById(R.id.saveWebInfoBtn);
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addWebLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void OnRefreshData(int tag) {
        if (tag == 1) {
            if (webInfoList != null && webInfoList.size() == 0) {
                webInfoList.add(new WebInformation());
            }
            webInfoAdapter = new WebSiteAdapter(this, R.layout.wt_item_webinfo, webInfoList);
            recyclerView.setAdapter(webInfoAdapter);
            webInfoAdapter.listener = new ValueCallback() {
                @Override
                public void onTextConfirmed(String value,int TAG) {
                    WebInformation info = webInfoList.get(TAG);
                    if (value.equals("移除")) {
                        if (!info.isSave()) {
                            confirmRemove(info);
                        } else {
                            webInfoList.remove(info);
                            webInfoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            };
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                WebInformation info = (WebInformation) data.getSerializableExtra("WebInfo");
                if(info != null && webInfoAdapter != null){
                    List<WebInformation> datas = webInfoAdapter.getAddapterDatas();
                    // Rows are matched by site name, and only the first row with an equal name
                    // receives the location fields. With two rows named "A", the second keeps its
                    // old address.
                    for(WebInformation item : datas) {
                        if(item.getNet_name().equals(info.getNet_name())) {
                            item.setPro(info.getPro());
                            item.setCity(info.getCity());
                            item.setArea(info.getArea());
                            item.setTown(info.getTown());
                            item.setAddr(info.getAddr());
                            item.setLat(info.getLat());
                            item.setLon(info.getLon());
                            break;
                        }
                    }
                    webInfoAdapter.notifyDataSetChanged();
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == addWebLayout) {
            if (webInfoAdapter != null) {
                webInfoList.add(new WebInformation(true));
                webInfoAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(webInfoList.size() - 1);
                AppLog.debug("WebInfoDetailActivity","mData = " + webInfoList.toString());
            }else {
                webInfoList.add(new WebInformation(true));
                webInfoAdapter = new WebSiteAdapter(this, R.layout.wt_item_webinfo, webInfoList);
                recyclerView.setAdapter(webInfoAdapter);
            }
        } else if (v == saveButton) {
            saveWebInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wt_activity_web_info_detail);
        InitUI();
        DataToUI();
    }

    /**
     * Refuses when fewer than two entries remain. After the user confirms, the row is removed
     * locally and the remaining list is saved at once, which runs the full row validation again.
     */
    private void confirmRemove(WebInformation info) {
        if (webInfoList != null && webInfoList.size() < 2) {
            loadingHelper.showError("当前有且只有一个网点了，不能执行删除操作");
            return;
        }
        UiDialog dialog = new UiDialog(this);
        dialog.setMessage(String.format("确定要移除【%s】网点么？", info.getNet_name()));
        dialog.addPlainButton("取消");
        dialog.addBlueButton("删除", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                webInfoList.remove(info);
                webInfoAdapter.notifyDataSetChanged();
                saveWebInfo();
            }
        });
        dialog.show();
    }
}
