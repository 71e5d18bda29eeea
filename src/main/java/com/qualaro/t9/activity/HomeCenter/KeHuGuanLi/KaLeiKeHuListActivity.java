/*
 * Lists card-type customers loaded with one stored procedure, filtered by the user's bsite unless
 * the screen's company-wide permission is granted. The reply fills allShippers; when AppSettings
 * marks values as encrypted on the first fetch, decryptPhoneNumbers first replaces each customer's
 * tel and mb with decrypted values, in batches. Either path then copies allShippers into
 * displayedShippers and calls refreshData(0), which OnRefreshData handles by building the adapter.
 * Deletes go through a single reused dialog and action 1; a reply with num "1" becomes action 2,
 * which removes the row locally. Add and edit open AddKaLeiKeHuActivity with request code 555, and
 * an OK result reloads the list.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.ShipperAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchGeneralView;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*** 卡类客户列表 */
public class KaLeiKeHuListActivity extends BaseActivity implements View.OnClickListener,
        MessageHelper.RefreshListener, SearchGeneralView.SearchListener {
    private SearchGeneralView searchView;//搜索框
    private ListView listView;//列表显示
    private MessageHelper loadingHelper;//加载数据对话框
    private ShipperAdapter adapter;//适配器
    private TextView countText;//计数字段
    /**
     * Created on the first delete and reused for later ones; only its message changes.
     */
    private UiDialog deleteDialog;//删除对话框

    /**
     * The adapter shows this list object, so it is cleared and refilled, never reassigned.
     */
    private List<Shipper> displayedShippers = new ArrayList<>();//列表显示的客户
    private List<Shipper> allShippers = new ArrayList<>();//全部客户
    /**
     * Read when the confirm button is clicked, not when the dialog is built, and reset to -1 on
     * every full load.
     */
    private int deletePosition = -1; //删除客户对应的项目　默认为-1

    /**
     * 分批解密客户的电话和手机号码，最多重试3次
     */
    private void decryptPhoneNumbers() {
        // Each customer adds two values, so a batch of selectCount customers holds batchCount
        // values. With batchCount 10 and 12 customers, the batches start at 0, 5 and 10, and the
        // last one holds 2 customers and 4 values.
        int selectCount = AppSettings.batchCount / 2;

        int total = allShippers.size();
        for (int i = 0; i < total; i += selectCount) {
            ArrayList<EncryptionValue> values = new ArrayList<>();
            for (int j = 0; j < selectCount; j++) {
                // Stops the last batch at the end of the list when the total is not a multiple of
                // selectCount.
                if (i + j == total)
                    break;
                Shipper shipper = allShippers.get(i + j);
                String tel = shipper.getTel();
                String mb = shipper.getMb();

                // Values are added in pairs, tel then mb, so customer j of the batch has its tel
                // at index 2j and its mb at 2j+1, the indexes the write-back loop reads.
                values.add(new EncryptionValue("chauffermb",
                        tel, MaskTypes.telephoneNum));
                values.add(new EncryptionValue("chauffermb",
                        mb, MaskTypes.telephoneNum));
            }
            int attempt = 0;
            boolean decrypted = true;
            // decryptValues runs at most four times per batch: once, then three retries. The
            // fourth failure logs a report and leaves that batch's numbers as they were loaded,
            // while later batches are still tried.
            while (!EncryptedValueHelper.decryptValues(values)) {
                if (attempt == 3) {
                    new ApiClient().reportLog("安全改造", "客户管理-卡类客户-脱敏解密失败", null);
                    decrypted = false;
                    break;
                }

                attempt++;
            }
            // Decrypted values are written back only when one of the calls succeeded.
            if (decrypted)
                for (int j = 0; j < selectCount; j++) {
                    if (i + j == total)
                        break;
                    Shipper shipper = allShippers.get(i + j);
                    int telIndex = j * 2;
                    int mbIndex = j * 2 + 1;
                    shipper.setTel(values.get(telIndex).value);
                    (allShippers.get(i + j)).setMb(values.get(mbIndex).value);
                }
        }
        // The displayed list is filled only after every batch is processed, so the first draw
        // already shows the decrypted numbers.
        displayedShippers.clear();
        displayedShippers.addAll(allShippers);
        // The success callback does not close the loading dialog for a load, so this path closes
        // it.
        loadingHelper.dismissDialog();
        loadingHelper.refreshData(0);
    }

    /***
     * 与数据交互
     */
    @Override
    public void DataToUI() {
        ServiceRequest2 req = new ServiceRequest2("QSP_GET_BANKCLIENT_APP_V3");
        String bsite = "";
        // With permission level 1 for this screen, the bsite parameter is "%%" instead of the
        // current user's own bsite.
        boolean companyPermission = AppSettings.getInstance().hasAppPermission(tag, 1);
        if (companyPermission) {
            bsite = "%%";
        } else {
            bsite = AppSettings.getInstance().getCurrentUser().getBSite();
        }
        req.putParam("bsite", bsite);
        // Action 0 makes the reply replace both customer lists.
        sendRequest(req, 0);
    }

    /***
     * 初始化UI控件
     */
    public void InitUI() {
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setCancelable(true);

        searchView = findViewById(R.id.searchGeneralView);
        listView = findViewById(R.id.lv_carrier);//与ListView控件绑定

        countText = findViewById(R.id.tvtj);//绑定合计

        searchView.switchVersion();
        searchView.initViews();
        searchView.initLayout();
        searchView.hideSearchBox();
        searchView.setSearchEditTextHint("输入关键字");
        searchView.setOnSearchClickListener(this);
    }
    /***
     * 数据加载到UI上
     * @param action 动作标识
     */
    @Override
    public void OnRefreshData(int action) {
        if (action == 0) {
            countText.setText("合计：" + displayedShippers.size() + "条记录");

            // A new adapter is built on each full load, so positions from its delete and edit
            // callbacks index the fresh displayedShippers.
            adapter = new ShipperAdapter(this, displayedShippers, false);//设置适配器
            adapter.setOnDeleteListener(new ShipperAdapter.OnDeleteListener() {//设置删除事件
                @Override
                public void onDelete(int position) {//删除
                    // 对话框只创建一次，按钮事件使用当前要删除的位置
                    deletePosition = position;
                    if (deleteDialog == null) {
                        deleteDialog = new UiDialog(KaLeiKeHuListActivity.this);
                        deleteDialog.setTitle("删除客户");
                        //设置删除对话框按钮事件
                        deleteDialog.addPlainButton("取消");
                        deleteDialog.addButtonWithColor("确认删除", Color.RED, new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String id) {

                                ServiceRequest2 request = new ServiceRequest2("USP_DELETE_Customer_APP_V3");
                                // The customer id comes from deletePosition as it is when the
                                // button is clicked, so the one shared listener deletes whichever
                                // row opened the dialog last.
                                request.putParam("id", displayedShippers.get(deletePosition).getId());
                                request.putParam("oper", "1");
                                sendRequest(request, 1);
                            }
                        });
                    }
                    // The message is set on every call because the dialog is reused; isShowing
                    // keeps a second tap from showing it twice.
                    deleteDialog.setMessage("确定要删除【" + displayedShippers.get(position).getCname() + "】的记录吗？");
                    if (!deleteDialog.isShowing()) {
                        deleteDialog.show();
                    }
                }
            });
            adapter.setOnUpdateListener(new ShipperAdapter.OnUpdateListener() {
                @Override
                public void onUpdate(int position) {//编辑
                    Intent it = new Intent(KaLeiKeHuListActivity.this,
                            AddKaLeiKeHuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shipper", displayedShippers.get(position));
                    it.putExtras(bundle);
                    // Edits use the same request code 555 as adds, so both reload the list on
                    // return.
                    startActivityForResult(it, 555);
                }
            });
            listView.setAdapter(adapter);

        } else if (action == 2){
            // The bounds check keeps a reply that arrives after a reload or search from removing a
            // row at an index that no longer exists.
            if (deletePosition != -1&&deletePosition < displayedShippers.size()) {
                Shipper removed = displayedShippers.remove(deletePosition);
                // The same object is also removed from allShippers, so a later search does not
                // bring the deleted customer back.
                allShippers.remove(removed);
                adapter.setShippers(displayedShippers);
            }
            countText.setText("合计：" + displayedShippers.size() + "条记录");
            adapter.notifyDataSetChanged();
        }
        // Runs after both branches, which closes the dialog even when the list was not reloaded
        // through decryptPhoneNumbers.
        loadingHelper.dismissDialog();

    }

    /***
     * 搜索框点击后回调动作
     * @param mssageContent 输入内容
     */
    @Override
    public void onSearch(String mssageContent) {
        // Searches always start from allShippers; an empty keyword matches every customer, because
        // contains("") is true.
        displayedShippers.clear();
        Shipper shipper = null;
        for (int i = 0; i < allShippers.size(); i++) {
            shipper = allShippers.get(i);
            // A customer matches if the keyword appears in its name, mobile, telephone, bsite or
            // address, so decrypted numbers are searched as they are displayed.
            if (shipper.getCname().contains(mssageContent) || shipper.getMb().contains(mssageContent) ||
                    shipper.getTel().contains(mssageContent) || shipper.getBsite().contains(mssageContent) || shipper.getAddress().contains(mssageContent))
                displayedShippers.add(shipper);
        }
        countText.setText("合计：" + displayedShippers.size() + "条记录");
        adapter.setShippers(displayedShippers);
        adapter.notifyDataSetChanged();
    }

    /***
     * 返回结果
     * @param requestCode 请求标识
     * @param resultCode  结果标识
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only results from the add and edit screens, both using 555, trigger a reload; this
        // screen does not reload on resume.
        if (requestCode == 555) {
            DataToUI();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_hu_list);
        InitUI();
        // The list loads once on creation; later loads come from onActivityResult or from the
        // loading helper's reload hook.
        DataToUI();
    }

    @Override
    public void onReload() {
        DataToUI();
    }

    @Override
    public void onAddClick() {
        // Adding sends no customer extra, so the target screen gets no existing record.
        startActivityForResult(new Intent(this, AddKaLeiKeHuActivity.class), 555);
    }

    /**
     * 点击事件
     *
     * @param v 对象
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    /**
     * 发送请求
     *
     * @param request 请求
     * @param action  动作标识
     */
    private void sendRequest(ServiceRequest2 request, int action) {
        new ApiClient().send(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onFailure(String ex) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(ex);
            }

            @Override
            public void onSuccess(String result, int total) {
                try {
                    if (action == 0) {

                        displayedShippers.clear();
                        allShippers.clear();
                        // Clearing the pending delete index stops an old position from applying to
                        // the newly loaded list.
                        deletePosition = -1;

                        // fastjson may return null, for example for an empty reply, so an empty
                        // list takes its place to keep size() and search working.
                        allShippers = JSON.parseArray(result, Shipper.class);
                        if (allShippers == null) {
                            allShippers = new ArrayList<>();
                        }

                        // Decryption runs only when both AppSettings flags are 1; otherwise the
                        // loaded values are shown as they are.
                        if ((AppSettings.isEncrypted == 1) && (AppSettings.fetchCounter == 1)) {
                            decryptPhoneNumbers();
                        } else {
                            displayedShippers.addAll(allShippers);
                            loadingHelper.refreshData(0);
                        }
                    } else if (1 == action) {//删除客户
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            // A delete counts as done only when the first object of the returned
                            // array has num "1"; an empty array gives no feedback.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                                String num = jsonObject.getString("num");
                                if ("1".equals(num)) {
                                    loadingHelper.refreshData(2);
                                } else {
                                    loadingHelper.showError("操作失败" + result);
                                }
                            }
                        } catch (Exception e) {
                            loadingHelper.showError(e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // A failure anywhere outside the inner delete parse shows the raw server reply
                    // as the error text.
                    loadingHelper.showError(result);
                }
            }
        });
    }
}
