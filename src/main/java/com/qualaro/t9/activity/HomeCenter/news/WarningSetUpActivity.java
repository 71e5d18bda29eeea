/*
 * Shows the eight warning types, each with an on/off state and an over-time value, loads the
 * current user's saved settings from the server and writes changes back. DataToUI attaches the
 * adapter, fills stockList with eight closed rows in a fixed order and then starts
 * loadUserSettings, which merges server values into rows by matching OverType. Toggling a row
 * saves that one setting through saveSingleSetting. Tapping rows 1–4 opens WarningReceiptActivity
 * with that type's server entries, and the save menu item sends all rows through saveSettings.
 * onRestart reloads from the server, and onStop saves row 0's day count.
 */
package com.qualaro.t9.activity.HomeCenter.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.OverdueWarningAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Stock;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

import java.util.ArrayList;

public class WarningSetUpActivity extends BaseActivity implements MessageHelper.RefreshListener{
    RecyclerView recyclerView;
    OverdueWarningAdapter adapter;
    /**
     * Eight rows whose positions are fixed by initDefaultItems; onOpenChanged, the 1–4 check in
     * onTextConfirmed and onStop all refer to rows by these positions, so reordering
     * initDefaultItems needs matching changes there.
     */
    private ArrayList<Stock> stockList = new ArrayList<>();
    private MessageHelper progressHelper;
    /**
     * Last list parsed from the server, kept so onTextConfirmed can pass a type's entries to
     * WarningReceiptActivity; null until a load succeeds.
     */
    private ArrayList<Stock> remoteStocks;

