/*
 * Shows the current user's dispatch records for a chosen date range as a searchable list with a
 * record count. At start the filter dialog opens, and confirming it stores the dates and posts a
 * request whose JSON reply is parsed into allOrders. displayedOrders holds the records matching
 * the search box, and the adapter is bound to that same list, so the reply handler and the text
 * watcher clear and refill it in place. After a load with records, the helper's refresh callback
 * rebuilds the adapter and shows the count.
 */
package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.NetworkKuaiZhaoAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ItemClickListener;
import com.qualaro.t9.model.NetworkKuaiZhao;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ListDividerDecoration;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSiteDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 调度记录
 *
 */
public class DispacthRecordActivity extends BaseActivity implements MessageHelper.RefreshListener, ItemClickListener<NetworkKuaiZhao> {
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private MessageHelper loadingHelper;
    /**
     * Full reply from the last load; replaced on each successful reply, and null if the JSON
     * parses to null.
     */
    private List<NetworkKuaiZhao> allOrders = new ArrayList<>();
    /**
     * Filtered view of allOrders; kept as one list object because the adapter holds this
     * reference.
     */
    private List<NetworkKuaiZhao> displayedOrders = new ArrayList<>();

    private NetworkKuaiZhaoAdapter adapter;
    //筛选条件Dialog
    private DateSiteDialog filterDialog;
    //汇总View
    private LinearLayout summaryLayout;
    private TextView summaryText;
    //筛选条件
    private String searchStartDate = "";
    private String searchEndDate = "";

    /**
     * Set from the dialog but not sent: the request's site comes from the logged-in user.
     */
    private String searchStartSite;
    private String searchEndSite;

    //数据获取

    /**
     * 获取调度记录数据
     */
    private void loadDispatchRecords() {
        // Only the two dates and the user's site are sent; an empty date string is passed through
        // as is.
        ServiceRequest2 serviceRequest = new ServiceRequest2("QSP_GET_DISPATCH_RECORD_APP_V3");
        //日期查询
        serviceRequest.putParam("t1", searchStartDate);
        serviceRequest.putParam("t2", searchEndDate);
        serviceRequest.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
        AppLog.warn("DispacthRecordActivity", "obtainAllShowOrderDataList: " + serviceRequest.buildJson());
        new ApiClient().postRequest(serviceRequest, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String message) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(message);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
                loadingHelper.setMessage("获取网络订单中...");
            }

