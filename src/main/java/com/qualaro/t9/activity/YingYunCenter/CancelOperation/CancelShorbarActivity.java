/*
 * Loads records for a date range and receive site, filters them by search text and cancels a
 * chosen one on the server. showSearchDialog collects the query, queryConnectList parses the reply
 * into allList and copies it into displayList, and messageHelper.refreshData(0), whose listener is
 * this activity, makes OnRefreshData attach a new adapter. Typing in tbSearch rebuilds displayList
 * from allList. A cancel starts in onCancelConfirm, which stores selectedBean, and goes through
 * cancelShorbar, whose success calls refreshData(10) so that OnRefreshData drops that bean from
 * both lists.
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
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.GlobalBillAdapter;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ListDividerDecoration;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSiteDialog;
import com.qualaro.t9.widget.UiDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CancelShorbarActivity extends BaseActivity implements MessageHelper.RefreshListener, TextWatcher,
        GlobalBillAdapter.GlobalBeanActionListener {

    private EditText tbSearch;
    private RecyclerView lv;
    private TextView labTotal;
    private DateSiteDialog dateSiteDialog;

    private GlobalBillAdapter adapter;
    /**
     * The list the adapter holds. It is cleared and refilled in place rather than replaced, so the
     * adapter keeps pointing at the current rows.
     */
    private List<GlobalBean> displayList = new ArrayList<>();
    /**
     * sdf2 parses server dates once slashes become dashes, and also formats the current time; sdf
     * gives the short month.day hour:minute form shown in the cancel dialog.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private MessageHelper messageHelper;
    /**
     * Last parsed server result, unfiltered. It may be null after a load, and afterTextChanged
     * then returns without touching displayList.
     */
    private List<GlobalBean> allList = new ArrayList<>();

    /**
     * Must run after setContentView because it looks up views; onCreate calls it before
     * showSearchDialog, which needs dateSiteDialog. Only receive sites are handed to the dialog
     * here.
     */
    public void InitUI(){
        tbSearch = (EditText)findViewById(R.id.tbSearch);
        lv = (RecyclerView) findViewById(R.id.lv);
        labTotal = (TextView) findViewById(R.id.labTotal);

        lv.setLayoutManager(new LinearLayoutManager(this));
        lv.addItemDecoration(new ListDividerDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                NumberUtils.dpToPx(this, 10.0F),
                getResources().getColor(R.color.global_background_grey)));

        dateSiteDialog = new DateSiteDialog(this);
        messageHelper = new MessageHelper(this);
        messageHelper.setRefreshListener(this);
        messageHelper.setCancelable(true);
        tbSearch.addTextChangedListener(this);
        dateSiteDialog.setReceiveSites(AppSettings.getInstance().getSites());
    }

    @Override
    public void OnRefreshData(int type) {
        // Type 0 follows a fresh load: a new adapter is built over displayList in mode 4, with its
        // last flag taken from permission 1, and the count is shown, so 3 rows give "总共记录:3条".
        if (type == 0) {
            if (displayList == null)
                return;
            adapter = new GlobalBillAdapter(this, 4, displayList, false,
                    AppSettings.getInstance().hasAppPermission(tag, 1));
            lv.setAdapter(adapter);
            adapter.setActionListener(this);
            labTotal.setText(String.format("总共记录:%s条", displayList == null ? 0 : displayList.size()));
        }else if (type == 10){
            displayList.remove(selectedBean);
            if (allList != null)
                allList.remove(selectedBean);
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            labTotal.setText(String.format("总共记录:%s条", displayList == null ? 0 : displayList.size()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (allList == null)
            return;

        // An empty filter restores every loaded row; otherwise SearchFilter picks matches from
        // allList, so both narrowing and widening start from the full result.
        String filter = s.toString();
        displayList.clear();
        if (filter.equals("")){
            displayList.addAll(allList);
        }else {
            List<GlobalBean> tempList = SearchFilter.filterGlobalBeans(allList, filter);
            displayList.addAll(tempList);
        }

        // Before the first load the adapter is null and only the list contents change; the next
        // type-0 refresh shows them.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_cancel_shorbar);
            InitUI();
            // The search dialog opens at once, so the list stays empty until the user submits a
            // query.
            showSearchDialog();
        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_search:
                showSearchDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Skips while the dialog is already showing; otherwise the search listener is set again before
     * each show.
     */
    public void showSearchDialog(){
        if (dateSiteDialog != null && !dateSiteDialog.isShowing()){
            dateSiteDialog.setOnSearchListener(new DateSiteDialog.SearchListener() {
                @Override
                public void onSearch(String beginDate, String endDate, String sendSite,
                                     String receiveSite) {
                    if (sendSite.equals("全部")){
                    }

                    // The "全部" receive label is sent as "%%" in place of a site name. bsite is the
                    // current user's site, not the send site picked in the dialog.
                    if (receiveSite.equals("全部")){
                        receiveSite = "%%";
                    }
                    queryConnectList(beginDate, endDate, AppSettings.getInstance().getCurrentUser().getBSite(), receiveSite);
                }
            });
            dateSiteDialog.show();
        }
    }

    @Override
    public void onDetailClick(GlobalBean bean, int position) {
        if (bean == null)
            return;
        // Opens the detail screen with the bean, a title, a procedure name and activity type 4 as
        // extras.
        Intent intent = new Intent(this, GlobalVehicleDetailsActivity.class);
        intent.putExtra("GlobalBean", bean);
        intent.putExtra("titleName", "取消短驳明细");
        intent.putExtra("proName", "QSP_GET_DUANBO_DETAIL_APP_V3");
        intent.putExtra("activityType", 4);
        startActivity(intent);
    }

    @Override
    public void onPhoneCall(GlobalBean bean, int position) {

    }

    @Override
    public void onGpsClick(GlobalBean bean, int position) {

    }

    /**
     * Posts the query. onStart shows the progress dialog, and both outcomes dismiss it before
     * reporting.
     */
    private void queryConnectList(String times1, String times2, String bsite, String esite){
        ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_CONNECT_MAIN_APP_V3");
        request2.putParam("t1", times1);
        request2.putParam("t2", times2);
        request2.putParam("bsite", bsite);
        request2.putParam("esite", esite);
        new ApiClient().postRequest(request2, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String message) {
                messageHelper.dismissDialog();
                messageHelper.showError(message);
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String resultString, int total) {
                AppLog.debug("ty", resultString);
                messageHelper.dismissDialog();
                // Cleared after parsing. If parsing fails, the shown list is kept and no refresh is
                // sent.
                try{
                    allList = JSON.parseArray(resultString, GlobalBean.class);
                }catch (Exception ex){
                    messageHelper.showError(resultString);
                    return;
                }
                // Reached only after a successful parse; a null result leaves displayList empty,
                // and the refresh then shows zero rows.
                displayList.clear();
                if (allList != null)
                    displayList.addAll(allList);

                messageHelper.refreshData(0);
            }
        });
    }

    /**
     * The bean awaiting cancellation. It is set before the confirm dialog opens so that the
     * type-10 refresh knows which row to remove.
     */
    private GlobalBean selectedBean;
    @Override
    public void onCancelConfirm(GlobalBean bean, int position, String desc) {
        if (bean == null)
            return;
        selectedBean = bean;
        String time = null;
        try{
            // Slashes become dashes so the value fits yyyy-MM-dd HH:mm; if it still fails to
            // parse, the raw server text is shown.
            time = sdf.format(sdf2.parse(bean.getDtacceptdate().replace('/', '-')));
        }catch (Exception ex){
            time = bean.getDtacceptdate();
        }

        // The last line shows the current time formatted by sdf2, not a field of the bean.
        String msg = String.format(" %s  \n\n 车号：%s   时间：%s\n\n 到货日期 %s",
                String.format("%s→%s", bean.getWebid(), bean.getDttosite()),
                bean.getDtvehicleno(),
                time,
                sdf2.format(new Date()));

        UiDialog dialog = new UiDialog(this);
        dialog.setMessage(msg);
        dialog.addPlainButton("取消");
        dialog.addButtonWithColor("取消短驳", getResources().getColor(R.color.red_default),
                new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        cancelShorbar(bean);
                    }
                });
        dialog.show();
    }

    @Override
    public void onSureConfirm(GlobalBean bean, int position, String desc) {

    }

    /**
     * Sends only the bean's duanboflag. The reply is read as a JSON array whose first object
     * carries "num"; any parse problem leaves result at -1, which counts as failure.
     */
    private void cancelShorbar(GlobalBean bean) {
        ServiceRequest2 request2 = new ServiceRequest2("USP_zf_CONNECT_TF_APP_V3");
        request2.putParam("duanboflag", bean.getDuanboflag());
        new ApiClient().postRequest(request2, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String errMessage) {
                messageHelper.dismissDialog();
                messageHelper.showError("取消短驳:" + errMessage);
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String resultString, int dataCount) {
                messageHelper.dismissDialog();
                int result = -1;
                try {
                    result = ((JSONObject) JSON.parseArray(resultString).get(0)).getInteger("num");
                } catch (Exception ignored) {
                }
                // A positive num removes selectedBean through refreshData(10); the success text is
                // also shown through showError.
                if (result > 0) {
                    messageHelper.refreshData(10);
                    messageHelper.showError("取消短驳成功!");
                } else {
                    messageHelper.showError("取消短驳失败:" + resultString);
                }
            }
        });
    }

    @Override
    public void DataToUI() {
    }
}