    /**
     * Fetches the saved settings for companyId and merges them into the existing rows without
     * clearing stockList, so it must run after initDefaultItems.
     */
    private void loadUserSettings() {
        ServiceRequest2 serviceRequest = new ServiceRequest2("AppWarning", "QSP_GET_USER_REMINFSETTING_APP_V3");
        serviceRequest.putParam("companyid", AppSettings.getInstance().companyId);
        new ApiClient().postRequestWithCallback(serviceRequest, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int totalCount) {
                AppLog.debug("info", "strResult=" + result);
                progressHelper.dismissDialog();
                 remoteStocks= (ArrayList<Stock>) JSON.parseArray(result,Stock.class);
                // The null check covers a response that parses to no list; the rows then keep
                // their current values.
                if(remoteStocks!=null){
                    // Each server entry copies its over-time and GUID into the row with the same
                    // OverType; server types not among the eight rows are ignored, and a later
                    // entry with the same type overwrites an earlier one.
                    for(int i=0;i<remoteStocks.size();i++){
                        Stock remotestock=remoteStocks.get(i);
                        for(int j=0;j<stockList.size();j++){
                            Stock stock=stockList.get(j);
                            if(stock.getOverType().equals(remotestock.getOverType())){
                                stock.setOverTime(remotestock.getOverTime());
                                stock.GUID=remotestock.GUID;
                                // A row is open when its over-time is present and not "-1": "3"
                                // opens it, while "-1", empty or null leave it closed.
                                stock.setOpenType((!TextUtils.isEmpty(remotestock.getOverTime()))&&(!remotestock.getOverTime().equals("-1"))&&(!remotestock.getOverTime().equals("")));
                                stockList.set(j,stock);

                            }
                        }
                    }
                }
                // Code 0 makes OnRefreshData redraw the list with the merged values.
                progressHelper.refreshData(0);

            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onFailure(String errMsg) {
                progressHelper.dismissDialog();
                progressHelper.showError(errMsg);
            }
        });
    }
    /**
     * Resets stockList to the eight types, all closed, in the order that positions elsewhere
     * depend on; no GUID or over-time is set here.
     */
    private void initDefaultItems() {
        stockList.clear();
        Stock s =new Stock();
        s.setOverType("超期未发货客户预警");
        s.setOpenType(false);
        stockList.add(s);
        s =new Stock();
        s.setOverType("超期回单预警");
        s.setOpenType(false);
        stockList.add(s);
        s =new Stock();
        s.setOverType("发站超期库存预警");
        s.setOpenType(false);
        stockList.add(s);
        s =new Stock();
        s.setOverType("到站超期库存预警");
        s.setOpenType(false);
        stockList.add(s);
        s =new Stock();
        s.setOverType("车辆到货时间超期预警");
        s.setOpenType(false);
        stockList.add(s);
        s =new Stock();
        s.setOverType("配载装货超载预警");
        s.setOpenType(false);
        stockList.add(s);
        s =new Stock();
        s.setOverType("改单申请预警");
        s.setOpenType(false);
        stockList.add(s);
        s =new Stock();
        s.setOverType("网络订单预警");
        s.setOpenType(false);
        stockList.add(s);
        // The adapter is null if this runs before DataToUI creates it; when called from DataToUI
        // it already exists, so the new rows show at once.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }


    }
    @Override
    public void DataToUI() {
        adapter = new OverdueWarningAdapter(this, R.layout.item_warning_setup, stockList);

        adapter.setListener(new ValueCallback() {
            @Override
            public void onTextConfirmed(String txt, int position) {
                // Only rows 1–4 open the per-site screen; txt is compared with each server entry's
                // OverType to pick that type's entries.
                if(position==1||position==2||position==3||position==4) {
                    ArrayList<Stock> data = new ArrayList<>();
                    // If settings have not loaded yet, an empty list is passed, so the next screen
                    // starts with one blank row.
                    if(remoteStocks==null){
                        remoteStocks=new ArrayList<>();
                    }
                    for (Stock stock : remoteStocks) {
                        if (stock.getOverType().equals(txt)) {
                            data.add(stock);
                        }
                    }
                    Intent intent = new Intent(WarningSetUpActivity.this, WarningReceiptActivity.class);
                    intent.putExtra("Title", txt);
                    intent.putExtra("type", position);
                    // The list goes as a Serializable extra and is read back by
                    // WarningReceiptActivity.loadStockList.
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            }
        });
        adapter.setOpenChangeListener(new OverdueWarningAdapter.OpenChangeListener() {
            @Override
            public void onOpenChanged(int position,boolean isOpen) {
                // The adapter reports -1 instead of a position when no day count has been entered
                // yet; nothing is saved then.
                if(position==-1){
                    Toast.makeText(WarningSetUpActivity.this, "请输入天数再开启", Toast.LENGTH_LONG).show();
                   return;
                }
                String sType="";
                // -1 is sent as closed and 0 as open. Position 0, when open with an over-time, instead
                // sends it through parseInt, which throws on non-numeric text. Positions without a branch
                // below send an empty type.
                int time=-1;
                if(isOpen){
                    time=0;
                }
                if(position==0){
                    sType="超期未发货客户预警";
                    if(isOpen&&!TextUtils.isEmpty(stockList.get(position).getOverTime())){
                        time=Integer.parseInt(stockList.get(position).getOverTime());
                    }
                }
                if(position==7){
                    sType="网络订单预警";
                }
                if(position==6){
                    sType="改单申请预警";
                }
                if(position==5){
                    sType="配载装货超载预警";
                }

                // Saves just this row, with its GUID and the current user's site and web id.
                // Example: row 0 switched on with over-time "5" sends row 0's type and 5; row 6
                // switched off sends its type and -1.
                saveSingleSetting(stockList.get(position).GUID,sType,time,
                        AppSettings.getInstance().getCurrentUser().getBSite(),
                        AppSettings.getInstance().getCurrentUser().getWebid());
            }
        });

        // Order matters: the adapter must exist before initDefaultItems notifies it, and the rows
        // must exist before loadUserSettings merges server values into them.
        recyclerView.setAdapter(adapter);
        initDefaultItems();
        loadUserSettings();
    }


    public void InitUI() {
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.warningRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * All three requests in this class use code 0, which only redraws the list.
     */
    @Override
    public void OnRefreshData(int type) {
        switch (type) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_mgt);
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            saveSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads when the user returns, for example from WarningReceiptActivity, so changes saved
     * there show here; the list is not reset, so unmatched rows keep their values.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadUserSettings();
    }
    /**
     * Runs only if row 0 is open. An empty value from the adapter switches the row off, -1000
     * keeps the stored over-time, and any other value replaces it. The save then uses the row's
     * stored over-time parsed with Integer.parseInt, so that text must be a whole number.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Stock stock= stockList.get(0);
        if(stock.isOpenType()){
            String sDay=adapter.getOverTime();
            if(TextUtils.isEmpty(sDay)){
                stock.setOpenType(false);
            }else {
                if(!sDay.equals("-1000")){
                    stock.setOverTime(sDay);
                }
            }
            stockList.set(0,stock);
            adapter.notifyDataSetChanged();
            saveSingleSetting(stock.GUID,"超期未发货客户预警",Integer.parseInt(stock.getOverTime()),
                    AppSettings.getInstance().getCurrentUser().getBSite(),
                    AppSettings.getInstance().getCurrentUser().getWebid());
        }
    }

    /**
     * Sends every row, changed or not, as '@'-terminated parallel strings and repeats the current
     * user's site and web id once per row. Example: two rows of types A and B with over-times 3
     * and -1 give OverTypeStr "A@B@" and OverTimeStr "3@-1@".
     */
    public void saveSettings(){
        StringBuilder types = new StringBuilder();
        StringBuilder overTimes = new StringBuilder();
        StringBuilder sites = new StringBuilder();
        StringBuilder webs = new StringBuilder();
        for (Stock stock:stockList){
            types.append(stock.getOverType()+"@");
            overTimes.append(stock.getOverTime()+"@");
            sites.append(AppSettings.getInstance().getCurrentUser().getBSite()+"@");
            webs.append(AppSettings.getInstance().getCurrentUser().getWebid()+"@");
        }
        ServiceRequest2 serviceRequest = new ServiceRequest2("AppWarning", "USP_SAVE_REMINFSETTING_APP_V3");
        serviceRequest.putParam("OverTypeStr", types.toString());
        serviceRequest.putParam("OverTimeStr", overTimes.toString());
        serviceRequest.putParam("SiteStr", sites.toString());
        serviceRequest.putParam("WebStr", webs.toString());
        serviceRequest.putParam("companyid", AppSettings.getInstance().companyId);
        new ApiClient().postRequestWithCallback(serviceRequest, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int totalCount) {
                AppLog.debug("info", "strResult=" + result);
                progressHelper.dismissDialog();
                progressHelper.refreshData(0);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onFailure(String errMsg) {
                progressHelper.dismissDialog();
                progressHelper.showError(errMsg);
            }
        });

    }
    /**
     * Saves one setting, with day sent as its decimal text, so -1 becomes "-1". Like the other
     * requests, it shows the progress dialog in onStart and redraws the list through refresh code
     * 0 on success.
     */
    public void saveSingleSetting(String GUID,String Title,int day,String currentStation,String currentWeb){
        ServiceRequest2 serviceRequest = new ServiceRequest2("AppWarning", "USP_SAVE_REMINFSETTING_SINGLE_APP_V3");
        serviceRequest.putParam("OverType", Title);
        serviceRequest.putParam("OverTime", day+"");
        serviceRequest.putParam("OperSite", currentStation);
        serviceRequest.putParam("OperWebid", currentWeb);
        serviceRequest.putParam("OperGUID", GUID);
        serviceRequest.putParam("companyid", AppSettings.getInstance().companyId);
        new ApiClient().postRequestWithCallback(serviceRequest, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int totalCount) {
                AppLog.debug("info", "strResult=" + result);
                progressHelper.dismissDialog();
                progressHelper.refreshData(0);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onFailure(String errMsg) {
                progressHelper.dismissDialog();
                progressHelper.showError(errMsg);
            }
        });
    }
}
