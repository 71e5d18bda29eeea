/*
 * Shows the details of one freight order passed in through the Intent (an OrderRecord, an
 * "OperType" string and an optional JSON array of addresses), and lets the user phone the contact
 * or the driver and withdraw the listing. onCreate runs InitUI and then DataToUI, and the order
 * matters because DataToUI writes into the view fields that InitUI assigns. When OperType is
 * "司机信息", only the driver section is shown. The cancel button opens a dialog for picking a reason.
 * postDeleteOrderData turns that reason into a code and sends a DeleteSupplyRecord request.
 * Success closes the screen, and failure shows the server's message.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.R;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.CalculateUtils;
import com.example.zckp.utile.CommonUtils;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.XMLHelper_ManYunBao;
import com.example.zckp.widget.SearchMultipleDialog;

import java.util.ArrayList;

/**
 * @Description:满运宝货源详情
 */
public class ManYunBaoOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Section containers whose visibility DataToUI switches according to mOperType and whether a
     * driver name is present.
     */
    private LinearLayout llGoodsInfo, llCarInfo, llAccountInfo, llDriverInfo;
    private TextView tvContactman, tvContactmb, tvBilldate, tvProduct, tvWeight, tvVolumn, tvTruckType,
            tvTruckLength, tvFirstLevelLoadTime, tvSecondLevelLoadTime, tvFirstLevelUnloadTime, tvSecondLevelUnloadTime, tvDeposit,
            tvNeedReturnDeposit, tvDealModelStr, tvAccfirst, tvAccback, tvAccarrived, tvAcctotal, tvFromaddress, tvFromArea,
            tvToAddress, tvToArea, tvInvoiceType, tvServiceRequire;
    private TextView tvManbangorderid, tvCargoid, tvVehicleno, tvChauffer, tvChauffermb, tvVehiclexinghao;
    private TextView tvCancel;
    private TextView tvDriverInfoTruckLength, tvDriverInfoAcctotal;
    /**
     * Rows inside the driver section that DataToUI hides outside driver-info mode.
     */
    private LinearLayout llVehiclexinghao, llDriverInfoTruckLength, llDriverInfoAcctotal;
    /**
     * Set from the Intent in DataToUI and read again by the cancel dialog and the delete request.
     */
    private OrderRecord mOrderRecord;
    private HandlerUtils handlerUtils;
    /**
     * Replaced by the "OperType" extra in DataToUI. Only the value "司机信息" changes the layout; the
     * value also prefixes the error toast.
     */
    private String mOperType = "";

    @Override
    public void DataToUI() {
        // The whole fill runs inside one try, so any exception (for example malformed address
        // JSON) is only printed and leaves the views filled up to that point.
        try {
            mOperType = getIntent().getStringExtra("OperType");
            mOrderRecord = (OrderRecord) getIntent().getSerializableExtra("OrderRecord");
            String addressjson = getIntent().getStringExtra("AddressJson");
            // With no record, a toast is shown and the method returns before any view is touched,
            // so the layout keeps its default texts and visibilities.
            if (mOrderRecord == null) {
                Toast.makeText(getApplicationContext(), mOperType + "数据异常,请重新打开！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The cancel button appears only when the record's showButton text contains "取消找车"; an
            // empty or null value hides it.
            if (!TextUtils.isEmpty(mOrderRecord.getShowButton()) && mOrderRecord.getShowButton().contains("取消找车"))
                tvCancel.setVisibility(View.VISIBLE);
            else
                tvCancel.setVisibility(View.GONE);
            // Driver-info mode shows only the driver section and hides the goods, account and car
            // sections.
            if (TextUtils.equals("司机信息", mOperType)) {
                llDriverInfo.setVisibility(View.VISIBLE);
                llGoodsInfo.setVisibility(View.GONE);
                llAccountInfo.setVisibility(View.GONE);
                llCarInfo.setVisibility(View.GONE);
            } else {
                // Outside driver-info mode, the driver section is shown only when a driver name
                // exists, and then without its model, truck-length and total rows.
                if (TextUtils.isEmpty(mOrderRecord.getChauffer()))
                    llDriverInfo.setVisibility(View.GONE);
                else {
                    llDriverInfo.setVisibility(View.VISIBLE);
                    llVehiclexinghao.setVisibility(View.GONE);
                    llDriverInfoTruckLength.setVisibility(View.GONE);
                    llDriverInfoAcctotal.setVisibility(View.GONE);
                }
                llGoodsInfo.setVisibility(View.VISIBLE);
                llAccountInfo.setVisibility(View.VISIBLE);
                llCarInfo.setVisibility(View.VISIBLE);
            }


            // Address entries are split by their "type" field, and only the first entry of each
            // group is displayed.
            if (!TextUtils.isEmpty(addressjson)) {
                JSONArray addressArray = JSON.parseArray(addressjson);
                JSONArray loadAddressArray = new JSONArray();
                JSONArray unLoadAddressArray = new JSONArray();
                for (int i = 0; i < addressArray.size(); i++) {
                    JSONObject addressJsonObj = addressArray.getJSONObject(i);
                    // type "0" is a loading address, everything else an unloading address
                    if (TextUtils.equals("0", addressJsonObj.getString("type")))
                        loadAddressArray.add(addressJsonObj);
                    else
                        unLoadAddressArray.add(addressJsonObj);
                }
                // The area line joins province, city, area and town with no separator. A missing
                // key comes back null from getString and is printed as the text null by string
                // concatenation.
                if (loadAddressArray.size() > 0) {
                    JSONObject loadAddressJsonObj = loadAddressArray.getJSONObject(0);
                    String address = loadAddressJsonObj.getString("address");
                    String sheng = loadAddressJsonObj.getString("sheng");
                    String city = loadAddressJsonObj.getString("city");
                    String area = loadAddressJsonObj.getString("area");
                    String town = loadAddressJsonObj.getString("town");
                    tvFromArea.setText(sheng + city + area + town);
                    // Prefixing "" turns a null address into the text "null" instead of an empty
                    // view.
                    tvFromaddress.setText("" + address);
                } else
                    tvFromaddress.setText(mOrderRecord.getFromaddress());
                // Same handling as the loading side. Without an unloading entry the record's own
                // to-address is used and the area line keeps its layout text.
                if (unLoadAddressArray.size() > 0) {
                    JSONObject unLoadAddressJsonObj = unLoadAddressArray.getJSONObject(0);
                    String address = unLoadAddressJsonObj.getString("address");
                    String sheng = unLoadAddressJsonObj.getString("sheng");
                    String city = unLoadAddressJsonObj.getString("city");
                    String area = unLoadAddressJsonObj.getString("area");
                    String town = unLoadAddressJsonObj.getString("town");
                    tvToArea.setText(sheng + city + area + town);
                    tvToAddress.setText("" + address);
                } else
                    tvToAddress.setText(mOrderRecord.getToaddress());
            } else {
                tvFromaddress.setText(mOrderRecord.getFromaddress());
                tvToAddress.setText(mOrderRecord.getToaddress());
            }


            tvContactman.setText(mOrderRecord.getContactman());
            // The number view is hidden when empty but still receives the text, because onClick
            // later reads the number back from that view.
            if (TextUtils.isEmpty(mOrderRecord.getContactmb()))
                tvContactmb.setVisibility(View.GONE);
            else
                tvContactmb.setVisibility(View.VISIBLE);
            tvContactmb.setText(mOrderRecord.getContactmb());

            tvBilldate.setText(mOrderRecord.getBilldate());
            tvProduct.setText(mOrderRecord.getProduct());
            tvWeight.setText(mOrderRecord.getWeight());
            tvVolumn.setText(mOrderRecord.getVolumn());
            tvTruckType.setText(mOrderRecord.getTruckType());
            tvTruckLength.setText(mOrderRecord.getTruckLength());
            tvFirstLevelLoadTime.setText(mOrderRecord.getFirstLevelLoadTime());
            tvSecondLevelLoadTime.setText(mOrderRecord.getSecondLevelLoadTime());
            tvFirstLevelUnloadTime.setText(mOrderRecord.getFirstLevelUnloadTime());
            tvSecondLevelUnloadTime.setText(mOrderRecord.getSecondLevelUnloadTime());
            tvDeposit.setText(mOrderRecord.getDeposit());
            // Only "1" shows 是; any other value, including null, shows 否.
            tvNeedReturnDeposit.setText(TextUtils.equals("1", mOrderRecord.getNeedReturnDeposit()) ? "是" : "否");
            tvDealModelStr.setText(mOrderRecord.getDealModelStr());
            tvAccfirst.setText(mOrderRecord.getAccfirst());//费用
            tvAccback.setText(mOrderRecord.getAccback());//费用
            tvAccarrived.setText(mOrderRecord.getAccarrived());//费用
            // Only "1" shows 开票; everything else shows 不开票.
            tvInvoiceType.setText(TextUtils.equals("1", mOrderRecord.getInvoiceType()) ? "开票" : "不开票");
            // Shows the tag list's string form, or the text "null" when there is none.
            tvServiceRequire.setText("" + mOrderRecord.getCommentTagList());
            // The account section's total comes from the charges field, while the driver section's
            // total is worked out separately below.
            tvAcctotal.setText(mOrderRecord.getCharges());

            tvManbangorderid.setText(mOrderRecord.getManbangorderid());
            tvCargoid.setText(mOrderRecord.getCargoid());
            tvVehicleno.setText(mOrderRecord.getVehicleno());
            tvChauffer.setText(mOrderRecord.getChauffer());
            if (TextUtils.isEmpty(mOrderRecord.getChauffermb()))
                tvChauffermb.setVisibility(View.GONE);
            else
                tvChauffermb.setVisibility(View.VISIBLE);
            tvChauffermb.setText(mOrderRecord.getChauffermb());
            tvVehiclexinghao.setText(mOrderRecord.getVehiclexinghao());
            tvDriverInfoTruckLength.setText(mOrderRecord.getTruckLength());
            // Sums the three fee parts via CalculateUtils.getCustomDouble. If those return 100, 50
            // and 30.5, total is 180.5. A whole-number sum prints with a trailing ".0", for
            // example "300.0".
            double total = CalculateUtils.getCustomDouble(mOrderRecord.getAccfirst()) + CalculateUtils.getCustomDouble(mOrderRecord.getAccback()) + CalculateUtils.getCustomDouble(mOrderRecord.getAccarrived());
            // A stored acctotal takes priority, and the computed sum is shown only when that field
            // is empty.
            String strTotal = TextUtils.isEmpty(mOrderRecord.getAcctotal()) ? "" + total : mOrderRecord.getAcctotal();
            tvDriverInfoAcctotal.setText(strTotal);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds every view and the HandlerUtils instance. It must run before DataToUI and before any
     * click or network callback, since all of them use these fields.
     */
    @Override
    public void InitUI() {
        setTitle("详情");
        // Used by the delete request's callbacks for the progress dialog and error display.
        handlerUtils = new HandlerUtils(this);
        llGoodsInfo = findViewById(R.id.llGoodsInfo);
        llCarInfo = findViewById(R.id.llCarInfo);
        llAccountInfo = findViewById(R.id.llAccountInfo);
        llDriverInfo = findViewById(R.id.llDriverInfo);
        tvContactman = findViewById(R.id.tvContactman);
        tvContactmb = findViewById(R.id.tvContactmb);
        tvBilldate = findViewById(R.id.tvBilldate);
        tvProduct = findViewById(R.id.tvProduct);
        tvWeight = findViewById(R.id.tvWeight);
        tvVolumn = findViewById(R.id.tvVolumn);
        tvTruckType = findViewById(R.id.tvTruckType);
        tvTruckLength = findViewById(R.id.tvTruckLength);
        tvFirstLevelLoadTime = findViewById(R.id.tvFirstLevelLoadTime);
        tvSecondLevelLoadTime = findViewById(R.id.tvSecondLevelLoadTime);
        tvFirstLevelUnloadTime = findViewById(R.id.tvFirstLevelUnloadTime);
        tvSecondLevelUnloadTime = findViewById(R.id.tvSecondLevelUnloadTime);
        tvDeposit = findViewById(R.id.tvDeposit);
        tvNeedReturnDeposit = findViewById(R.id.tvNeedReturnDeposit);
        tvDealModelStr = findViewById(R.id.tvDealModelStr);
        tvAccfirst = findViewById(R.id.tvAccfirst);//费用
        tvAccback = findViewById(R.id.tvAccback);//费用
        tvAccarrived = findViewById(R.id.tvAccarrived);//费用
        tvAcctotal = findViewById(R.id.tvAcctotal);//结算费用

        tvFromaddress = findViewById(R.id.tvFromaddress);//装卸货地址
        tvFromArea = findViewById(R.id.tvFromArea);
        tvToAddress = findViewById(R.id.tvToAddress);
        tvToArea = findViewById(R.id.tvToArea);
        tvInvoiceType = findViewById(R.id.tvInvoiceType);//开票

        tvManbangorderid = findViewById(R.id.tvManbangorderid);//订单号
        tvCargoid = findViewById(R.id.tvCargoid);//货单号
        tvVehicleno = findViewById(R.id.tvVehicleno);//车牌号
        tvChauffer = findViewById(R.id.tvChauffer);//司机姓名
        tvChauffermb = findViewById(R.id.tvChauffermb);//司机手机号
        tvVehiclexinghao = findViewById(R.id.tvVehiclexinghao);//车型号

        tvDriverInfoTruckLength = findViewById(R.id.tvDriverInfoTruckLength);//车长
        tvDriverInfoAcctotal = findViewById(R.id.tvDriverInfoAcctotal);//结算费用
        llVehiclexinghao = findViewById(R.id.llVehiclexinghao);//车型号
        llDriverInfoTruckLength = findViewById(R.id.llDriverInfoTruckLength);//车长
        llDriverInfoAcctotal = findViewById(R.id.llDriverInfoAcctotal);//结算费用

        tvServiceRequire = findViewById(R.id.tvServiceRequire);//服务要求
        tvCancel = findViewById(R.id.tvCancel);//删除货源按钮

        // Listeners are attached only after the views they use have been found.
        initListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitUI, whose findViewById calls would otherwise find
        // nothing.
        setContentView(R.layout.activity_manyunbao_order_detail);
        InitUI();
        DataToUI();
    }

    /**
     * Sends taps on the two phone numbers and the cancel button to onClick.
     */
    private void initListener() {
        tvContactmb.setOnClickListener(this);
        tvChauffermb.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 点击手机号拨打电话
        if (v == tvContactmb || v == tvChauffermb) {
            // The number is read from the tapped view's own text as DataToUI set it, so an empty
            // number does nothing.
            String contactmb = ((TextView) v).getText().toString();
            if (!TextUtils.isEmpty(contactmb)) {
                CommonUtils.callPhone(this, contactmb);
            }
        } else if (v == tvCancel) {//删除货源按钮
            showDeleteOrderDialog(mOrderRecord);
        }
    }

    //调用接口取消发布的货源
    private void postDeleteOrderData(OrderRecord mOrderRecord, String desc) {
        // Maps the reason text to the code sent to the server. "已找到司机" gives 1, "货不走了" gives 2 and
        // "没找到车" gives 3. Anything else, including "其他原因", gives 99.
        String deleteId = "";
        if (TextUtils.equals("已找到司机", desc))
            deleteId = "1";
        else if (TextUtils.equals("货不走了", desc))
            deleteId = "2";
        else if (TextUtils.equals("没找到车", desc))
            deleteId = "3";
        else
            deleteId = "99";
        XMLHelper_ManYunBao deleteSupplyRecord = new XMLHelper_ManYunBao("DeleteSupplyRecord");
        // The listing is identified by the record's inonevehicleflag, sent under the parameter
        // name hyinonevehicleflag.
        deleteSupplyRecord.AddParams("hyinonevehicleflag", mOrderRecord.getInonevehicleflag());
        deleteSupplyRecord.AddParams("deleteReason", deleteId);
        // Tag 0 is not read by any of the callbacks below.
        new HttpUtils().POST_ManYunBao(deleteSupplyRecord, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onSuccess(String response, int tag) {
                // The response body is ignored. The toast and finish go through runOnUiThread so
                // they run on the main thread whichever thread delivers the callback.
                handlerUtils.CloseProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "操作成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                handlerUtils.CloseProgressDialog();
                // A failure message may be JSON carrying a "msg" key. {"msg":"x"} shows x, while
                // plain text or unparsable input is shown as it came, with the parse error only
                // printed.
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (jsonObject != null && jsonObject.containsKey("msg")) {
                    String strMsg = jsonObject.getString("msg");
                    handlerUtils.ShowError(strMsg);
                } else
                    handlerUtils.ShowError(msg);
            }
        });
    }

    //取消找车点击删除货源按钮弹框
    private void showDeleteOrderDialog(final OrderRecord mOrderRecord) {
        // Withdrawal is offered only when the bill state is "发布货源" and glinoneflag is empty; any
        // other state just shows a toast.
        if (TextUtils.equals("发布货源", mOrderRecord.getMbbillstate()) && TextUtils.isEmpty(mOrderRecord.getGlinoneflag())) {
            final SearchMultipleDialog dialog = new SearchMultipleDialog(this);
            dialog.setTitle("请选择删除货源原因");
            dialog.setEditVisibity(View.GONE);
            dialog.setCanDismiss(false);
            dialog.BindData(new String[]{"已找到司机", "货不走了", "没找到车", "其他原因"});
            // The handler reads only the first selected item, so the choice is limited to one.
            dialog.setMaxNum(1);
            dialog.setOnClickListener(new SearchMultipleDialog.OnClickListener() {
                @Override
                public void OnClick(ArrayList<Object> selectItems) {
                    // With nothing selected, desc stays empty, a toast asks for a reason and the
                    // dialog stays open because dismiss is skipped.
                    String desc = "";
                    if (selectItems != null && selectItems.size() > 0)
                        desc = selectItems.get(0).toString();
                    if (TextUtils.isEmpty(desc)) {
                        Toast.makeText(ManYunBaoOrderDetailActivity.this, "请选择删除货源原因!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The request is started and the dialog closes at once, without waiting for
                    // the server's answer.
                    postDeleteOrderData(mOrderRecord, desc);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else
            Toast.makeText(this, "当前状态不允许下架", Toast.LENGTH_SHORT).show();
    }
}
