/*
 * Edits the per-site over-time rows for one warning type and sends them to the server.
 * WarningSetUpActivity supplies the rows as a serialized Stock list in the "data" extra and the
 * type in "Title". The ListView adapter, the footer that appends rows, the delete and site-picker
 * callbacks and saveData all share stockList. Every path that can empty it puts back a single row
 * flagged with setAdd(true), so the list never stays empty. Server results come back through
 * progressHelper, whose refresh codes 0 (saved) and 1 (deleted) match the cases handled in
 * OnRefreshData.
 */
package com.qualaro.t9.activity.HomeCenter.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.StockListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Stock;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

public class WarningReceiptActivity extends BaseActivity implements MessageHelper.RefreshListener{
    private ListView listView;
    private MessageHelper progressHelper;
    private StockListAdapter adapter;
    /**
     * Backs the adapter directly, so every change must be followed by
     * adapter.notifyDataSetChanged() to reach the screen.
     */
    private List<Stock> stockList = new ArrayList<>();
    /**
     * Footer row below the last list item; tapping it appends a new row.
     */
    private View footerView;

    /**
     * Deletes a row that exists on the server, identified by its GUID. The row leaves stockList
     * only in onSuccess, at the index captured when the delete was requested. refreshData(1) then
     * lets OnRefreshData show the message and restore a blank row if the list is now empty. On
     * failure the list is left untouched.
     */
    private void deleteStock(final int index){
        final Stock stock=stockList.get(index);
        ServiceRequest2 serviceRequest = new ServiceRequest2("USP_DELETE_REMINFSETTING_APP_V3");
        serviceRequest.putParam("GUID", stock.GUID);
        new ApiClient().postRequestWithCallback(serviceRequest, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int totalCount) {
                AppLog.debug("info", "strResult=" + result);
                progressHelper.dismissDialog();
                stockList.remove(index);
                progressHelper.refreshData(1);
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
    private void save(){
        saveData();
    }
    private void bindListeners() {
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row is allowed only when the last row has both site and over-time filled.
                // This needs a non-empty list, which loadStockList and OnRefreshData
                // guarantee, and non-null getters.
                if(stockList.get(stockList.size()-1).getOperSite().equals("")||stockList.get(stockList.size()-1).getOverTime().equals("")){
                    Toast.makeText(WarningReceiptActivity.this,"请填写完成上面的新增",Toast.LENGTH_LONG).show();
                }else{
                    // setAdd(true) marks the row as local only, so a later delete removes it from
                    // the list without calling the server.
                    Stock s = new Stock();
                    s.setAdd(true);
                    stockList.add(s);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void DataToUI() {
        loadStockList();

    }

    public void InitUI() {
        getIntent().getIntExtra("type",0);
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        listView = (ListView) findViewById(R.id.data_lv);
        // Inflated with no parent; addFooterView runs before setAdapter below.
        footerView=LayoutInflater.from(this).inflate(R.layout.item_warning_receipt_add,null,false);
        listView.addFooterView(footerView);
        adapter=new StockListAdapter(this,stockList);
        // The adapter reports a row action by the button text it passes: one value asks to delete
        // the row, another opens the site picker, and any other text is ignored.
        adapter.setListener(new ValueCallback() {
            @Override
            public void onTextConfirmed(String txt, final int position) {
                if(txt.equals("删除")){
                    UiDialog confirmDialog = new UiDialog(WarningReceiptActivity.this);
                    confirmDialog.setMessage("删除该站点?");
                    confirmDialog.addPlainButton("取消");
                    confirmDialog.addBlueButton("确认删除", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String caption) {
                            // Rows flagged by setAdd were never saved, so they are dropped locally
                            // and an empty list gets a fresh blank row; saved rows go through
                            // deleteStock and the server.
                            if(stockList.get(position).isAdd()){
                                stockList.remove(position);
                                if(stockList.size()==0){
                                    Stock s = new Stock();
                                    s.setAdd(true);
                                    stockList.add(s);
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                deleteStock(position);
                            }
                        }
                    });
                    confirmDialog.show();

                }else if(txt.equals("选择站点")){
                    // The first entry of the site list is dropped before the picker is shown, so
                    // at least two entries are needed: [A, B, C] offers B and C, while a one-entry
                    // list only shows the no-site toast.
                    final ArrayList<String> siteNames = PrintUtils.getAllBsiteNames();
                    if (siteNames.size() > 1) {
                        siteNames.remove(0);
                        OptionPickerDialog selector = new OptionPickerDialog<>(WarningReceiptActivity.this);
                        selector.setTitle("请选择站点");
                        selector.setItems(siteNames);
                        selector.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                            @Override
                            public void OnClick(Object option) {
                                String site=option.toString();
                                // A site already used by any row, including this one, is refused
                                // and the row is left unchanged; rows with no site yet are skipped
                                // by the isEmpty check.
                                for(int i=0;i<stockList.size();i++){
                                    Stock stock1=stockList.get(i);
                                    if((!TextUtils.isEmpty(stock1.getOperSite()))&&stock1.getOperSite().equals(site)){
                                        Toast.makeText(WarningReceiptActivity.this,"不能选择已有的站点,请重新选择!",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                // The chosen site goes on the row whose button opened the picker.
                                Stock s = stockList.get(position);
                                s.setOperSite(option.toString());
                                stockList.set(position,s);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        selector.show();
                    } else {
                        Toast.makeText(WarningReceiptActivity.this, "暂无站点可选择!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        bindListeners();
    }

    @Override
    public void OnRefreshData(int type) {
        // Code 0 follows a successful saveData and closes the screen; code 1 follows a successful
        // deleteStock; other codes do nothing.
        switch (type) {
            case 0:
                Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
                finish();
                break;
            case 1:
                Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
                // Same empty-list rule as loadStockList: keep one blank row so the footer check
                // always has a last row to read.
                if(stockList.size()==0){
                    Stock s = new Stock();
                    s.setAdd(true);
                    stockList.add(s);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_receipt);
        // InitUI creates the adapter and progressHelper, which loadStockList (reached through
        // DataToUI) and every callback use, so it must run first.
        InitUI();
        DataToUI();
    }
    public void loadStockList(){
        stockList.clear();
        // WarningSetUpActivity always puts a list here, possibly empty, which addAll needs.
        ArrayList<Stock> data = (ArrayList<Stock>) getIntent().getSerializableExtra("data");
        stockList.addAll(data);
        if(stockList.size()==0){
            Stock s = new Stock();
            s.setAdd(true);
            stockList.add(s);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Builds '@'-terminated parallel strings from the rows that have both a site and an over-time
     * and skips incomplete rows. Example: rows (A, 3), (B, blank), (C, 5) give OverTimeStr "3@5@"
     * and SiteStr "A@C@". The warning type sent is the "Title" extra.
     */
    public void saveData(){
        StringBuilder over = new StringBuilder();
        StringBuilder site = new StringBuilder();
        StringBuilder web = new StringBuilder();
        for (Stock stock:stockList){
            if(stock.getOperSite().equals("")||stock.getOverTime().equals("")){
                continue;
            }
            over.append(stock.getOverTime()+"@");
            site.append(stock.getOperSite()+"@");
            web.append(AppSettings.getInstance().getCurrentUser().getWebid()+"@");
        }
        ServiceRequest2 serviceRequest = new ServiceRequest2("AppWarning", "USP_SAVE_REMINFSETTING_APP_V3");
        serviceRequest.putParam("OverType", getIntent().getStringExtra("Title"));
        serviceRequest.putParam("OverTimeStr", over.toString());
        serviceRequest.putParam("SiteStr", site.toString());
        serviceRequest.putParam("companyid", AppSettings.getInstance().companyId);
        new ApiClient().postRequestWithCallback(serviceRequest, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int totalCount) {
                AppLog.debug("info", "strResult=" + result);
                // On success the screen closes through OnRefreshData case 0; on failure it stays
                // open with the rows unchanged.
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
