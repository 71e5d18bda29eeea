/*
 * Lists shipper or consignee customers, depending on the screen title, and lets the user search,
 * add, edit and delete them while showing total and filtered counts. onCreate runs InitUI, which
 * picks the customer type and stored procedure, and then DataToUI, which builds the loader and the
 * list request. The server result fills allShippers and filteredShippers, may pass through batched
 * phone decryption, and reaches the list through loader.refreshData(0). A delete goes through a
 * confirmation dialog and a server call, then local removal under refreshData(2). Loads and
 * deletes share the requesting flag, so only one of them runs at a time.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.ShipperListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchGeneralView;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

public class KeHuListActivity extends BaseActivity implements View.OnClickListener,
        MessageHelper.RefreshListener, SearchGeneralView.SearchListener, ShipperListAdapter.OnItemActionListener {
    private SearchGeneralView searchView;
    private ListView listView;
    private MessageHelper loader;
    private ShipperListAdapter adapter;
    private List<Shipper> allShippers = new ArrayList<>(); // 原始完整数据
    private List<Shipper> filteredShippers = new ArrayList<>(); // 筛选后的数据
    /**
     * 0 selects the shipper query, delete oper "1" and AddFaHuoKeHuActivity; 1 selects the
     * consignee query, oper "2" and AddShouHuoKeHuActivity. It is also passed to the adapter as
     * its mode.
     */
    private int customerType = 0;
    private TextView countText;
    private UiDialog dialog;
    private int selectedPosition = -1; // 记录需要删除的位置
    private int pendingPosition = -1; // 删除确认框当前对应的位置
    /**
     * Stored procedure for the list query, set in InitUI; OnRefreshData compares it to detect
     * consignee mode.
     */
    private String procName = "";
    private boolean requesting = false;  // 标志位，防止并发请求

    /**
     * Required by View.OnClickListener and does nothing here.
     */
    @Override
    public void onClick(View v) {
        
    }

    /**
     * Replaces each filtered shipper's tel and mb with decrypted values, in batches of batchCount
     * / 2 shippers, so each batch holds at most batchCount values (two per shipper). Example:
     * batchCount 10 and 12 shippers gives batches starting at 0, 5 and 10, and the last batch
     * stops after two shippers. Afterwards the result is copied into allShippers and
     * loader.refreshData(0) is signalled.
     */
    private void decryptPhoneNumbers() {
        int length = AppSettings.batchCount / 2;
        int total = filteredShippers.size();
        for (int i = 0; i < total; i += length) {
            List<EncryptionValue> tmp = new ArrayList<>();
            for (int j = 0; j < length; j++) {
                // 处理边界：防止索引越界
                int currentIndex = i + j;
                // Ends the last, partial batch once the index passes the final shipper.
                if (currentIndex == total) break;

                Shipper shipper = filteredShippers.get(currentIndex);
                String tel = shipper.getTel();
                String mb = shipper.getMb();
                // Values are added in pairs, tel then mb, so shipper j of the batch sits at 2*j
                // and 2*j+1, which the write-back below depends on.
                tmp.add(new EncryptionValue("chauffermb", tel, MaskTypes.mobileNum));
                tmp.add(new EncryptionValue("chauffermb", mb, MaskTypes.mobileNum));
            }
            int num = 0;
            boolean decrypted;
            // 尝试解密，失败最多重试3次
            while (!(decrypted = EncryptedValueHelper.decryptValues(tmp))) {
                if (num == 3) {
                    ApiClient apiService = new ApiClient();
                    String msg = "客户管理-" + title + "-脱敏解密失败";
                    apiService.submitOpinion("安全改造", msg, null);
                    break;
                }
                num++;
            }
            // When decryption failed, this batch keeps its original values and the loop moves on
            // to the next batch.
            if (decrypted) {
                for (int j = 0; j < length; j++) {
                    // 处理边界：防止索引越界
                    int currentIndex = i + j;
                    if (currentIndex == total) break;

                    Shipper shipper = filteredShippers.get(currentIndex);
                    shipper.setTel(tmp.get(2 * j).value);
                    filteredShippers.get(currentIndex).setMb(tmp.get(2 * j + 1).value);
                }
            }
        }

        // 更新完整列表并刷新 UI
        allShippers.clear();
        // allShippers is rebuilt from the decrypted list so that later searches run on decrypted
        // numbers; at this point both lists hold the same shippers.
        allShippers.addAll(filteredShippers);
        loader.dismissDialog();
        loader.refreshData(0);
    }

    /**
     * Creates a fresh loader on each call, then requests the list. Users with app permission 1 on
     * tag send "%%" as bsite, and others send their own bsite. It runs again on refresh and after
     * an add or edit returns.
     */
    @Override
    public void DataToUI() {
        loader = new MessageHelper(this);
        loader.setRefreshListener(this);
        loader.setCancelable(true);
        // 配置请求
        ServiceRequest2 request = new ServiceRequest2(procName);
        boolean b = AppSettings.getInstance().hasAppPermission(tag, 1);
        request.putParam("bsite", b ? "%%" : AppSettings.getInstance().getCurrentUser().getBSite());
        requestList(request);
    }

    /**
     * Deletes the shipper at selectedPosition on the server. It shares the requesting flag with
     * requestList, so it returns silently while a load or another delete is in flight.
     */
    private void deleteCustomer() {
        if (requesting) return;
        requesting = true;

        // 构建删除请求
        ServiceRequest2 request = new ServiceRequest2("USP_DELETE_Customer_APP_V3");
        // The id comes from filteredShippers, matching the row index the adapter reported for the
        // tapped row.
        request.putParam("id", filteredShippers.get(selectedPosition).getId());
        request.putParam("oper", customerType == 0 ? "1" : "2");
        // 执行请求
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {

            @Override
            public void onFailure(String err) {
                loader.dismissDialog();  // 移除等待对话框
                loader.showError(err);  // 显示错误消息
                requesting = false;
            }

            @Override
            public void onStart() {
                loader.showDialog();  // 显示等待对话框
            }

            @Override
            public void onSuccess(String result, int requestId) {
                // The flag is cleared before parsing, so a parse error does not block later
                // requests.
                requesting = false;
                loader.dismissDialog();
                try {
                    JSONArray array = JSON.parseArray(result);
                    if (array.size() > 0) {
                        // The first row's num is the affected row count; only a positive count
                        // triggers the local removal under OnRefreshData type 2. An empty array
                        // shows nothing.
                        int affectedRows = array.getJSONObject(0).getIntValue("num");
                        if(affectedRows > 0) {
                            loader.refreshData(2);
                        }else {
                            loader.showError("操作失败"+result);
                        }
                    }
                } catch (Exception e) {
                    loader.showError(result+"--"+e.getMessage());
                }
            }
        });
    }

    /**
     * Must run before DataToUI, because the title decides customerType and procName; any title
     * other than 收货客户 falls back to shipper mode.
     */
    public void InitUI() {
        searchView = findViewById(R.id.searchGeneralView);
        listView = findViewById(R.id.lv_carrier);
        countText = findViewById(R.id.tvtj);
        // 初始化搜索视图
        searchView.initSearchBar();
        searchView.initRefreshButton();
        searchView.initAddButton();
        searchView.initClearButton();
        searchView.setSearchEditTextHint("输入关键字");
        searchView.setOnSearchClickListener(this);

        // 根据标题初始化请求参数
        if (title.equals("收货客户")) {
            customerType = 1;
            procName = "QSP_GET_CONSIGNEE_Ex_APP_V3";
        } else {
            customerType = 0;
            procName = "QSP_GET_SHIPPER_APP_V3";
        }
    }

    @Override
    public void onDataReady() {
    }

    /**
     * Type 0 matches loader.refreshData(0) after a finished load; type 2 matches refreshData(2)
     * after a confirmed delete.
     */
    @Override
    public void OnRefreshData(int type) {
        if (type == 0) {
            updateCountText();
            refreshAdapter();
        } else if (type == 2) {
            Toast.makeText(KeHuListActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();

            // selectedPosition indexes filteredShippers, which may be a search subset, so the
            // object is removed from allShippers by equality and from filteredShippers by index.
            // The bounds check skips removal if a reload has since cleared the lists and reset the
            // index to -1.
            if (selectedPosition != -1 && selectedPosition < filteredShippers.size()) {
                // 获取 filteredShippers 列表中要删除的对象
                Shipper shipperToDelete = filteredShippers.get(selectedPosition);
                // Receiving customers are also removed from local storage, keyed by name and
                // mobile, once the server has deleted them.
                if(procName.equals("QSP_GET_CONSIGNEE_Ex_APP_V3")){
                    PartyDao partyDao = new PartyDao();
                    boolean ztmc = partyDao.deleteLocalConsignee(shipperToDelete.getMan(), shipperToDelete.getMb());
                    AppLog.debug("KeHuListActivity",ztmc+"***");
                }

                // 从完整列表中移除相同的对象
                allShippers.remove(shipperToDelete);
                // 从 filteredShippers 中移除对象
                filteredShippers.remove(selectedPosition);

                // 更新UI
                refreshAdapter();
            }
            // Runs even when nothing was removed, so the counts match the lists afterwards.
            updateCountText();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful add (555) or edit (666) triggers a full reload; any other result code
        // returns here.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 555:
            case 666:
                DataToUI();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_hu_list);
        InitUI();
        DataToUI();
    }

    /**
     * Builds the adapter lazily on the first result, with the current mode and listener. Later
     * calls only notify it, which relies on filteredShippers being refilled in place.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ShipperListAdapter(this, filteredShippers);
            adapter.setMode(customerType);
            adapter.setListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        DataToUI();
    }

    @Override
    public void onAddClicked() {
        // Request code 555 makes onActivityResult reload the list once the add screen returns
        // RESULT_OK.
        Class<?> intentClass = customerType == 0 ? AddFaHuoKeHuActivity.class : AddShouHuoKeHuActivity.class;
        Intent intent = new Intent(this, intentClass);
        startActivityForResult(intent, 555);
    }

    /**
     * The dialog is built once and reused. Its confirm action copies pendingPosition into
     * selectedPosition when pressed, so it deletes the row most recently passed here, and the
     * message is updated on every call.
     */
    @Override
    public void onDelete(Shipper item, final int position) {
        pendingPosition = position;
        if (dialog == null) {
            dialog = new UiDialog(this);
            dialog.setTitle("删除客户");
            dialog.addPlainButton("取消");
            dialog.addButtonWithColor("确认删除", Color.RED, (d, btnText) -> {
                selectedPosition = pendingPosition;
                deleteCustomer();
            });
        }
        dialog.setMessage("确定要删除【" + filteredShippers.get(position).getCname() + "】的记录吗？");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onEdit(Shipper item, int position) {
        Class<?> intentClass = customerType == 0 ? AddFaHuoKeHuActivity.class : AddShouHuoKeHuActivity.class;
        Intent intent = new Intent(this, intentClass);

        Bundle bundle = new Bundle();
        // The shipper travels as a Serializable extra under "shipper" and the mode as the string
        // extra "type"; request code 666 reloads the list on RESULT_OK.
        bundle.putSerializable("shipper", filteredShippers.get(position));
        intent.putExtras(bundle);
        intent.putExtra("type", "" + customerType);
        startActivityForResult(intent, 666);
    }

    @Override
    public void onEmptyAction() {
    }

    /**
     * Refills filteredShippers from allShippers: all of it for an empty query, otherwise the
     * SearchFilter matches. Exceptions are only printed.
     */
    @Override
    public void filterShippers(String query) {
        if (filteredShippers == null) {
            return;
        }
        try {
            // 清空并重新填充 filteredShippers
            filteredShippers.clear();

            if (TextUtils.isEmpty(query)) {
                // 如果查询为空，显示所有数据
                filteredShippers.addAll(allShippers);
            } else {
                filteredShippers.addAll(SearchFilter.filterShippers(allShippers, query));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateCountText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both lists and selectedPosition before posting, so old rows or a stale delete index
     * do not survive a reload. While another request holds the flag, the call does nothing.
     */
    private void requestList(ServiceRequest2 request) {
        // 1. 先检查标志位，防止并发重入
        if (requesting) {
            return;
        }
        requesting = true;

        // 2. 清空旧数据，避免残留
        allShippers.clear();
        filteredShippers.clear();
        // 3. 重置选中位置，避免旧位置导致的状态残留
        selectedPosition = -1;

        // 4. 通知适配器刷新，避免显示旧数据
        if (adapter != null) {
            adapter.notifyDataSetChanged();  // 先通知适配器数据为空，刷新UI
        }
        // 执行请求
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {

            @Override
            public void onFailure(String err) {
                loader.dismissDialog();  // 移除等待对话框
                loader.showError(err);  // 显示错误消息
                requesting = false;
            }

            @Override
            public void onStart() {
                loader.showDialog();  // 显示等待对话框
            }

            @Override
            public void onSuccess(String result, int requestId) {
                requesting = false;
                try {
                    // allShippers is replaced by the parsed list, but filteredShippers only
                    // receives its elements, so the list object handed to the adapter stays the
                    // same.
                    allShippers = JSON.parseArray(result, Shipper.class);
                    if (allShippers == null) {
                        allShippers = new ArrayList<>();
                    }
                    if (allShippers != null && !allShippers.isEmpty()) {
                        filteredShippers.addAll(allShippers);
                        // Phones are decrypted only when both isEncrypted and fetchCounter equal
                        // 1; decryptPhoneNumbers then dismisses the dialog and signals the refresh
                        // itself.
                        if(AppSettings.isEncrypted == 1 && AppSettings.fetchCounter == 1){
                            decryptPhoneNumbers();
                        } else {
                            loader.dismissDialog();
                            loader.refreshData(0);
                        }
                    } else {
                        loader.dismissDialog();
                        // On an empty or null result no refresh is signalled, so the count is
                        // updated here (both values 0) and a notice is shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateCountText();
                                Toast.makeText(KeHuListActivity.this,"暂无客户资料!",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    loader.showError(result+e.getMessage());
                }
            }
        });
    }

    private void updateCountText() {
        // Example: 40 loaded shippers with 3 matching a search shows 总共40条记录,筛选3条记录.
        countText.setText("总共" + allShippers.size() + "条记录," + "筛选" + filteredShippers.size() + "条记录");
    }
}
