/*
 * Shows a dispatch record passed in the intent, loads the waybills already linked to it from a
 * remote procedure, and lets the user link another waybill with a pickup fee. onCreate reads the
 * Dispatch, fills the header text, then fetches the list. The network callbacks pass a stage
 * number to progressHelper.refreshData, and OnRefreshData, registered as its listener, branches on
 * that number. Stage 0 binds the list, stages 1 and 2 link using the add dialog's fields, and
 * stage 3 reloads after a successful link.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.WilltplAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Dispatch;
import com.qualaro.t9.model.Willtpl;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

public class DispatchUnitActivity extends BaseActivity implements View.OnClickListener,MessageHelper.RefreshListener {

    //UI控件定义
    private  TextView billnoText,customerText,vnoText,productText,accduantuText;
    private  TextView bsiteText;
    private  EditText unitEdit,accfactduantuEdit;
    private  ListView unitListView;
    private MessageHelper progressHelper;
    /**
     * Set in onCreate from the "obj" extra; InitUI, DataToUI and addUnitRelation all read it.
     */
    private  Dispatch dispatch;
    private WilltplAdapter unitAdapter;
    /**
     * The list handed to the adapter and summed by addUnitRelation; it is cleared and refilled in
     * place rather than replaced.
     */
    private List<Willtpl> willtpls = new ArrayList<Willtpl>();
    /**
     * Holds only the latest parse result; it is reassigned on every successful response, so its
     * contents matter only for the copy into willtpls.
     */
    private List<Willtpl> fetchedWilltpls = new ArrayList<Willtpl>();

    @Override
    public void DataToUI()
    {
        //从网络获取数据
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_WILL_TPL_BILLNO_APP_V3");
        request.putParam("billno",dispatch.getBillno());
        ApiClient client = new ApiClient();
        client.send(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String err) {
                progressHelper.dismissDialog();
                progressHelper.showError(err);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String s, int code) {
                progressHelper.dismissDialog();
                // Both lists are cleared before parsing, so a null or empty result returns before
                // refreshData(0) and leaves willtpls empty; the fee sum in addUnitRelation then
                // starts from zero.
                willtpls.clear();
                fetchedWilltpls.clear();
                try {
                    // A body that is not a JSON array of Willtpl throws here, and the raw body is
                    // then shown as the server's message.
                    fetchedWilltpls = JSON.parseArray(s,Willtpl.class);
                    if(fetchedWilltpls == null) return;
                    if(fetchedWilltpls.size() == 0)  return;
                }catch (Exception e){
                    //显示服务器的返回消息
                    progressHelper.showError(s);
                    return;
                }
                willtpls.addAll(fetchedWilltpls);
                progressHelper.refreshData(0);
            }
        });
    }

    public void InitUI()
    {
        // Created before the views and before DataToUI, because every network callback and every
        // stage of OnRefreshData goes through this helper.
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        progressHelper.setCancelable(true);
        //获取UI控件的引用
        this.billnoText = (TextView) this.findViewById(R.id.tv_billno);
        this.customerText = (TextView) this.findViewById(R.id.tv_customer);
        this.vnoText = (TextView) this.findViewById(R.id.tv_vno);
        this.productText = (TextView) this.findViewById(R.id.tv_product);
        this.accduantuText = (TextView) this.findViewById(R.id.tv_accduantu);
        this.bsiteText = (TextView) this.findViewById(R.id.bsite);
        //ListView
        this.unitListView = (ListView) this.findViewById(R.id.lvunitlist);
        // Header lines are built only from the Dispatch getters and are not refreshed when the
        // list reloads.
        billnoText.setText("单号："+dispatch.getBillno());
        customerText.setText("客户："+dispatch.getCustomer()+"   电话："+dispatch.getTel());
        vnoText.setText("车牌："+dispatch.getVno()+"    司机："+dispatch.getChauffer());
        productText.setText("货名："+dispatch.getProduct());
        accduantuText.setText("派车费用："+dispatch.getAccduantu());
        bsiteText.setText("装货地：" + dispatch.getBsite());
    }

    @Override
    public void OnRefreshData(int nStage)
    {
        // Stage 0 rebuilds the adapter over willtpls each time the list is reloaded.
        if(nStage == 0) {
            //显示运单列表
            unitAdapter = new WilltplAdapter(this, willtpls ,progressHelper);
            unitListView.setAdapter(unitAdapter);
        }
        //弹出确认框后关联运单
        else if(nStage == 1)
        {
            // Stages 1 and 2 read unitEdit and accfactduantuEdit, which are only assigned when the
            // add dialog is built in onOptionsItemSelected, so that dialog must have been opened
            // first.
            View msgView = LayoutInflater.from(this).inflate(R.layout.layout_textview, null);
            final UiDialog dialog = new UiDialog(this);
            dialog.setContentView(msgView);

            dialog.setMessageVisible(false);
            dialog.addPlainButton("取消");
            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog uiDialog, String button) {
                    addUnitRelation(unitEdit.getText().toString(),accfactduantuEdit.getText().toString());
                }
            });
            dialog.show();
        }
        //直接关联运单
        else if(nStage ==2)
        {
            addUnitRelation(unitEdit.getText().toString(),accfactduantuEdit.getText().toString());
        }
        //关联成功后重新加载数据
        else if(nStage ==3)
        {
            // Stage 3 comes from a successful link in addUnitRelation and fetches the list again,
            // so the new waybill and its fee enter the next sum.
            DataToUI();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including from InitUI or the first request, shows a toast
        // and closes the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dispatchunit);
            super.setTitle("关联运单");
            //accept intent data
            this.dispatch= (Dispatch) this.getIntent().getSerializableExtra("obj");

            // InitUI must run before DataToUI because the request callbacks use progressHelper.
            InitUI();
            DataToUI();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    //响应事件
    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //加载菜单
        getMenuInflater().inflate(R.menu.menu_dispatch, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public  boolean onOptionsItemSelected(MenuItem item){
        // The edit fields are stored in the activity's fields so that OnRefreshData stages 1 and 2
        // can read the same inputs later.
        if (item.getItemId() == R.id.action_add) {
            View msgView = LayoutInflater.from(this).inflate(R.layout.layout_relationunit_dialog, null);
            unitEdit = (EditText)msgView.findViewById(R.id.et_unit);
            accfactduantuEdit = (EditText)msgView.findViewById(R.id.et_accfactduantu);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("关联运单");
            dialog.setContentView(msgView);

            dialog.setMessageVisible(false);
            dialog.addPlainButton("取消");
            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog uiDialog, String button) {
                    // Each rejected input sets setAutoDismiss(false) before returning, and only
                    // the accepted path sets it to true.
                    if(unitEdit.getText().toString().equals("")){
                        Toast.makeText(DispatchUnitActivity.this,"请输入运单号！",Toast.LENGTH_LONG).show();
                        uiDialog.setAutoDismiss(false);
                        return;
                    }
                    // A blank or non-numeric fee becomes 0 and is then rejected by the check below.
                    float fAccfactduantu;
                    try {
                        fAccfactduantu = Float.parseFloat(accfactduantuEdit.getText().toString().equals("")?"0":accfactduantuEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        fAccfactduantu = 0;
                    }
                    // For example "abc" parses to 0 through the catch, "-5" is negative, and both
                    // are rejected; "12.5" passes.
                    if( fAccfactduantu < 0 || fAccfactduantu == 0)
                    {
                        Toast.makeText(DispatchUnitActivity.this,"本单接货费必须大于0！",Toast.LENGTH_LONG).show();
                        uiDialog.setAutoDismiss(false);
                        return;
                    }
                    // The raw text is passed on, not the parsed float, so addUnitRelation parses
                    // the fee again.
                    addUnitRelation(unitEdit.getText().toString(),accfactduantuEdit.getText().toString());
                    uiDialog.setAutoDismiss(true);
                }
            });
            dialog.show();
        }
        // The super result is returned for every item, including action_add.
        return super.onOptionsItemSelected(item);
    }


    //关联运单并分配提货费
    private void addUnitRelation(String strUnit,String strAccfactduantu)
    {
        //判断关联送货费用是否大于派车费
        float fsumAccfactduantu = 0;
        // For example, linked fees of 30 and 20 give a sum of 50; with a new fee of 40 and a
        // dispatch fee of 80, 90 exceeds 80 and is rejected, while a new fee of 30 gives exactly
        // 80 and is allowed.
        if(willtpls.size() > 0) {
            for (int i = 0; i < willtpls.size(); i++) {
                fsumAccfactduantu += Float.parseFloat(willtpls.get(i).getAccfactduantu());
            }
        }
        if(fsumAccfactduantu + Float.parseFloat(strAccfactduantu) > Float.parseFloat(dispatch.getAccduantu()))
        {
            progressHelper.showError("分配的提货费不能超过本车派车费总额："+dispatch.getAccduantu()+"!");
            return;
        }
        // The link is sent as the dispatch bill number plus the entered waybill number and fee,
        // all as strings.
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_WILL_TPL_APP_V3");
        request.putParam("billno", dispatch.getBillno());
        request.putParam("unit",strUnit);
        request.putParam("accfactduantu",strAccfactduantu);

        ApiClient client = new ApiClient();
        client.send(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String err) {
                progressHelper.dismissDialog();
                progressHelper.showError(err);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String s, int code) {
                progressHelper.dismissDialog();
                try {
                    // The response must be an array whose first object has an integer "num"; a
                    // value above 0 counts as success, and an empty array, a missing key or a
                    // non-array body all fall to the catch and show the raw body.
                    JSONArray jArr = JSON.parseArray(s);
                    JSONObject jo = (JSONObject) jArr.get(0);
                    int num = jo.getInteger("num");
                    if (num > 0) {
                        //重新装载数据，并且刷新
                        progressHelper.refreshData(3);
                        progressHelper.showError("关联运单成功!");
                    } else {
                        progressHelper.showError("关联运单失败:" + s);
                    }
                }catch (Exception e) {
                    progressHelper.showError("关联运单失败:" + s);
                }
            }
        });
    }
}
