/*
 * Lists vehicles in transit for a date range and a pair of send and receive sites, lets the user
 * filter them by typed text, and opens a map, a detail screen or a phone call for a row. onCreate
 * builds the views and opens the search dialog at once. Its callback runs queryTrack, whose
 * success handler fills allList from the JSON reply, may decrypt each row's driver mobile number
 * in batches, copies allList into displayList and asks loadHelper to refresh. OnRefreshData binds
 * a new adapter to displayList, and afterTextChanged rebuilds displayList from allList for that
 * adapter. Row positions in adapter callbacks index displayList.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.VehicleLocationInformation;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.GlobalBillAdapter;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.ListDividerDecoration;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSiteDialog;

import java.util.ArrayList;
import java.util.List;

public class CartTrack_Activity extends BaseActivity implements MessageHelper.RefreshListener,
        GlobalBillAdapter.GlobalBeanActionListener, TextWatcher {
    private MessageHelper loadHelper;
    private RecyclerView recyclerView;
    /**
     * Rows currently shown. The adapter is built on this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<GlobalBean> displayList = new ArrayList<>();
    private GlobalBillAdapter adapter;
    private DateSiteDialog searchDialog;
    /**
     * Full result of the last query. It is replaced by a new list object on each successful reply
     * and is only shown through displayList.
     */
    private List<GlobalBean> allList = new ArrayList<>();
    /**
     * Number of encrypted values added per row. With 1, each row adds one value, so entry i of a
     * batch belongs to row startIndex + i.
     */
    private static final int batchRows = 1;
    private EditText searchEdit;


    /**
     * Decrypts the chauffermb field of every row in allList batch by batch, writes each result
     * back into its bean, then shows the whole list and closes the loading dialog. Example: with a
     * batch size of 50 and 120 rows, batches start at 0, 50 and 100, and the last one stops at
     * index 120 holding 20 values.
     */
    private void decryptChauffermbs() {
        int batchSize = AppSettings.batchCount / batchRows;
        int totalCount = allList.size();
        for (int startIndex = 0; startIndex < totalCount; startIndex += batchSize) {
            ArrayList<EncryptionValue> encryptAndMaskTypes = new ArrayList<>();
            for (int i = 0; i < batchSize; i++) {
                int index = startIndex + i;
                // Ends the last, shorter batch at the end of the list.
                if (index == totalCount) {
                    break;
                }
                String chauffermb = allList.get(index).getChauffermb();
                // Each value carries its field name and the mobile-number mask type for
                // decryptValues.
                EncryptionValue encryptionValue = new EncryptionValue("chauffermb", chauffermb, MaskTypes.mobileNum);
                encryptAndMaskTypes.add(encryptionValue);
            }
            //解密失败时重试，达到次数后上报
            int retryCount = 0;
            boolean decrypted = true;
            // decryptValues is called at most four times. After the fourth failure the error is
            // reported and the loop ends.
            while (!EncryptedValueHelper.decryptValues(encryptAndMaskTypes)) {
                if (retryCount == 3) {

                    ApiClient volleyTool = new ApiClient();
                    // The failure is reported once per failed batch, and the remaining batches are
                    // still processed.
                    volleyTool.reportError("安全改造", "在途跟踪-脱敏解密失败", null);
                    decrypted = false;
                    break;
                }
                retryCount++;
            }

            // A batch whose decryption failed four times keeps its current chauffermb values.
            if (decrypted) {
                for (int i = 0; i < batchSize; i++) {
                    int index = startIndex + i;
                    if (index == totalCount) {
                        break;
                    }

                    // Reads back the value decryptValues left in the matching entry. i * batchRows
                    // maps row i of the batch to its first entry.
                    allList.get(index).setChauffermb(encryptAndMaskTypes.get(i * batchRows).value);

                }
            }

        }

        // Filter text typed earlier is not reapplied here, so after a query every row is shown.
        displayList.clear();
        displayList.addAll(allList);
        // Closes the loading dialog opened in onStart, because the decrypting path in onSuccess
        // skips that step.
        loadHelper.dismissDialog();
        loadHelper.refreshData(0);
    }

    /**
     * Finds the list and the search box, then sets the search dialog's site choices by permission.
     * With app permission 1 for this tag the send sites are all site names, otherwise only the
     * current user's site. Permission 2 does the same for receive sites, and without it the user's
     * site also becomes the default receive site.
     */
    public void InitUI() {
        //在途跟踪
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        searchEdit = (EditText) findViewById(R.id.tbSearch);
        searchEdit.setHint("输入车辆、批次、发站、到站、司机搜索");
        searchEdit.addTextChangedListener(this);
        //设置列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, NumberUtils.dpToPx(this, 10.0F), getResources().getColor(R.color.global_background_grey)));

        searchDialog = new DateSiteDialog(this);
        // loadHelper shows the loading dialog and errors, and it takes this activity as its
        // refresh listener, whose OnRefreshData binds the list.
        loadHelper = new MessageHelper(this);
        loadHelper.setRefreshListener(this);
        loadHelper.setCancelable(true);
        ArrayList<String> currSite = new ArrayList<>();
        currSite.add(AppSettings.getInstance().getCurrentUser().getBSite());
        if (AppSettings.getInstance().hasAppPermission(tag, 1)) {
            searchDialog.setSendSites(PrintUtils.getAllBsiteNames());
        } else {
            searchDialog.setSendSites(currSite);

        }
        if (AppSettings.getInstance().hasAppPermission(tag, 2)) {
            searchDialog.setReceiveSites(PrintUtils.getAllBsiteNames());
        } else {
            searchDialog.setDefaultReceiveSite(AppSettings.getInstance().getCurrentUser().getBSite());
            searchDialog.setReceiveSites(currSite);
        }
    }

    @Override
    public void OnRefreshData(int what) {
        // Creates a fresh adapter over displayList on each refresh and registers this activity for
        // its row actions: GPS, detail and phone call.
        adapter = new GlobalBillAdapter(this, 2, displayList);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(this);
    }

    @Override
    public void onCancelConfirm(GlobalBean bean, int position, String message) {
        //可以什么都不写

    }

    @Override
    public void onSureConfirm(GlobalBean bean, int position, String message) {
        //可以什么都不写
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { //可以什么都不写
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {  //可以什么都不写
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (displayList == null || allList == null) {
            return;
        }

        String seach = s.toString();
        displayList.clear();

        if (seach.equals("")) {
            displayList.addAll(allList);

        } else

        {
            List<GlobalBean> result = SearchFilter.filterGlobalBeans(allList, seach);
            displayList.addAll(result);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup shows a toast and closes the screen. The search dialog opens
        // straight away, so the first query starts from it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_carttrack);
            setTitle("在途跟踪");
            InitUI();
            showSearchDialog();
        } catch (Exception ex) {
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
        int id = item.getItemId();
        if (id == R.id.action_search) {
            showSearchDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showSearchDialog() {
        // Does nothing while the dialog is already showing. The listener is attached again on each
        // call, and it maps the all-sites choice for either site to "%%" before calling
        // queryTrack.
        if (searchDialog != null && !searchDialog.isShowing()) {
            //设置查询条件，并开始查询
            searchDialog.setOnSearchListener(new DateSiteDialog.SearchListener() {
                @Override
                public void onSearch(String beginTime, String endTime, String bsite, String esite) {
                    if (bsite.equals("全部")) {
                        bsite = "%%";
                    }
                    if (esite.equals("全部")) {
                        esite = "%%";
                    }
                    queryTrack(beginTime, endTime, bsite, esite);
                }
            });
            searchDialog.show();
        }
    }

    @Override
    public void onGpsClick(GlobalBean bean, int position) {
        try {
            // Builds the vehicle track page address from the company id and the vehicle number of
            // the row at position in displayList, not from bean, and opens it in
            // VehicleLocationInformation with a title. Errors are only printed.
            String url = String.format("https://wx.logistics.example/CarMap/WheelpPath?companyid=%s&vehicleno=%s", AppSettings.getInstance().companyId, displayList.get(position).getVehicleno());
            Intent intent = new Intent();
            intent.putExtra("Title", "车辆定位信息");
            intent.putExtra("URL", url);
            intent.setClass(this, VehicleLocationInformation.class);
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetailClick(GlobalBean bean, int position) {
        Intent intent = new Intent(this, OnWay_Activity.class);
        // Passes the shown row's bean to OnWay_Activity under the key fache. putExtra needs it to
        // be Serializable or Parcelable.
        intent.putExtra("fache", displayList.get(position));
        startActivity(intent);
    }

    //查询在途车辆，并刷新UI
    private void queryTrack(String t1, String t2, String bsite, String esite) {
        ServiceRequest2 request = new ServiceRequest2("QSP_FCD_HT_App_V3");
        request.putParam("t1", t1);
        request.putParam("t2", t2);
        request.putParam("bsite", bsite);
        request.putParam("esite", esite);
        ApiClient volleyTool = new ApiClient();
        // The callbacks drive loadHelper: onStart opens the loading dialog, and onFailure closes
        // it and shows the returned message.
        volleyTool.sendRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String result) {
                loadHelper.dismissDialog();
                loadHelper.showError(result);

            }

            @Override
            public void onStart() {
                loadHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int method) {
                try {
                    // allList becomes the newly parsed list object, while displayList keeps its
                    // own object so the adapter stays bound to it.
                    allList = JSON.parseArray(result, GlobalBean.class);
                    if (allList != null) {
                        displayList.clear();
                    }
                    displayList.addAll(allList);

                    // Driver numbers are decrypted only when AppSettings.isEncrypted and
                    // AppSettings.fetchCounter are both 1. Otherwise the rows are shown as
                    // received.
                    if (AppSettings.isEncrypted == 1 && AppSettings.fetchCounter == 1) {
                        decryptChauffermbs();
                    } else {
                        loadHelper.dismissDialog();
                        loadHelper.refreshData(0);
                    }

                } catch (Exception e) {
                    // A parse or decrypt exception shows the raw reply text as the error.
                    loadHelper.showError(result);

                }
            }
        });
    }

    @Override
    public void onPhoneCall(GlobalBean bean, int position) {
        if (bean == null)
            return;
        // Dials whatever chauffermb the bean holds, which is the value decryptChauffermbs wrote
        // back when it ran. A null bean is ignored.
        AppHelper.dialPhone(this, bean.getChauffermb());
    }

    @Override
    public void DataToUI() {
    }
}