            @Override
            public void onSuccess(String message, int code) {
                loadingHelper.dismissDialog();
                try {
                    // Parse errors land in the catch below and show the raw reply as the error
                    // text.
                    allOrders = JSON.parseArray(message, NetworkKuaiZhao.class);
                    if (allOrders == null || allOrders.size() == 0) {
                        loadingHelper.showError("没有调度记录...");
                        // The reply comes off the UI thread, so the list is emptied on it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayedOrders.clear();
                                if (adapter != null) {
                                    adapter.refreshDate(displayedOrders);
                                }
                            }
                        });
                        // Hides the summary bar, since the list here is null or empty.
                        showSummary(allOrders);
                        // Skips the filter and the refresh callback, so the old adapter stays with
                        // an emptied list.
                        return;
                    }
                    displayedOrders.clear();
                    // An empty search box keeps every record; otherwise the current text is
                    // reapplied to the new reply.
                    String s = searchEdit.getText().toString().equals("") ? "" : searchEdit.getText().toString();
                    if (s.equals("")) {
                        displayedOrders.addAll(allOrders);
                    } else {
                        for (NetworkKuaiZhao bean : allOrders) {
                            // Case-sensitive substring match over eight fields; for example typing
                            // 138 keeps any record whose order number, date or either phone
                            // contains 138.
                            if (bean.getBsite().contains(s) ||
                                    bean.getEsite().contains(s) ||
                                    bean.getShipper().contains(s) ||
                                    bean.getOrderno().contains(s) ||
                                    bean.getConsignee().contains(s) ||
                                    bean.getConsigneetel().contains(s) ||
                                    bean.getShippertel().contains(s) ||
                                    bean.getOrderdate().contains(s)) {
                                displayedOrders.add(bean);
                            }
                        }
                    }
                    // State 0 is the only state OnRefreshData acts on, where the adapter is built
                    // and the count shown.
                    loadingHelper.refreshData(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    loadingHelper.showError(message);
                }
            }
        });
    }

    /**
     * 初始化Adapter，设置item点击事件
     */
    private void initAdapter() {
        // A new adapter is made on every successful load; it shares displayedOrders, so later
        // in-place filtering only needs refreshDate.
        adapter = new NetworkKuaiZhaoAdapter(this, R.layout.order_dispacth_list_item, displayedOrders);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        adapter.setActionListener(new NetworkKuaiZhaoAdapter.ActionListener() {

            @Override
            public void onCallClick(int position) {
                // Positions index displayedOrders, the list the rows were drawn from, so the
                // number matches the filtered row.
                AppHelper.dialPhone(DispacthRecordActivity.this, displayedOrders.get(position).getShippertel());

            }

            @Override
            public void onSecondCallClick(int position) {
                AppHelper.dialPhone(DispacthRecordActivity.this, displayedOrders.get(position).getChauffermb());
            }
        });
    }

    @Override
    public void DataToUI() {
        // Must exist before showFilterDialog, which does nothing while the dialog is null.
        filterDialog = new DateSiteDialog(this);
        //RecyclerView初始化
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are spaced by a 10 dp grey divider.
        recyclerView.addItemDecoration(new ListDividerDecoration(this,
                LinearLayoutManager.VERTICAL, NumberUtils.dpToPx(this, 10.0F), getResources().getColor(R.color.global_background_grey)));
        // Opens the filter at once, so nothing loads until dates are confirmed.
        showFilterDialog();
    }

    /**
     * Finds the views and wires the helper; DataToUI relies on recyclerView set here, so this runs
     * first.
     */
    public void InitUI() {
        recyclerView = findViewById(R.id.orderRRv);
        searchEdit = findViewById(R.id.tbSearch);
        summaryLayout = findViewById(R.id.ll_heji);
        summaryText = findViewById(R.id.tv_heji);
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        // 对返回的列表数据进行检索
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards against allOrders being null after a reply that parsed to null.
                if (displayedOrders == null || allOrders == null)
                    return;
                String name = s.toString();
                displayedOrders.clear();
                if (name.equals("")) {
                    displayedOrders.addAll(allOrders);
                } else {
                    for (NetworkKuaiZhao bean : allOrders) {
                        if (bean.getBsite().contains(name) ||
                                bean.getEsite().contains(name) ||
                                bean.getShipper().contains(name) ||
                                bean.getOrderno().contains(name) ||
                                bean.getConsignee().contains(name) ||
                                bean.getConsigneetel().contains(name) ||
                                bean.getShippertel().contains(name) ||
                                bean.getOrderdate().contains(name)) {
                            displayedOrders.add(bean);
                        }
                    }
                }

                // Before the first successful load there is no adapter, so typing neither redraws
                // nor updates the count.
                if (adapter != null) {
                    adapter.refreshDate(displayedOrders);
                    // The count follows the filtered list, not the full reply.
                    showSummary(displayedOrders);
                }
            }
        });
    }

    @Override
    public void OnRefreshData(int refreshState) {
        // Also skips when the reply was empty, leaving that case to the empty-reply branch.
        if (refreshState == 0 && allOrders != null && allOrders.size() > 0) {
            initAdapter();
            showSummary(displayedOrders);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispacth_record);
        this.setTitle("调度记录");
        // Any setup exception is printed and swallowed, leaving the screen partly set up.
        try {
            InitUI();
            DataToUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shorbar_menu, menu);
        // Scanning has no use here, so that shared menu item is hidden.
        menu.findItem(R.id.action_Scan).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Refresh reopens the filter dialog rather than reloading with the previous dates.
            showFilterDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示筛选条件Dialog，确认后重新获取数据
     */
    public void showFilterDialog() {
        // An open dialog is left alone, so repeated taps don't stack listeners or dialogs.
        if (filterDialog != null && !filterDialog.isShowing()) {
            // Only the date fields are used on this screen, so both site pickers are hidden.
            filterDialog.setStartSiteVisibility(View.GONE);
            filterDialog.setEndSiteVisibility(View.GONE);
            filterDialog.setOnSearchListener(new DateSiteDialog.SearchListener() {
                @Override
                public void onSearch(String date1, String date2, String startSite, String endSite) {
                    // The "全部" choice is turned into "%%" before being stored.
                    if (startSite.equals("全部")) {
                        startSite = "%%";
                    }
                    if (endSite.equals("全部")) {
                        endSite = "%%";
                    }
                    searchStartDate = date1;
                    searchEndDate = date2;
                    searchStartSite = startSite;
                    searchEndSite = endSite;
                    // Each confirm starts a new request with the newly chosen dates.
                    loadDispatchRecords();
                }
            });
            filterDialog.show();
        }
    }

    /**
     * 对汇总栏中的合计数据进行处理
     *
     * @param list 记录
     */
    private void showSummary(List<NetworkKuaiZhao> list) {
        // Posted to the UI thread because the empty-reply path calls this from the network
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list hides the bar; a later non-empty list makes both the bar
                // and text visible again.
                if (list != null && list.size() > 0) {
                    summaryLayout.setVisibility(View.VISIBLE);
                    summaryText.setVisibility(View.VISIBLE);
                    // For example, 12 matching records show "合计 12 条记录".
                    summaryText.setText("合计 " + list.size() + " 条记录");

                } else {
                    AppLog.warn("DispacthRecordActivity", "showHeji: 没有订单记录");
                    summaryLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onItemClick(ViewGroup parent, View view, NetworkKuaiZhao bean, int position) {

    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, NetworkKuaiZhao bean, int position) {
        // Returns false, reporting the long press as not handled.
        return false;
    }
}
