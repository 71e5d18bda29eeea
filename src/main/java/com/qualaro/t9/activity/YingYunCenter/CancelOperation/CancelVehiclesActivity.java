/*
 * Loads vehicle records for a date range and send and receive sites, lets the user filter them,
 * edit one in a separate screen, or cancel one on the server. showSearchDialog collects the query,
 * queryVehicleList stores the reply in mAllVehicles and copies it into vehicles, and
 * refreshData(0) makes OnRefreshData attach a new adapter. Text filtering, edits returned through
 * onActivityResult and cancellations in deleteVehicle all change vehicles in place, keep
 * mAllVehicles in step and then notify the existing adapter. Site choices, row flags and editing
 * depend on permissions 1, 2, 5, 6 and 7.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAddActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAdd_PDA_Activity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.GlobalBillAdapter;
import com.qualaro.t9.base.ItemClickListener;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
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

/**
 * Acts as its own text watcher, refresh listener, row action listener and row click listener,
 * registered in InitUI and OnRefreshData.
 */
public class CancelVehiclesActivity extends BaseActivity implements TextWatcher, MessageHelper.RefreshListener,
        GlobalBillAdapter.GlobalBeanActionListener, ItemClickListener{

    private EditText tbSearch;
    private RecyclerView lv;
    private TextView labTotal;

    /**
     * The list instance the adapter displays, filtered in place. mAllVehicles is the last
     * unfiltered server result, with later edits and cancellations applied.
     */
    private List<GlobalBean> vehicles;
    private List<GlobalBean> mAllVehicles;
    private GlobalBillAdapter adapter;
    private DateSiteDialog dateSiteDialog;

    private MessageHelper messageHelper;

    /**
     * subSites keeps the sites whose bsite equals the current user's site. Without permission 1
     * the send list shrinks to those sites; without permission 2 the receive list does too, and
     * the user's own site is preset as the receive site.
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

        tbSearch.addTextChangedListener(this);
        dateSiteDialog = new DateSiteDialog(this);
        messageHelper = new MessageHelper(this);
        messageHelper.setRefreshListener(this);
        messageHelper.setCancelable(true);
        // Created once here and never reassigned, so every adapter built later shares this
        // instance.
        vehicles = new ArrayList<>();
        ArrayList<Site> subSites = new ArrayList<>();
        for (Site site : AppSettings.getInstance().getSites()) {
            if (site.getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite())) {
                subSites.add(site);
            }
        }
        if (AppSettings.getInstance().hasAppPermission(tag, 1)) {
            dateSiteDialog.setSendSites(AppSettings.getInstance().getSites());
        } else {
            dateSiteDialog.setSendSites(subSites);
        }
        if (AppSettings.getInstance().hasAppPermission(tag, 2)) {
            dateSiteDialog.setReceiveSites(AppSettings.getInstance().getSites());
        } else {
            dateSiteDialog.setDefaultReceiveSite(AppSettings.getInstance().getCurrentUser().getBSite());
            dateSiteDialog.setReceiveSites(subSites);
        }
    }

    @Override
    public void OnRefreshData(int type) {
        // Type 0 builds a new adapter in mode 5 over vehicles, with its two flags taken from
        // permissions 6 and 5 in that order.
        if (type == 0) {
            if (vehicles == null)
                return;
            adapter = new GlobalBillAdapter(this, 5, vehicles,
                    AppSettings.getInstance().hasAppPermission(tag, 6),
                    AppSettings.getInstance().hasAppPermission(tag, 5));
            lv.setAdapter(adapter);
            adapter.setActionListener(this);
            adapter.setItemClickListener(this);
            labTotal.setText(String.format("总共记录:%s条", vehicles == null ? 0 : vehicles.size()));
        }

        // Type 10 only redraws: deleteVehicle has already removed the row from both lists, so the
        // count drops by one, for example from 4 to 3.
        if (type == 10){
            adapter.notifyDataSetChanged();
            labTotal.setText(String.format("总共记录:%s条", vehicles == null ? 0 : vehicles.size()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Needs both a loaded result and an adapter; before the first refresh, typing does
        // nothing.
        if (mAllVehicles == null || adapter == null)
            return;

        String filter = s.toString();

        vehicles.clear();
        if (filter.equals("")){
            vehicles.addAll(mAllVehicles);
        }else {
            // Case-sensitive substring match on vehicle number, driver, send site or receive site;
            // a bean that matches several fields is still added once. A filter of "A1" keeps a row
            // whose vehicle number contains "A1".
            for (GlobalBean firstBill : mAllVehicles) {
                if (firstBill.getVehicleno().contains(filter) ||
                        firstBill.getChauffer().contains(filter)
                        || firstBill.getBsite().contains(filter) ||
                        firstBill.getEsite().contains(filter)) {
                    vehicles.add(firstBill);

                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        AppLog.debug("CancelVehiclesActivity", "onActivityResult requestCode: " + requestCode +
                ", resultCode : " + resultCode);
        // Request 888 comes from onItemClick. The edited bean arrives as "maoli" together with its
        // position in vehicles, which is the filtered list as it stood when the editor opened.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 888:
                    if (data != null){
                        GlobalBean faChe = (GlobalBean)data.getSerializableExtra("maoli");
                        int position = data.getIntExtra("position", 0);
                        AppLog.debug("CancelVehiclesActivity", "onActivityResult faChe: " + faChe.toString()
                                + ", position : " + position);
                        // set returns the replaced bean, which is then looked up in mAllVehicles
                        // with indexOf so the unfiltered copy gets the edit too; if it is not
                        // found, only the shown list changes.
                        GlobalBean oldBean = vehicles.set(position, faChe);
                        if (mAllVehicles != null) {
                            int allIndex = mAllVehicles.indexOf(oldBean);
                            if (allIndex >= 0)
                                mAllVehicles.set(allIndex, faChe);
                        }
                        if (adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_cancel_vehicles);
            setTitle("取消发车");
            InitUI();
            // Opens the query dialog at once; the list stays empty until a search is submitted.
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
    public void onItemClick(ViewGroup parent, View view, Object object, int position) {
        // position indexes vehicles, the list the adapter shows.
        GlobalBean bean = vehicles.get(position);
        if (bean == null)
            return;
        try {
            // Editing needs permission 7. The extra option "xm3" picks the PDA editor; either
            // editor gets the bean and its position and is started with request code 888, so
            // onActivityResult can put the result back.
            if (AppSettings.getInstance().hasAppPermission(tag, 7)) {
                AppLog.debug("CancelVehiclesActivity", "onItemClick FaChe :" +
                        bean.toString());
                Intent intent = new Intent(this, AppSettings.getInstance().isExtraOptionEnabled("xm3") ?
                        VehiclesToTransportAdd_PDA_Activity.class : VehiclesToTransportAddActivity.class);
                intent.putExtra("Title", "配载明细");
                intent.putExtra("maoli", bean);
                intent.putExtra("position", position);
                startActivityForResult(intent, 888);
            }else {
                Toast.makeText(this, "请联系管理员获取修改的权限", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex){
            AppLog.debug("gggg", ex.toString());
        }
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object object, int position) {
        return false;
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

    public void showSearchDialog(){
        // Does nothing while the dialog is already showing; otherwise it sets the listener again
        // and shows the dialog.
        if (dateSiteDialog != null && !dateSiteDialog.isShowing()){
            dateSiteDialog.setOnSearchListener(new DateSiteDialog.SearchListener() {
                @Override
                public void onSearch(String beginDate, String endDate, String sendSite, String receiveSite) {
                    String inSendSite = sendSite;
                    String inReceiveSite = receiveSite;
                    // Each "全部" label is sent as "%%" in place of a site name; other choices pass
                    // through unchanged.
                    if (sendSite.equals("全部")){
                        inSendSite = "%%";
                    }

                    if (receiveSite.equals("全部")){
                        inReceiveSite = "%%";
                    }
                    queryVehicleList(beginDate, endDate, inSendSite, inReceiveSite);
                }
            });
            dateSiteDialog.show();
        }
    }

    @Override
    public void onDetailClick(GlobalBean bean, int position) {
        // Fifteen placeholders are filled in order by the fifteen values below, so a new field
        // must be added to both in the same position. The confirm button's listener is empty.
        String format =
                " %s  \n 车号：%s  / 时间：%s \n 发车批次： %s \n 司机： %s  / 电话： %s\n \n 现付司机： %s" +
                        "   到付司机： %s   \n 回付司机： %s  司机代收： %s\n 总运费： %s  装卸费： %s " +
                        "\n 其他费： %s \n\n 配载员： %s \n 本车备注： %s";
        String msg = String.format(format, String.format("%s→%s", bean.getBsite(), bean.getEsite()),
                bean.getVehicleno(), bean.getArriveddate(), bean.getInonevehicleflag(),  bean.getChauffer(),
                bean.getChauffermb(), bean.getAccfirst(), bean.getAccarrived(), bean.getAccback(),
                bean.getAccdaishou(), bean.getAcctotal(), bean.getAccupdown(), bean.getAccqita(),
                bean.getMadeby(), bean.getRepremark());
        UiDialog dialog = new UiDialog(this);
        dialog.setMessage(msg);
        dialog.setTitle("查看详情");
        dialog.addPlainButton("取消");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {

            }
        });
        dialog.show();
    }

    /**
     * The progress dialog shows in onStart and is dismissed in both outcomes.
     */
    private void queryVehicleList(String time1, String time2, String sendSite, String receiveSite){
        ServiceRequest2 request2 = new ServiceRequest2("QSP_FCD_HT_App_V3");
        request2.putParam("t1", time1);
        request2.putParam("t2", time2);
        request2.putParam("bsite", sendSite);
        request2.putParam("esite", receiveSite);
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
                messageHelper.dismissDialog();
                try{
                    // On a parse error the old lists stay and no refresh runs; on a null result
                    // vehicles keeps its previous rows, and refreshData(0) still rebuilds the
                    // adapter.
                    mAllVehicles = JSON.parseArray(resultString, GlobalBean.class);
                }catch (Exception ex){
                    messageHelper.showError(resultString);
                    return;
                }
                if (mAllVehicles != null){
                    vehicles.clear();
                    vehicles.addAll(mAllVehicles);
                }
                messageHelper.refreshData(0);
            }
        });
    }

    @Override
    public void onCancelConfirm(GlobalBean bean, int position, String desc) {
        // Local formatters: sdf2 parses the bill date once slashes become dashes and formats the
        // current time for the last line; if parsing fails, the raw bill date is shown.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
        String arriveTime = "";
        try{
            arriveTime = sdf.format(sdf2.parse(bean.getBilldate().replace('/', '-')));
        }catch (Exception ex){
            arriveTime = bean.getBilldate();
        }
        String format = " %s  \n\n 车号：%s   时间：%s\n\n 到货日期 %s";
        String msg = String.format(format,
                String.format("%s→%s", bean.getBsite(), bean.getEsite()),
                bean.getVehicleno(),
                arriveTime, sdf2.format(new Date()));

        UiDialog dialog = new UiDialog(this);
        dialog.setMessage(msg);
        dialog.addPlainButton("取消");
        dialog.addBlueButton("取消发车", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                // bean and position come from the row that raised the request; deleteVehicle
                // removes that position on success.
                deleteVehicle(bean, position);
            }
        });
        dialog.show();
    }

    /**
     * Identifies the record by vehicle number and inonevehicleflag. Success is a positive "num" in
     * the first object of the returned array; anything else, including unparsable text, leaves
     * result at -1.
     */
    private void deleteVehicle(GlobalBean bean, int position) {
        ServiceRequest2 request2 = new ServiceRequest2("USP_DELETE_FCD_ALL_APP_V3");
        request2.putParam("vehicleno", bean.getVehicleno());
        request2.putParam("inonevehicleflag", bean.getInonevehicleflag());
        new ApiClient().postRequest(request2, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String errMessage) {
                messageHelper.dismissDialog();
                messageHelper.showError("发车失败:" + errMessage);
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String resultString, int dataCount) {
                int result = -1;
                try{
                    result = ((JSONObject) JSON.parseArray(resultString).get(0)).getInteger("num");
                }catch (Exception ignored){
                }
                if (result > 0){
                    // Removing by index returns the bean, which is then removed from mAllVehicles
                    // before the type-10 redraw.
                    GlobalBean removed = vehicles.remove(position);
                    if (mAllVehicles != null)
                        mAllVehicles.remove(removed);
                    messageHelper.refreshData(10);
                    messageHelper.dismissDialog();
                    messageHelper.showError("取消发车成功!");
                }else {
                    // Failure leaves both lists unchanged and shows the raw server reply.
                    messageHelper.dismissDialog();
                    messageHelper.showError("发车失败:" + resultString);
                }
            }
        });
    }

    @Override
    public void onPhoneCall(GlobalBean bean, int position) {

    }

    @Override
    public void onGpsClick(GlobalBean bean, int position) {

    }

    @Override
    public void onSureConfirm(GlobalBean bean, int position, String desc) {

    }

    @Override
    public void DataToUI() {
    }
}
