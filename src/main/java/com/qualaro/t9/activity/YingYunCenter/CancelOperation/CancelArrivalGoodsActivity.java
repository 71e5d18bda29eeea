/*
 * Lists vehicles already marked as arrived at the current user's site within a chosen date range,
 * and lets the user cancel one arrival. A DateRangeDialog opened at startup or from the search
 * menu item feeds queryArrivedVehicles, whose parsed result is copied into displayList.
 * MessageHelper has this activity as its refresh listener, and its codes drive OnRefreshData: code
 * 0 rebuilds the adapter and the total, and code 10 removes the cancelled row. Cancelling runs
 * from onCancelConfirm to a confirmation UiDialog and then to cancelArrival, with selectedBean
 * carrying the chosen row through each step and into the refresh.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ListDividerDecoration;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateRangeDialog;
import com.qualaro.t9.widget.UiDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CancelArrivalGoodsActivity extends BaseActivity implements TextWatcher,
        MessageHelper.RefreshListener, GlobalBillAdapter.GlobalBeanActionListener {
    private TextView totalText;
    private RecyclerView recyclerView;

    private GlobalBillAdapter adapter;
    /**
     * Backing list given to every new adapter. It is cleared and refilled in place rather than
     * replaced, and it starts empty, so a refresh before any query shows zero records.
     */
    private List<GlobalBean> displayList = new ArrayList<>();
    /**
     * Raw list from the last parse. It stays null until the first query succeeds, and a cancelled
     * row is removed from it alongside displayList.
     */
    private List<GlobalBean> fetchedList;
    /**
     * Row chosen by the last cancel or detail action. It is set before the confirmation dialog,
     * read again when the dialog's button is clicked, and reset to null after refresh code 10
     * removes it.
     */
    private GlobalBean selectedBean = null;
    private MessageHelper loadingHelper;
    private DateRangeDialog queryDialog;

    /**
     * 初始化组件对象
     */
    public void InitUI() {
        EditText editText = (EditText) findViewById(R.id.tbSearch);
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        totalText = (TextView) findViewById(R.id.labTotal);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 10 dp divider in the grey background colour between rows, converted to pixels
        // for this screen.
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL,
                NumberUtils.dpToPx(this, 10), getResources().getColor(R.color.global_background_grey)));
        queryDialog = new DateRangeDialog(this);

        loadingHelper = new MessageHelper(CancelArrivalGoodsActivity.this);
        // Makes this activity the listener whose OnRefreshData receives the refresh codes
        // requested through loadingHelper.
        loadingHelper.setRefreshListener(this);
        loadingHelper.setCancelable(true);

    }

    @Override
    public void OnRefreshData(int w) {
        // Code 0 follows every query, whether it succeeded or not. It attaches a fresh adapter
        // each time, with permission flags 1 and 2 read for this activity's tag, and shows the row
        // count; for example, 12 rows gives "总共记录:12条".
        if (w == 0) {
            if (displayList == null) return;
            adapter = new GlobalBillAdapter(this, 6, displayList, AppSettings.getInstance().hasAppPermission(tag, 1),
                    AppSettings.getInstance().hasAppPermission(tag, 2));
            recyclerView.setAdapter(adapter);
            adapter.setActionListener(CancelArrivalGoodsActivity.this);

            totalText.setText(String.format("总共记录:%s条", displayList == null ? 0 : displayList.size()));
        } else if (w == 10) {
            displayList.remove(selectedBean);
            fetchedList.remove(selectedBean);
            if (adapter != null) adapter.notifyDataSetChanged();
            totalText.setText(String.format("总共记录:%s条", displayList == null ? 0 : displayList.size()));
            selectedBean = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * 初始化Activity对象，并设置Activity显示的xml布局文件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup produces a toast and finishes the activity. It is not rethrown.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_cancel_arrival_goods);
            setTitle("取消到货");
            InitUI();
            // Nothing is loaded until a range is chosen, and DataToUI is empty here, so the range
            // dialog is opened at once.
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
        // The guard avoids showing the dialog a second time while it is open. The listener is
        // replaced on each call, so only the latest one runs the query.
        if (queryDialog != null && !queryDialog.isShowing()) {
            queryDialog.setOnRangeSelectListener(new DateRangeDialog.OnRangeSelectListener() {
                @Override
                public void OnClick(String startDate, String endDate) {
                    queryArrivedVehicles(startDate, endDate);
                }
            });
            queryDialog.show();
        }

    }

    @Override
    public void onCancelConfirm(GlobalBean bean, int opID, String extData) {
        // Kept in the field because the dialog's button callback reads selectedBean, not this
        // parameter.
        selectedBean = bean;
        if (selectedBean == null) return;
        //显示提示信息
        String receiveSite = String.format("%s→%s", selectedBean.getBsite(), selectedBean.getEsite());
        String billDate = DateUtils2.reformatDateReplacingChar(selectedBean.getBilldate(), '/', "MM-dd HH:mm");
        String arrivalDate = new SimpleDateFormat().format(new Date());
        String msg = String.format(" %s  \n\n 车号：%s   时间：%s\n\n 到货日期 %s",
                receiveSite, selectedBean.getVehicleno(), billDate, arrivalDate);

        UiDialog dialog = new UiDialog(this);
        dialog.setMessage(msg);
        // This button gets no listener here; only the red button leads to cancelArrival.
        dialog.addPlainButton("取消");
        dialog.addButtonWithColor("取消到货", getResources().getColor(R.color.red_default),
                new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String buttonText) {
                        cancelArrival(selectedBean);
                    }
                });
        dialog.show();
    }

    @Override
    public void onDetailClick(GlobalBean bean, int opID) {
        selectedBean = bean;
        if (selectedBean == null) return;
        // Opens the shared detail screen with activity type 6 and this row put into the intent,
        // which requires GlobalBean to be Serializable or Parcelable.
        Intent intent = new Intent(CancelArrivalGoodsActivity.this, GlobalVehicleDetailsActivity.class);
        intent.putExtra("GlobalBean", selectedBean);
        intent.putExtra("titleName", "取消到货明细");
        intent.putExtra("proName", "QSP_GET_INROAD_FCD_APP_V3");
        intent.putExtra("activityType", 6);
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

    private void queryArrivedVehicles(String t1, String t2) {
        // Queries are cancellable. The cancel request, by contrast, sets this to false before it
        // posts.
        loadingHelper.setCancelable(true);
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_ARRIVED_VEHICLE_APP_V3");
        request.putParam("t1", t1);
        request.putParam("t2", t2);
        // The site filter is always the logged-in user's start site, so only arrivals for that
        // site come back.
        request.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());

        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String body, int totalPages) {
                loadingHelper.dismissDialog();
                try {
                    // displayList is cleared before parsing, so a body that fails to parse leaves
                    // an empty list. The catch still requests refresh 0 to redraw it, then shows
                    // the raw body as the error.
                    displayList.clear();
                    fetchedList = JSON.parseArray(body, GlobalBean.class);
                    displayList.addAll(fetchedList);
                } catch (Exception ex) {
                    loadingHelper.refreshData(0);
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

    private void cancelArrival(GlobalBean bean) {
        // Made non-cancellable for this write request, unlike the queries.
        loadingHelper.setCancelable(false);
        selectedBean = bean;
        ServiceRequest2 request = new ServiceRequest2("USP_SET_ARRIVED_CANCEL_APP_V3");
        // The vehicle number, the inone flag and the user's start site identify the arrival to
        // undo.
        request.putParam("vehicleno", bean.getVehicleno());
        request.putParam("inoneflag", bean.getInonevehicleflag());
        request.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());

        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String body, int totalPages) {
                loadingHelper.dismissDialog();
                try {
                    JSONArray resultArray = JSON.parseArray(body);
                    // Success means the first element's num is above zero, for example
                    // [{"num":1}]. A num of zero shows the failure text. An empty array, a missing
                    // num (null unboxing) or a non-array body throws, and the catch shows the same
                    // failure text.
                    JSONObject resultObj = (JSONObject) resultArray.get(0);
                    if (resultObj.getInteger("num") > 0) {
                        // Refresh 10 removes selectedBean from both lists before the success
                        // message is shown.
                        loadingHelper.refreshData(10);
                        loadingHelper.showError("取消到货成功!");
                    } else {
                        loadingHelper.showError("到货失败:" + body);
                    }
                } catch (Exception ex) {
                    loadingHelper.showError("到货失败:" + body);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                loadingHelper.dismissDialog();
                loadingHelper.showError("到货失败:" + errMsg);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }
        });

    }

    @Override
    public void DataToUI() {
    }
}
