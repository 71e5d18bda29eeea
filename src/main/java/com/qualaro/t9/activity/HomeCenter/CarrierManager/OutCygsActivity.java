/*
 * Lists the OutCygs rows linked to one carrier, keyed by the gsname of the cygs passed under
 * "obj". DataToUI fetches all rows into allOutCygs, decrypts their tel values in batches when both
 * settings flags are 1, copies them into displayList, and binds a fresh adapter through
 * helper.refreshData(0). Searching filters allOutCygs into displayList locally without a request.
 * The refresh button, result id 1 and returning from the add screen all reload from the server.
 */
package com.qualaro.t9.activity.HomeCenter.CarrierManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.OutCygsAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.OutCygs;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchGeneralView;

import java.util.ArrayList;
import java.util.List;

public class OutCygsActivity extends BaseActivity implements View.OnClickListener,
        MessageHelper.RefreshListener, SearchGeneralView.SearchListener {

    private SearchGeneralView searchView;
    private ListView outCygsList;
    private OutCygsAdapter adapter;
    private MessageHelper helper;
    private cygs carrier;
    /**
     * allOutCygs holds the full last reply and is replaced on each load; displayList is what the
     * adapter shows, all rows after a load and only the matches after a search.
     */
    private List<OutCygs> displayList = new ArrayList<>();
    private List<OutCygs> allOutCygs = new ArrayList<>();

    // 初始化UI
    public void InitUI() {
        helper = new MessageHelper(this);
        helper.setRefreshListener(this);
        helper.setCancelable(true);
        searchView = findViewById(R.id.searchGeneralView);
        outCygsList = findViewById(R.id.lv_outcygs);
        searchView.showAddButton();
        searchView.showRefreshButton();
        searchView.showSearchButton();
        searchView.showClearButton();
        searchView.setSearchEditTextHint("到站/联系地址/电话");
        searchView.setOnSearchClickListener(this);
    }

    // 数据填充
    @Override
    public void DataToUI() {
        ServiceRequest2 serviceRequest2 = new ServiceRequest2(
                "QSP_GET_OUTCYGS_PRICE_APP_V3");
        // carrier must be set before this runs; onCreate reads it from the intent before calling
        // InitUI and DataToUI.
        serviceRequest2.putParam("outcygs", carrier.getGsname());
        ApiClient apiClient = new ApiClient();
        apiClient.sendRequest(serviceRequest2,
                new ApiClient.StringCallback() {

                    @Override
                    public void onSuccess(String content, int tag) {
                        // Both lists are cleared before parsing, so a parse failure leaves nothing
                        // displayed on the next rebind.
                        displayList.clear();
                        allOutCygs.clear();

                        try {
                            allOutCygs = JSON.parseArray(content, OutCygs.class);
                            // On a null or empty reply the dialog is dismissed and the cleared,
                            // empty list is shown.
                            if (allOutCygs == null) {
                                allOutCygs = new ArrayList<>();
                                helper.dismissDialog();
                                helper.refreshData(0);
                                return;
                            } else if (allOutCygs.size() == 0) {
                                helper.dismissDialog();
                                helper.refreshData(0);
                                return;
                            } else {
                                // Decryption runs only when isEncrypted and fetchCounter are both
                                // 1; otherwise tel values are shown as received, and
                                // decryptPhoneNumbers dismisses the dialog itself.
                                if (AppSettings.isEncrypted == 1 && AppSettings.fetchCounter == 1) {
                                    decryptPhoneNumbers();
                                } else {
                                    helper.dismissDialog();
                                    displayList.addAll(allOutCygs);
                                    helper.refreshData(0);
                                }
                            }
                        } catch (Exception e) {
                            // A reply that does not parse as OutCygs rows is shown as the error
                            // text itself.
                            helper.dismissDialog();
                            helper.showError(content);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        helper.dismissDialog();
                        helper.showError(error);
                    }

                    @Override
                    public void onStart() {
                        helper.showDialog();
                    }

                });

    }

    // 分批解密联系电话，每批最多重试3次
    private void decryptPhoneNumbers() {
        // Rows go in batches of AppSettings.batchCount, e.g. with 20 and 45 rows the batches start
        // at 0, 20 and 40, and the last holds 5 because index == count ends the inner loop.
        int blockSize = AppSettings.batchCount / 1;
        int count = allOutCygs.size();
        for (int i = 0; i < count; i+= blockSize)
        {
            List<EncryptionValue> values = new ArrayList<>();
            for (int k = 0; k < blockSize; k++) {
                int index = i + k;
                if (index == count) break;
                OutCygs tempDriver = allOutCygs.get(index);
                values.add(new EncryptionValue("tel", tempDriver.getTel(), MaskTypes.mobileNum));
            }
            int attempt = 0;
            boolean decrypted = true;
            // decryptValues runs up to four times per batch, the first try plus three retries
            // counted by attempt 0 to 3; after the fourth failure an opinion report is submitted
            // and the batch is skipped.
            while (!EncryptedValueHelper.decryptValues(values))
            {
                if(attempt == 3)
                {
                    ApiClient client = new ApiClient();
                    client.submitOpinion("安全改造", "运价-脱敏解密失败", null);
                    decrypted = false;
                    break;
                }
                attempt++;
            }
            // Only a decrypted batch writes back, entry k of values going to row i + k; a failed
            // batch keeps its original tel values.
            if(decrypted)
            {
                for (int k = 0; k < blockSize; k++) {
                    int index = i + k;
                    if (index == count) break;
                    OutCygs tempDriver = allOutCygs.get(index);
                    tempDriver.setTel(values.get(k * 1).value);
                }
            }
        }
        // All rows are shown even when some batches failed.
        displayList.clear();
        displayList.addAll(allOutCygs);
        helper.dismissDialog();
        helper.refreshData(0);

    }

    @Override
    public void OnRefreshData(int resultId) {
        if (resultId == 0) {
            // A new adapter is built on displayList for each id 0.
            adapter = new OutCygsAdapter(OutCygsActivity.this, displayList, helper);
            outCygsList.setAdapter(adapter);

        }

        // Id 1 reloads everything from the server.
        if (resultId == 1) {
            DataToUI();
        }

    }

    @Override
    public void onSearch(String keyword) {
        // A row matches when esite, esiteaddress or tel contains the keyword; an empty keyword
        // matches every row because String.contains("") is true, and tel is the decrypted one when
        // decryption ran.
        displayList.clear();
        for (int i = 0; i < allOutCygs.size(); i++) {
            OutCygs item = allOutCygs.get(i);
            if (item.getEsite().contains(keyword)
                    || item.getEsiteaddress().contains(keyword)
                    || item.getTel().contains(keyword)) {
                displayList.add(item);
            }
        }
        adapter = new OutCygsAdapter(OutCygsActivity.this, displayList, helper);
        outCygsList.setAdapter(adapter);

    }

    @Override
    public void onSearchRefresh() {
        DataToUI();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Request 1 is the add screen from onSearchAdd; the list reloads whatever result code
        // comes back, and other request codes return without reaching super.
        if (requestCode == 1) {
            if (requestCode == 1) {
                DataToUI();
            }
        } else {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outcygs);
        setTitle("运价");
        // Read before InitUI and DataToUI, since the first request needs the carrier's gsname.
        carrier = (cygs) (getIntent().getSerializableExtra("obj"));
        InitUI();
        DataToUI();
    }

    @Override
    public void onSearchAdd() {
        // Started with request code 1, so the list reloads when the user comes back from adding.
        Intent intent = new Intent(OutCygsActivity.this, AddOutCygsActivity.class);
        intent.putExtra("title", "新增运价");
        intent.putExtra("gsname", carrier.getGsname());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSearchCleared() {

    }

    @Override
    public void onSearchDismissed() {

    }
}
