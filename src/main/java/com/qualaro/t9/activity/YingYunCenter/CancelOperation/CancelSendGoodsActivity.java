/*
 * Lists send records for a date range and a pair of sites, and lets the user remove one record by
 * its batch flag. On startup it loads today's records for all sites and also opens a
 * DateSiteDialog, whose search reruns querySendRecords with the chosen values. The adapter is
 * created once in InitUI over displayList, so each load refills that list in place and refresh
 * code 0 only notifies the adapter. Removal runs from onCancelConfirm through the confirmRemove
 * dialog to deleteSendRecord. On success, that requests refresh code 1, which notifies the adapter
 * and reloads today's records.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.GlobalBillAdapter;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ListDividerDecoration;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSiteDialog;
import com.qualaro.t9.widget.UiDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CancelSendGoodsActivity extends BaseActivity implements MessageHelper.RefreshListener,
        GlobalBillAdapter.GlobalBeanActionListener{
    private RecyclerView recyclerView;

    private GlobalBillAdapter adapter;
    /**
     * Owned by the single adapter built in InitUI, so it must be changed in place. Assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<GlobalBean> displayList = new ArrayList<>();
    /**
     * Holds the last parsed result. It can be null after parsing, which the null checks in
     * onSuccess and after a delete allow for.
     */
    private List<GlobalBean> fetchedList = new ArrayList<>();

    private MessageHelper loadingHelper;
    private DateSiteDialog queryDialog;

    @Override
    public void DataToUI() {
        // Builds today's range: the start is the date alone and the end appends 23:59:59, so both
        // bounds fall on the current day. "%%" is the same value the search dialog substitutes
        // when "全部" is chosen for a site.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(date);

        querySendRecords(today, today + " 23:59:59", "%%", "%%");
    }

    /**
     * 初始化组件对象
     */
    public void InitUI() {
        EditText editText = (EditText) findViewById(R.id.tbSearch);
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        TextView totalText = (TextView) findViewById(R.id.labTotal);

        loadingHelper = new MessageHelper(CancelSendGoodsActivity.this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setCancelable(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL,
                NumberUtils.dpToPx(this, 10), getResources().getColor(R.color.global_background_grey)));

        // The receive-site choices come from AppSettings' site list.
        queryDialog = new DateSiteDialog(this);
        queryDialog.setReceiveSites(AppSettings.getInstance().getSites());

        // Built once with type 7 over displayList; later loads only notify it, so displayList must
        // stay the same object.
        adapter = new GlobalBillAdapter(this, 7, displayList, AppSettings.getInstance().hasAppPermission(tag, 1),
                AppSettings.getInstance().hasAppPermission(tag, 2));
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(CancelSendGoodsActivity.this);
    }

    @Override
    public void OnRefreshData(int w) {
        // Code 0 follows a query and only redraws. Code 1 follows a removal and also reruns
        // DataToUI, which reloads today's records for all sites whatever range the dialog last
        // used.
        switch (w) {
            case 0:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                DataToUI();
                break;
        }
    }

    /**
     * 初始化Activity对象，并设置Activity显示的xml布局文件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_cancel_send_goods);
            // InitUI must run first, because the query that DataToUI starts uses loadingHelper and
            // the adapter created there.
            InitUI();
            DataToUI();
            showSearchDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG)
                    .show();
            finish();
        }
    }

    /**
     * 创建主菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 处理菜单点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_search) showSearchDialog();
        return super.onOptionsItemSelected(item);
    }

    public void showSearchDialog() {
        if (queryDialog != null && !queryDialog.isShowing()) {
            queryDialog.setOnSearchListener(new DateSiteDialog.SearchListener() {

                @Override
                public void onSearch(String startDate, String endDate, String receiveSite, String sendSite) {
                    // "全部" is replaced by "%%" separately for each site. For example, receive "全部"
                    // with send site X becomes "%%" and X. receiveSite is then passed as the bsite
                    // parameter and sendSite as esite, in that order.
                    final String site = "全部";
                    if (receiveSite.equals(site)) {
                        receiveSite = "%%";
                    }
                    if (sendSite.equals(site)) {
                        sendSite = "%%";
                    }
                    querySendRecords(startDate, endDate, receiveSite, sendSite);
                }
            });
            queryDialog.show();
        }

    }

    @Override
    public void onDetailClick(GlobalBean bean, int opID) {
        if (bean == null ) return;
        Intent intent = new Intent(CancelSendGoodsActivity.this, GlobalVehicleDetailsActivity.class);
        intent.putExtra("GlobalBean", bean);
        intent.putExtra("titleName", "取消送货明细");
        intent.putExtra("proName", "QSP_GET_INROAD_FCD_APP_V3");
        intent.putExtra("activityType", 7);
        startActivity(intent);
    }

    @Override
    public void onPhoneCall(GlobalBean bean, int opID) {

    }

    @Override
    public void onGpsClick(GlobalBean bean, int opID) {

    }

    @Override
    public void onSureConfirm(GlobalBean bean, int opID, String extData) {

    }

    @Override
    public void onCancelConfirm(GlobalBean bean, int opID, String extData) {
        // Null rows are ignored; any other row goes to confirmRemove for confirmation.
        if (bean == null) return;
        confirmRemove(bean);
    }

    /**
     * 调用后台存储过程，查询送货记录数据
     *
     * @param t1    开始时间
     * @param t2    结束时间
     * @param bSite 出发地
     * @param eSite 目的地
     */
    private void querySendRecords(String t1, String t2, String bSite, String eSite) {
        loadingHelper.setCancelable(true);
        ServiceRequest2 request;
        request = new ServiceRequest2("QSP_GET_SEND_Ex_APP_V3");
        request.putParam("t1", t1);
        request.putParam("t2", t2);
        request.putParam("bsite", bSite);
        request.putParam("esite", eSite);
        // Every query sends opertype as the fixed value "0".
        request.putParam("opertype", "0");
        ApiClient apiClient = new ApiClient();
        // Unlike the delete, this query posts the built JSON through postParsWithCode with code 0,
        // and the callback is cast to ApiClient.Callback.
        apiClient.postParsWithCode(request.buildJson(), 0, (ApiClient.Callback) new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String body, int totalPages) {
                loadingHelper.dismissDialog();
                try {
                    // The lists are replaced only when parsing yields a list, so a null result
                    // keeps the previous rows and still requests refresh 0. A parse exception
                    // shows the raw body and returns without refreshing.
                    fetchedList = JSON.parseArray(body, GlobalBean.class);
                    if (fetchedList != null) {
                        displayList.clear();
                        displayList.addAll(fetchedList);
                    }
                } catch (Exception ex) {
                    loadingHelper.showError(body);
                    return;
                }
                loadingHelper.refreshData(0);
            }
            @Override
            public void onFailure(String errMsg) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errMsg);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }
        });
    }

    /**
     * 调用存储过程删除送货
     */
    private void deleteSendRecord(GlobalBean bean) {
        loadingHelper.setCancelable(false);
        ServiceRequest2 request = new ServiceRequest2("USP_DELETE_SEND_APP_V3");
        // The record is identified only by its sendinoneflag; createby carries the current user's
        // start site.
        request.putParam("sendinoneflag", bean.sendinoneflag);
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getBSite());

        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String body, int totalPages) {
                loadingHelper.dismissDialog();
                try {
                    JSONArray resultArray = JSON.parseArray(body);
                    JSONObject resultObj = (JSONObject) resultArray.get(0);
                    // Success requires num above zero in the first array element. An empty array,
                    // a missing num or a non-JSON body throws into the catch and shows the failure
                    // text.
                    if (resultObj.getInteger("num") > 0) {
                        // Refresh 1 is requested before the row is removed from both lists. The
                        // today query it starts replaces displayList again when it returns.
                        loadingHelper.refreshData(1);
                        displayList.remove(bean);
                        if (fetchedList != null) fetchedList.remove(bean);
                        loadingHelper.showError("取消送货成功!");
                    } else {
                        loadingHelper.showError("取消送货失败:" + body);
                    }
                } catch (Exception ex) {
                    loadingHelper.showError("取消送货失败:" + body);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                loadingHelper.dismissDialog();
                loadingHelper.showError("取消送货失败:" + errMsg);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }
        });

    }

    private void confirmRemove(GlobalBean targetBean) {
        UiDialog dialog = new UiDialog(this);
        // The prompt names the batch flag; for example, flag A1 gives "确定要移除[A1]批号的送货记录么？".
        dialog.setMessage("确定要移除[" + targetBean.sendinoneflag + "]批号的送货记录么？");
        dialog.addPlainButton("取消");
        dialog.addButtonWithColor("移除", getResources().getColor(R.color.red_default), new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                // targetBean is captured from the parameter, so the click removes the row that
                // opened this dialog, with no shared field involved.
                deleteSendRecord(targetBean);
            }
        });
        dialog.show();
    }
}
