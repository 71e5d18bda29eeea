/*
 * Shows an order or agreement form for the OrderRecord passed in the Intent and sends it to the
 * server. The "OperType" extra decides which mode is used: place or edit an order, sign or edit an
 * agreement, or confirm or refuse one. onCreate binds views in InitUI, then DataToUI picks a
 * layout from mOperType and fills it from the intent record, from a draft cached in
 * ManYunBaoConstValues under "orderRecord", or from a stored pay method. tvSave validates
 * according to the mode and, after a confirmation dialog, calls save() or saveSign(); tvSure and
 * tvRefuse call postSureOrRefuseAgreementData. Each success reaches OnRefreshData through
 * handlerUtils.RefreshData with tag 0, 1 or 3, and leaving by back or home caches the current
 * input through saveInfo.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.R;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.mybmodel.address;
import com.example.zckp.utile.CalculateUtils;
import com.example.zckp.utile.DateUtils;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.example.zckp.utile.XMLHelper_ManYunBao;
import com.example.zckp.widget.SearchDialog;
import com.example.zckp.widget.UIDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 确认运单
 */
public class ManYunBaoTakeCarInfoActivity extends BaseActivity implements View.OnClickListener, HandlerUtils.RefreshCallBack {
    private static final String TAG = "ManYunBaoTakeCarInfoActivity";
    private TextView tvLoadDate, tvLoadDateTime, tvDischargeDate, tvDischargeDateTime, tvDealMode, tvPayType, tvSave, tvLoadDateText, tvLoadDateTimeText, tvRemarkText, tvPayTypeText, tvLoadDateTextXing, tvLoadDateTimeText1;
    private TextView tvLine1, tvDischargeDateText, tvDischargeDateTimeText, tvLine2, tvLine5, tvLine10;
    private RelativeLayout rlProduct, rlWeight, rlVolumn;
    private EditText etRemark, etDepositAccount, etProduct, etVolumn, etWeight, etDriverAccnow, etDriverAccarrived, etDriverAccback;
    private TextView tvRefuse, tvSure, tvTotalAccount;
    private ImageView ivDischargeDateTime, ivDischargeDate;
    private LinearLayout llSureAgreement;
    private CheckBox cbIsBackDepositAccount;
    /**
     * Created in InitUI with this activity registered as its refresh callback; every request
     * callback uses it to show and close the progress dialog and report errors, and the tag given
     * to its RefreshData matches a branch of OnRefreshData.
     */
    private HandlerUtils handlerUtils;
    private ArrayList<address> addresses;
    /**
     * mDateList is rebuilt by getDateList every time a date picker opens, so it always starts from
     * the current day; the time-slot and pay-type lists are replaced in DataToUI by resource
     * arrays.
     */
    private ArrayList<String> mDateList = new ArrayList<>();
    private ArrayList<String> mDateTimeList = new ArrayList<>();
    private ArrayList<String> mPayTypeList = new ArrayList<>();
    /**
     * Mode string from the "OperType" extra. The values compared in this class are 签订协议, 修改协议,
     * 确认协议, 订单修改 and 再来一车; any other value falls through to new-order handling. fillUi and a
     * failed save() can switch it to 订单修改, which makes the next save send saveType "edit".
     */
    private String mOperType = "";
    /**
     * Working record from the "OrderRecord" extra. fillUi, save and saveInfo write into it; save
     * sends it through xiaDan(), and saveSign reads its vehicle, address and schedule fields.
     */
    private OrderRecord orderRecord;
    /**
     * Read only in the 订单修改 and 再来一车 branch of DataToUI, where its values fill the form before any
     * cached draft is applied.
     */
    private OrderRecord orderRecord_Old;//最初传过来的对象

    /**
     * Runs from onCreate after InitUI, because every branch writes to views that InitUI binds. It
     * reads the extras and then chooses one of four setups: sign or edit an agreement, confirm an
     * agreement, edit or repeat an order, or a new order. In the last two setups, a draft cached
     * by saveInfo is applied after the other defaults, so unsent input from a previous visit takes
     * precedence.
     */
    @Override
    public void DataToUI() {
        // The time-slot and pay-type pickers bind these lists as they are; the strings compared in
        // onClick's pay-type handling and in validation must match the entries of
        // R.array.choice_pay_type.
        mDateTimeList = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.choice_date_time)));
        mPayTypeList = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.choice_pay_type)));
        orderRecord = (OrderRecord) getIntent().getSerializableExtra("OrderRecord");
        mOperType = getIntent().getStringExtra("OperType");
        hyinonevehicleflag = getIntent().getStringExtra("hyinonevehicleflag");
        addresses = (ArrayList<address>) getIntent().getSerializableExtra("addresses");
        if (TextUtils.equals("签订协议", mOperType) || TextUtils.equals("修改协议", mOperType)) {
            buildSignAgreementUI();
        } else if (TextUtils.equals("确认协议", mOperType)) {
            lockSureAgreementEditTextAndShowUI();
        } else if (TextUtils.equals("订单修改", mOperType) || TextUtils.equals("再来一车", mOperType)) {
            // fillUi reads this object straight away, so the caller has to supply
            // "OrderRecord_OLD" in these two modes.
            orderRecord_Old = (OrderRecord) getIntent().getSerializableExtra("OrderRecord_OLD");
            // 再来一车 is a new order: the original's number (hyinonevehicleflag) would make it 订单修改
            if (TextUtils.equals("再来一车", mOperType)) orderRecord_Old.setHyinonevehicleflag("");
            fillUi(orderRecord_Old);
            // This is the same key that saveInfo writes and OnRefreshData clears. When a draft
            // exists, fillUi runs a second time, and its values replace the ones just taken from
            // orderRecord_Old, including hyinonevehicleflag and therefore the mode.
            OrderRecord orderRecord_saved = (OrderRecord) ManYunBaoConstValues.getInstance().GetParams("orderRecord");
            if (orderRecord_saved != null) {
                fillUi(orderRecord_saved);
            }
        } else {
            // The current text is passed as the fallback. InitUI set it to "全额到付", so that value
            // shows unless OnRefreshData stored a "payMethod" after an earlier successful order.
            tvPayType.setText(ManYunBaoConstValues.getValue(this, "payMethod", tvPayType.getText().toString()));
            OrderRecord orderRecord_saved = (OrderRecord) ManYunBaoConstValues.getInstance().GetParams("orderRecord");
            if (orderRecord_saved != null) {
                fillUi(orderRecord_saved);
            }
        }
    }

    /**
     * 订单信息和缓存信息填充UI
     *
     * @param orderRecord_saved 来源订单
     */
    private void fillUi(OrderRecord orderRecord_saved) {
        // Copies the flag and saveType into orderRecord, and the schedule, deposit, deal mode, pay
        // method and driver amounts into the views; weight, volume and cargo name are left alone.
        // Setting the three amount fields fires textWatcher, so tvTotalAccount is recomputed from
        // them rather than copied from the source.
        orderRecord.setHyinonevehicleflag(orderRecord_saved.getHyinonevehicleflag());
        // Any non-empty flag switches the mode to 订单修改, which later makes save() send "edit". This
        // is why the 再来一车 branch blanks the flag before calling fillUi.
        if (!TextUtils.isEmpty(orderRecord.getHyinonevehicleflag())) {
            mOperType = "订单修改";
        }
        orderRecord.setSaveType(orderRecord_saved.getSaveType());
        // Formats with "yyyy-MM-dd", the same pattern getDateList uses for picker items, so a
        // restored date looks like a picked one and save and validation read it the same way.
        tvLoadDate.setText(DateUtils.ToDateString(orderRecord_saved.getFirstLevelLoadTime(), "yyyy-MM-dd"));//装货日期
        tvLoadDateTime.setText(orderRecord_saved.getSecondLevelLoadTime());
        tvDischargeDate.setText(DateUtils.ToDateString(orderRecord_saved.getFirstLevelUnloadTime(), "yyyy-MM-dd"));//卸货日期
        tvDischargeDateTime.setText(orderRecord_saved.getSecondLevelUnloadTime());
        etDepositAccount.setText(orderRecord_saved.getDeposit());
        // Only the exact string "1" checks the box; save and saveInfo write back "1" or "0" from
        // the checkbox state.
        cbIsBackDepositAccount.setChecked(orderRecord_saved.getNeedReturnDeposit().equals("1"));
        tvDealMode.setText(orderRecord_saved.getDealModelStr());
        tvPayType.setText(orderRecord_saved.getPayMethod());
        etDriverAccnow.setText(orderRecord_saved.getAccfirst());
        etDriverAccarrived.setText(orderRecord_saved.getAccarrived());
        etDriverAccback.setText(orderRecord_saved.getAccback());
    }

    /**
     * Set in DataToUI from the intent extra and sent only by postSureOrRefuseAgreementData.
     * save()'s failure callback declares a local with the same name, so that callback updates
     * orderRecord's flag, not this field.
     */
    private String hyinonevehicleflag = "";

    /**
     * 锁定 确认协议 UI
     */
    private void lockSureAgreementEditTextAndShowUI() {
        // 设置标题
        setTitle("确认协议");
        // 隐藏 装货日期
        tvLoadDateText.setVisibility(View.GONE);
        // Builds the read-only 确认协议 view. Only cargo, weight, volume, deal mode (blanked), deposit
        // and the driver amounts stay visible, all locked, and llSureAgreement with the sure and
        // refuse buttons replaces tvSave. Every value comes from orderRecord; no draft is read in
        // this mode.
        tvLoadDateTextXing.setVisibility(View.GONE);
        tvLoadDate.setVisibility(View.GONE);
        // 隐藏 装货时间
        tvLoadDateTimeText.setVisibility(View.GONE);
        tvLoadDateTimeText1.setVisibility(View.GONE);
        tvLoadDateTime.setVisibility(View.GONE);
        // 隐藏分割线
        tvLine1.setVisibility(View.GONE);
        // 隐藏 卸货日期
        tvDischargeDateText.setVisibility(View.GONE);
        tvDischargeDate.setVisibility(View.GONE);
        // 隐藏 卸货时间
        tvDischargeDateTimeText.setVisibility(View.GONE);
        tvDischargeDateTime.setVisibility(View.GONE);
        //隐藏分割线
        tvLine2.setVisibility(View.GONE);
        // 隐藏 货品备注填写
        tvRemarkText.setVisibility(View.GONE);
        etRemark.setVisibility(View.GONE);
        tvLine10.setVisibility(View.GONE);
        // 显示 重量，体积，货品名
        rlProduct.setVisibility(View.VISIBLE);
        rlWeight.setVisibility(View.VISIBLE);
        rlVolumn.setVisibility(View.VISIBLE);
        // 隐藏 支付方式
        tvPayTypeText.setVisibility(View.GONE);
        tvPayType.setVisibility(View.GONE);
        tvLine5.setVisibility(View.GONE);
        // 隐藏 保存按钮
        tvSave.setVisibility(View.GONE);
        // 显示 拒绝，确认协议
        llSureAgreement.setVisibility(View.VISIBLE);
        // 禁用 所有输入
        etWeight.setEnabled(false);
        etVolumn.setEnabled(false);
        etProduct.setEnabled(false);
        tvPayType.setEnabled(false);
        tvDealMode.setEnabled(false);
        etDepositAccount.setEnabled(false);
        etDriverAccnow.setEnabled(false);
        etDriverAccarrived.setEnabled(false);
        etDriverAccback.setEnabled(false);
        tvTotalAccount.setEnabled(false);
        // Uses setClickable(false) rather than disabling the checkbox, so taps are ignored while
        // the checked state set below still shows the record's value.
        cbIsBackDepositAccount.setClickable(false);
        // 填充参数
        etWeight.setText(orderRecord.getWeight());
        etVolumn.setText(orderRecord.getVolumn());
        etProduct.setText(orderRecord.getCargoName());
        tvPayType.setText(orderRecord.getPayMethod());
        tvDealMode.setText("");
        tvDealMode.setHint("");
        etDepositAccount.setText(CalculateUtils.getCustomDouble(orderRecord.getDeposit()) + "");
        etDriverAccnow.setText(CalculateUtils.getCustomDouble(orderRecord.getAccfirst()) + "");
        etDriverAccarrived.setText(CalculateUtils.getCustomDouble(orderRecord.getAccarrived()) + "");
        etDriverAccback.setText(CalculateUtils.getCustomDouble(orderRecord.getAccback()) + "");
        tvTotalAccount.setText(CalculateUtils.getCustomDouble(orderRecord.getAcctotal()) + "");
        cbIsBackDepositAccount.setChecked(TextUtils.equals("1", orderRecord.getNeedReturnDeposit()));
    }

    /**
     * 保存或者下单
     */
    private void save() {
        // Copies the form into orderRecord using the same mapping as saveInfo: empty driver
        // amounts and an empty total become "0", while the deposit is copied exactly as typed. It
        // then sets saveType, builds the request with orderRecord.xiaDan() and posts it; success
        // sends tag 0 to OnRefreshData.
        orderRecord.setFirstLevelLoadTime(tvLoadDate.getText().toString());
        orderRecord.setSecondLevelLoadTime(tvLoadDateTime.getText().toString());
        orderRecord.setFirstLevelUnloadTime(tvDischargeDate.getText().toString());
        orderRecord.setSecondLevelUnloadTime(tvDischargeDateTime.getText().toString());
        orderRecord.setDeposit(etDepositAccount.getText().toString());
        orderRecord.setNeedReturnDeposit(cbIsBackDepositAccount.isChecked() ? "1" : "0");
        orderRecord.setDealModelStr(tvDealMode.getText().toString());
        orderRecord.setPayMethod(tvPayType.getText().toString());
        orderRecord.setAccfirst(TextUtils.isEmpty(etDriverAccnow.getText().toString()) ? "0" : etDriverAccnow.getText().toString());
        orderRecord.setAccarrived(TextUtils.isEmpty(etDriverAccarrived.getText().toString()) ? "0" : etDriverAccarrived.getText().toString());
        orderRecord.setAccback(TextUtils.isEmpty(etDriverAccback.getText().toString()) ? "0" : etDriverAccback.getText().toString());
        orderRecord.setAcctotal(! TextUtils.isEmpty(tvTotalAccount.getText().toString()) ? tvTotalAccount.getText().toString() : "0");

        // The choice follows mOperType at the moment of sending, so "edit" is sent after fillUi or
        // an earlier failed save switched the mode.
        if (TextUtils.equals("订单修改", mOperType)) {
            orderRecord.setSaveType("edit");
        } else {
            orderRecord.setSaveType("add");
        }
        XMLHelper_ManYunBao helper = orderRecord.xiaDan();
        HttpUtils post = new HttpUtils();
        post.POST_ManYunBao(helper, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onSuccess(String result, int apiLevel) {
                handlerUtils.CloseProgressDialog();
                handlerUtils.RefreshData(0);
            }

            @Override
            public void onFailure(String strMsg) {
                handlerUtils.CloseProgressDialog();
                // The failure body is parsed as JSON. A "result" key is stored as orderRecord's
                // hyinonevehicleflag and switches the mode to 订单修改, so pressing save again sends
                // "edit" carrying that flag. "msg" is shown if present; otherwise the raw body is
                // shown.
                JSONObject json = JSON.parseObject(strMsg);
                String hyinonevehicleflag;

                if (json.containsKey("result")) {
                    hyinonevehicleflag = json.getString("result");
                    orderRecord.setHyinonevehicleflag(hyinonevehicleflag);
                    mOperType = "订单修改";
                }
                if (json.containsKey("msg")) {
                    if (json.containsKey("result")) {
                        hyinonevehicleflag = json.getString("result");
                        orderRecord.setHyinonevehicleflag(hyinonevehicleflag);
                        mOperType = "订单修改";
                    }
                    String msg = json.getString("msg");
                    handlerUtils.ShowError(msg);
                } else {
                    handlerUtils.ShowError(strMsg);
                }
            }

            @Override
            public void onStart() {
                // The progress dialog opens when the request starts and is closed first thing in
                // both onSuccess and onFailure.
                handlerUtils.SHOWPROGRESSDIALOG();
            }
        });
    }

    /**
     * 保存签订协议
     */
    private void saveSign() {
        // Posts "contractSubmit" with the form's weight, volume and driver amounts, the computed
        // total, and the vehicle, address and date fields already in orderRecord. An empty number
        // field becomes "0". The preOilMoney amount has no field on this screen and comes straight
        // from orderRecord. Success sends tag 1 to OnRefreshData.
        String weight = TextUtils.isEmpty(etWeight.getText().toString()) ? "0" : etWeight.getText().toString();
        String volumn = TextUtils.isEmpty(etVolumn.getText().toString()) ? "0" : etVolumn.getText().toString();
        String volumnStr = TextUtils.isEmpty(etProduct.getText().toString()) ? "" : etProduct.getText().toString();
        // 预付司机
        String accfirst = TextUtils.isEmpty(etDriverAccnow.getText().toString()) ? "0" : etDriverAccnow.getText().toString();
        // 预付油卡
        String accyouka = TextUtils.isEmpty(orderRecord.getAccyouka()) ? "0" : orderRecord.getAccyouka();
        // 回单付款
        String accback = TextUtils.isEmpty(etDriverAccback.getText().toString()) ? "0" : etDriverAccback.getText().toString();
        // 到达司机
        String accarrived = TextUtils.isEmpty(etDriverAccarrived.getText().toString()) ? "0" : etDriverAccarrived.getText().toString();
        // 运输费用
        String acctotal = TextUtils.isEmpty(tvTotalAccount.getText().toString()) ? "0" : tvTotalAccount.getText().toString();

        XMLHelper_ManYunBao helper = new XMLHelper_ManYunBao("contractSubmit");
        helper.setVersion("102");
        helper.AddParams("TmsCode", ManYunBaoConstValues.getInstance().CustomID);
        helper.AddParams("CreateUserid", ManYunBaoConstValues.getInstance().getUserid());
        helper.AddParams("CreateUserName", ManYunBaoConstValues.getInstance().getUsername());
        helper.AddParams("inonevehicleflag", orderRecord.getInonevehicleflag());
        helper.AddParams("hyinonevehicleflag", orderRecord.getHyinonevehicleflag());
        helper.AddParams("preCashMoney", accfirst);//预付司机
        helper.AddParams("preOilMoney", accyouka);//预付油卡
        helper.AddParams("receiptMoney", accback);//回单付款
        helper.AddParams("accarrived", accarrived);//到付金额
        helper.AddParams("payMoney", acctotal);//运输费用
        // loadTime and unloadTime come from orderRecord, not from tvLoadDate or tvDischargeDate.
        // save and saveInfo are the only methods here that write these fields, and neither runs in
        // agreement modes, so the caller's values are sent.
        helper.AddParams("loadTime", orderRecord.getFirstLevelLoadTime());//装货时间，格式：yyyy-MM-dd
        helper.AddParams("unloadTime", orderRecord.getFirstLevelUnloadTime());//卸货时间，格式：yyyy-MM-dd
        helper.AddParams("truckNumber", orderRecord.getVehicleno());//车牌号
        helper.AddParams("trunkLength", orderRecord.getTruckLength());//车辆长度
        helper.AddParams("truckTypeList", orderRecord.getVehiclexinghao());//车辆类型
        helper.AddParams("weight", weight);//货物重量
        helper.AddParams("volumn", volumn);//货物体积
        helper.AddParams("potocolType", "2");//协议类型
        helper.AddParams("payDelayDays", "30");//到货后N天支付
        // Each loading part gets a trailing "@" as its separator, so with one stop a province
        // value P is sent as "P@". The site and accid strings are built from empty strings and
        // become "@".
        String zhSiteStr = "" + "@";  //--装货配载名称
        String zhAccStr = "" + "@";//--装货配载accid
        String zhShengStr = orderRecord.getFcssheng() + "@";   //--装货省，按@分隔
        String zhCityStr = orderRecord.getFcscity() + "@";     //--装货市，按@分隔
        String zhAreStr = orderRecord.getFcsarea() + "@";      //--装货区，按@分隔
        String zhTownStr = orderRecord.getFcstown() + "@";     //--装货镇，按@分隔
        String zhAddressStr = orderRecord.getFromaddress() + "@"; //--装货地址，按@分隔
        String zhLonStr = orderRecord.getStartLon() + "@";      //--装货经度，按@分隔
        String zhLatStr = orderRecord.getStartLat() + "@";      //--装货纬度，按@分隔
        // Unlike the loading side, the unloading site and accid strings get no "@" and are sent as
        // empty strings; the other unloading parts still end in "@".
        String dfSiteStr = "" + "";  //--卸货配载名称
        String dfAccStr = "" + "";   //--卸货配载accid
        String dfShengStr = orderRecord.getFcsheng() + "@";   //--卸货省，按@分隔
        String dfCityStr = orderRecord.getFccity() + "@";     //--卸货市，按@分隔
        String dfAreStr = orderRecord.getFcarea() + "@";      //--卸货区，按@分隔
        String dfTownStr = orderRecord.getFctown() + "@";     //--卸货镇，按@分隔
        String dfAddressStr = orderRecord.getToaddress() + "@"; //--卸货地址，按@分隔
        String dfLonStr = orderRecord.getEndLon() + "@";      //--卸货经度，按@分隔
        String dfLatStr = orderRecord.getEndLat() + "@";      //--卸货纬度，按@分隔

        helper.AddParams("zhsitestr", zhSiteStr);//装货配载名称
        helper.AddParams("zhaccstr", zhAccStr);//装货配载accid
        helper.AddParams("zhshengstr", zhShengStr);//装货省，按@分隔
        helper.AddParams("zhcitystr", zhCityStr);//装货市，按@分隔
        helper.AddParams("zhareastr", zhAreStr);//装货区，按@分隔
        helper.AddParams("zhtownstr", zhTownStr);//装货镇，按@分隔
        helper.AddParams("zhaddressstr", zhAddressStr);//装货地址，按@分隔
        helper.AddParams("zhLonstr", zhLonStr);//装货经度，按@分隔
        helper.AddParams("zhLatstr", zhLatStr);//装货纬度，按@分隔
        helper.AddParams("dfsitestr", dfSiteStr);//卸货配载名称
        helper.AddParams("dfaccstr", dfAccStr);//卸货配载accid
        helper.AddParams("dfshengstr", dfShengStr);//卸货省，按@分隔
        helper.AddParams("dfcitystr", dfCityStr);//卸货市，按@分隔
        helper.AddParams("dfareastr", dfAreStr);//卸货区，按@分隔
        helper.AddParams("dftownstr", dfTownStr);//卸货镇，按@分隔
        helper.AddParams("dfaddressstr", dfAddressStr);//卸货地址，按@分隔
        helper.AddParams("dfLonstr", dfLonStr);//卸货经度，按@分隔
        helper.AddParams("dfLatstr", dfLatStr);//卸货纬度，按@分隔
        HttpUtils post = new HttpUtils();
        post.POST_ManYunBao(helper, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onSuccess(String result, int apiLevel) {
                handlerUtils.CloseProgressDialog();
                handlerUtils.RefreshData(1);
            }

            @Override
            public void onFailure(String strMsg) {
                // Unlike save(), a failure here only reports "msg" or the raw body. Neither
                // orderRecord nor mOperType changes, so a retry sends the same request.
                JSONObject json = JSON.parseObject(strMsg);
                handlerUtils.CloseProgressDialog();
                if (json.containsKey("msg")) {
                    String msg = json.getString("msg");
                    handlerUtils.ShowError(msg);
                } else {
                    handlerUtils.ShowError(strMsg);
                }
            }

            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
                // This is the only one of the three requests that sets a custom progress message.
                handlerUtils.setMessage("正在保存中...");
            }
        });
    }

    /**
     * 保存源数据
     */
    private void saveInfo() {
        // Called from onKeyDown for back and onOptionsItemSelected for home, before the default
        // handling. In 签订协议 and 修改协议 it does nothing. In every other mode, including 确认协议, it
        // copies the form into orderRecord exactly as save() does and caches the record.
        if (TextUtils.equals("签订协议", mOperType) || TextUtils.equals("修改协议", mOperType)) {
            // 为签订协议不保存任何数据
        } else {
            orderRecord.setFirstLevelLoadTime(tvLoadDate.getText().toString());
            orderRecord.setSecondLevelLoadTime(tvLoadDateTime.getText().toString());
            orderRecord.setFirstLevelUnloadTime(tvDischargeDate.getText().toString());
            orderRecord.setSecondLevelUnloadTime(tvDischargeDateTime.getText().toString());
            orderRecord.setDeposit(etDepositAccount.getText().toString());
            orderRecord.setNeedReturnDeposit(cbIsBackDepositAccount.isChecked() ? "1" : "0");
            orderRecord.setDealModelStr(tvDealMode.getText().toString());
            orderRecord.setPayMethod(tvPayType.getText().toString());
            orderRecord.setAccfirst(TextUtils.isEmpty(etDriverAccnow.getText().toString()) ? "0" : etDriverAccnow.getText().toString());
            orderRecord.setAccarrived(TextUtils.isEmpty(etDriverAccarrived.getText().toString()) ? "0" : etDriverAccarrived.getText().toString());
            orderRecord.setAccback(TextUtils.isEmpty(etDriverAccback.getText().toString()) ? "0" : etDriverAccback.getText().toString());
            orderRecord.setAcctotal(! TextUtils.isEmpty(tvTotalAccount.getText().toString()) ? tvTotalAccount.getText().toString() : "0");
            if (TextUtils.equals("订单修改", mOperType)) {
                orderRecord.setSaveType("edit");
            } else {
                orderRecord.setSaveType("add");
            }
            // DataToUI reads this entry back with GetParams under the same key on the next visit;
            // OnRefreshData sets it to null after tag 0 or 1, so a successful send discards the
            // draft.
            ManYunBaoConstValues.getInstance().PutParams("orderRecord", orderRecord);
        }
    }

    /**
     * 构建 签订/修改 协议 UI
     */
    private void buildSignAgreementUI() {
        // 设置标题
        setTitle(mOperType);
        // 隐藏 装货日期
        ivDischargeDate.setVisibility(View.GONE);
        // Shared by 签订协议 and 修改协议, with the title taken from the mode string. It hides the
        // schedule rows, the remark row and the discharge clear icons, shows cargo, weight and
        // volume, and fills from orderRecord. Deposit, cargo name and the checkbox are locked.
        // Weight, volume and the driver amounts are not disabled here. Deal mode and pay type
        // still show, but onClick will not open their pickers in these modes.
        ivDischargeDateTime.setVisibility(View.GONE);
        tvLoadDateText.setVisibility(View.GONE);
        tvLoadDateTextXing.setVisibility(View.GONE);
        tvLoadDate.setVisibility(View.GONE);
        // 隐藏 装货时间
        tvLoadDateTimeText.setVisibility(View.GONE);
        tvLoadDateTimeText1.setVisibility(View.GONE);
        tvLoadDateTime.setVisibility(View.GONE);
        // 隐藏分割线
        tvLine1.setVisibility(View.GONE);
        //隐藏卸货日期
        tvDischargeDateText.setVisibility(View.GONE);
        tvDischargeDate.setVisibility(View.GONE);
        // 隐藏卸货时间
        tvDischargeDateTimeText.setVisibility(View.GONE);
        tvDischargeDateTime.setVisibility(View.GONE);
        // 隐藏分割线
        tvLine2.setVisibility(View.GONE);
        // 隐藏货品备注
        tvRemarkText.setVisibility(View.GONE);
        etRemark.setVisibility(View.GONE);
        tvLine10.setVisibility(View.GONE);
        // 显示货品，重量，体积
        rlProduct.setVisibility(View.VISIBLE);
        rlWeight.setVisibility(View.VISIBLE);
        rlVolumn.setVisibility(View.VISIBLE);
        // 初始化值
        etWeight.setText(orderRecord.getWeight());
        etVolumn.setText(orderRecord.getVolumn());
        etProduct.setText(orderRecord.getCargoName());
        tvPayType.setText(orderRecord.getPayMethod());
        tvDealMode.setText(orderRecord.getDealModelStr());
        etDepositAccount.setText(orderRecord.getDeposit());
        etDepositAccount.setEnabled(false);

        // Setting the driver amounts fires textWatcher, so tvTotalAccount shows their sum rather
        // than orderRecord's acctotal, and saveSign sends that sum as payMoney.
        etDriverAccnow.setText(orderRecord.getAccfirst());
        etDriverAccarrived.setText(orderRecord.getAccarrived());
        etDriverAccback.setText(orderRecord.getAccback());
        cbIsBackDepositAccount.setChecked(TextUtils.equals("1", orderRecord.getNeedReturnDeposit()));
        // 禁用货品选择
        cbIsBackDepositAccount.setClickable(false);
        etProduct.setEnabled(false);
    }

    /**
     * 弹出日期选择框，选中后写入 textView
     */
    private void showDataChoiceDialog(final String title, final TextView textView) {
        // getDateList runs first, so the list starts from the current day each time the dialog
        // opens. The chosen item's toString goes into the given view, and validation and save
        // later read that view's text.
        getDateList();
        SearchDialog<String> stringSearchDialog = new SearchDialog<>(this);
        stringSearchDialog.setTitle(title);
        stringSearchDialog.setColumns(1);
        stringSearchDialog.BindData(mDateList);
        stringSearchDialog.setEditVisibity(View.GONE);
        stringSearchDialog.setOnClickListener(new SearchDialog.OnClickListener() {
            @Override
            public void OnClick(Object values) {
                textView.setText(values.toString());
            }
        });
        stringSearchDialog.show();
    }

    /**
     * 弹出时间段选择框，选中后写入 textView
     */
    private void showDataTimeChoiceDialog(final String title, final TextView textView) {
        // Works like the date dialog but binds mDateTimeList, which DataToUI loads once from
        // R.array.choice_date_time; nothing rebuilds it afterwards.
        SearchDialog<String> stringSearchDialog = new SearchDialog<>(this);
        stringSearchDialog.setTitle(title);
        stringSearchDialog.setColumns(1);
        stringSearchDialog.BindData(mDateTimeList);
        stringSearchDialog.setEditVisibity(View.GONE);
        stringSearchDialog.setOnClickListener(new SearchDialog.OnClickListener() {
            @Override
            public void OnClick(Object values) {
                textView.setText(values.toString());
            }
        });
        stringSearchDialog.show();
    }

    // 今天起 8 天的日期列表
    private void getDateList() {
        // Clearing first keeps repeated opens from appending a second set. The loop bound is
        // inclusive, so k runs 0 through 7 and yields eight entries.
        mDateList.clear();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (int k = 0; k <= 7; k++) {
            Calendar cal = Calendar.getInstance();
            // A new Calendar on each pass means each offset counts from now rather than adding up:
            // k = 3 gives three days ahead, not 0+1+2+3.
            cal.add(Calendar.DATE, k);
            String dateAndTime = sdf.format(cal.getTime());
            mDateList.add(dateAndTime);
        }
    }

    @Override
    public void InitUI() {
        // Must run before DataToUI. It registers this activity as the refresh callback, binds the
        // views, sets default deal mode and pay type texts, sends every clickable view to onClick,
        // and attaches one shared textWatcher to the three driver-amount fields.
        handlerUtils = new HandlerUtils(this);
        handlerUtils.setOnRefreshCallBack(this);
        setTitle("确认运单");

        tvLoadDateTextXing = (TextView) findViewById(R.id.tv1);
        tvLoadDate = (TextView) findViewById(R.id.tvLoadDate);
        tvLoadDateTime = (TextView) findViewById(R.id.tvLoadDateTime);
        tvLoadDateTimeText1 = (TextView) findViewById(R.id.tv2);

        tvDischargeDate = (TextView) findViewById(R.id.tvDischargeDate);
        tvDischargeDateTime = (TextView) findViewById(R.id.tvDischargeDateTime);

        etRemark = (EditText) findViewById(R.id.etRemark);

        etDepositAccount = (EditText) findViewById(R.id.etDepositAccount);
        cbIsBackDepositAccount = (CheckBox) findViewById(R.id.cbIsBackDepositAccount);

        tvDealMode = (TextView) findViewById(R.id.tvDealMode);
        tvPayType = (TextView) findViewById(R.id.tvPayType);
        etDriverAccnow = (EditText) findViewById(R.id.etDriverAccnow);
        etDriverAccarrived = (EditText) findViewById(R.id.etDriverAccarrived);
        etDriverAccback = (EditText) findViewById(R.id.etDriverAccback);
        tvTotalAccount = (TextView) findViewById(R.id.tvTotalAccount);

        tvLoadDateText = (TextView) findViewById(R.id.tvLoadDateText);
        tvLoadDateTimeText = (TextView) findViewById(R.id.tvLoadDateTimeText);
        tvLine1 = (TextView) findViewById(R.id.tvLine1);
        tvDischargeDateText = (TextView) findViewById(R.id.tvDischargeDateText);
        tvDischargeDateTimeText = (TextView) findViewById(R.id.tvDischargeDateTimeText);
        tvLine2 = (TextView) findViewById(R.id.tvLine2);
        tvRemarkText = (TextView) findViewById(R.id.tvRemarkText);
        tvLine10 = (TextView) findViewById(R.id.tvLine10);
        rlProduct = (RelativeLayout) findViewById(R.id.rlProduct);
        rlWeight = (RelativeLayout) findViewById(R.id.rlWeight);
        rlVolumn = (RelativeLayout) findViewById(R.id.rlVolumn);
        etProduct = (EditText) findViewById(R.id.etProduct);
        etWeight = (EditText) findViewById(R.id.etWeight);
        etVolumn = (EditText) findViewById(R.id.etVolumn);

        ivDischargeDateTime = (ImageView) findViewById(R.id.ivDischargeDateTime);
        ivDischargeDate = (ImageView) findViewById(R.id.ivDischargeDate);

        tvSave = (TextView) findViewById(R.id.tvSave);

        llSureAgreement = (LinearLayout) findViewById(R.id.llSureAgreement);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvRefuse = (TextView) findViewById(R.id.tvRefuse);

        tvPayTypeText = (TextView) findViewById(R.id.tvPayTypeText);
        tvLine5 = (TextView) findViewById(R.id.tvLine5);

        // These defaults hold unless a DataToUI branch replaces them; the default branch reads a
        // stored "payMethod" with "全额到付" as its fallback.
        tvDealMode.setText("电话议价");
        tvPayType.setText("全额到付");
        tvLoadDate.setOnClickListener(this);
        tvLoadDateTime.setOnClickListener(this);
        tvDischargeDate.setOnClickListener(this);
        tvDischargeDateTime.setOnClickListener(this);
        tvDealMode.setOnClickListener(this);
        tvPayType.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);
        ivDischargeDateTime.setOnClickListener(this);
        ivDischargeDate.setOnClickListener(this);
        // One watcher instance serves all three fields. It ignores which field changed and
        // recomputes the sum from all three on every edit, including edits made by setText.
        etDriverAccnow.addTextChangedListener(textWatcher);
        etDriverAccarrived.addTextChangedListener(textWatcher);
        etDriverAccback.addTextChangedListener(textWatcher);
    }

    /**
     * 拒绝或者确认协议请求返回的UI变化
     *
     * @param type 1 确定 2 拒绝
     */
    private void postSureOrRefuseAgreementData(int type) {
        // Sends "SureOrRefuseAgreement" with auditType taken from type (onClick passes 1 from
        // tvSure and 2 from tvRefuse) and the hyinonevehicleflag extra. Success sends tag 3 to
        // OnRefreshData, which finishes without touching the draft cache.
        XMLHelper_ManYunBao helper = new XMLHelper_ManYunBao("SureOrRefuseAgreement");
        helper.AddParams("auditType", type + "");
        helper.AddParams("hyinonevehicleflag", hyinonevehicleflag);
        HttpUtils post = new HttpUtils();
        post.POST_ManYunBao(helper, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onSuccess(String result, int apiLevel) {
                handlerUtils.CloseProgressDialog();
                handlerUtils.RefreshData(3);
            }

            @Override
            public void onFailure(String strMsg) {
                JSONObject json = JSON.parseObject(strMsg);
                handlerUtils.CloseProgressDialog();
                if (json.containsKey("msg")) {
                    String msg = json.getString("msg");
                    handlerUtils.ShowError(msg);
                } else {
                    handlerUtils.ShowError(strMsg);
                }
            }

            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }
        });
    }

    @Override
    public void OnRefreshData(int TAG) {
        // Receives the tags passed to handlerUtils.RefreshData: 0 from save(), 1 from saveSign()
        // and 3 from postSureOrRefuseAgreementData(). Tags 0 and 1 clear the "orderRecord" draft
        // so the next visit starts from intent data. Each of the three handled tags sets RESULT_OK
        // and finishes; any other tag does nothing.
        if (TAG == 0) {
            // These values are persisted with SaveValue. DataToUI's default branch reads
            // "payMethod" back as the preset for the next new order. The invoice flag is stored as
            // a Boolean that is true only when getInvoiceType() is "1".
            ManYunBaoConstValues.SaveValue(this, "contactman", orderRecord.getContactman());
            ManYunBaoConstValues.SaveValue(this, "contactmb", orderRecord.getContactmb());
            ManYunBaoConstValues.SaveValue(this, "payMethod", orderRecord.getPayMethod());                    // 支付方式
            ManYunBaoConstValues.SaveValue(this, "invoiceType", Boolean.valueOf(orderRecord.getInvoiceType().equals("1")));    // 是否可以开发票
            Toast.makeText(this, "下单成功", Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            ManYunBaoConstValues.getInstance().PutParams("orderRecord", null);
            finish();
        } else if (TAG == 1) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            ManYunBaoConstValues.getInstance().PutParams("orderRecord", null);
            finish();
        } else if (TAG == 3) {
            Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Date and time rows open pickers that write back into the clicked view. The two discharge
        // icons clear their fields, and these icons are hidden in the sign modes. The deal mode
        // and pay type pickers open only outside 签订协议 and 修改协议, which is how those two values are
        // locked in agreement modes.
        if (v == tvLoadDate) {
            showDataChoiceDialog("装货日期选择", tvLoadDate);
        } else if (v == tvLoadDateTime) {
            showDataTimeChoiceDialog("装货时间选择", tvLoadDateTime);
        } else if (v == tvDischargeDate) {
            showDataChoiceDialog("卸货日期选择", tvDischargeDate);
        } else if (v == tvDischargeDateTime) {
            showDataTimeChoiceDialog("卸货时间选择", tvDischargeDateTime);
        } else if (v == tvDealMode) {
            // 如果 是签订协议 或者 修改协议 不可修改成交模式
            if (!TextUtils.equals("修改协议", mOperType) && !TextUtils.equals("签订协议", mOperType)) {
                // Offers exactly the two deal modes that save validation branches on; any other
                // text in tvDealMode skips both the 一口价 and 电话议价 checks.
                SearchDialog<String> stringSearchDialog = new SearchDialog<>(this);
                stringSearchDialog.setEditVisibity(View.GONE);
                stringSearchDialog.BindData(new String[]{"电话议价", "一口价"});
                stringSearchDialog.setTitle("成交模式选择");
                stringSearchDialog.setOnClickListener(new SearchDialog.OnClickListener() {
                    @Override
                    public void OnClick(Object values) {
                        tvDealMode.setText(values.toString());
                    }
                });
                stringSearchDialog.show();
            }
        } else if (v == tvPayType) {
            // 如果 是签订协议 或者 修改协议 不可修改支付方式
            if (!TextUtils.equals("修改协议", mOperType) && !TextUtils.equals("签订协议", mOperType)) {
                SearchDialog<String> stringSearchDialog = new SearchDialog<>(this);
                stringSearchDialog.BindData(mPayTypeList);
                stringSearchDialog.setEditVisibity(View.GONE);
                stringSearchDialog.setTitle("支付方式选择");
                stringSearchDialog.setOnClickListener(new SearchDialog.OnClickListener() {
                    @Override
                    public void OnClick(Object values) {
                        // The chosen string is shown even when empty. Otherwise all three amount
                        // fields are disabled, and only those the type names are enabled again,
                        // while the rest are cleared. Clearing fires textWatcher, so the total
                        // drops: with 100/200/50 entered, choosing 全额到付 leaves 200 and a total of
                        // "200".
                        String str = values.toString();
                        tvPayType.setText(str);

                        if (TextUtils.isEmpty(str)) {
                            Toast.makeText(getApplicationContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                        } else {
                            // 现付司机
                            etDriverAccnow.setEnabled(false);
                            // 回单付款
                            etDriverAccback.setEnabled(false);
                            // 到付金额
                            etDriverAccarrived.setEnabled(false);

                            // A type not matched below leaves all three fields disabled and their
                            // text untouched.
                            if (TextUtils.equals("预付+到付+回单", str)) {
                                etDriverAccnow.setEnabled(true);
                                etDriverAccarrived.setEnabled(true);
                                etDriverAccback.setEnabled(true);
                            } else if (TextUtils.equals("预付+到付", str)) {
                                etDriverAccnow.setEnabled(true);
                                etDriverAccarrived.setEnabled(true);
                                etDriverAccback.setText("");
                            } else if (TextUtils.equals("预付+回单", str)) {
                                etDriverAccnow.setEnabled(true);
                                etDriverAccback.setEnabled(true);
                                etDriverAccarrived.setText("");
                            } else if (TextUtils.equals("到付+回单", str)) {
                                etDriverAccarrived.setEnabled(true);
                                etDriverAccback.setEnabled(true);
                                etDriverAccnow.setText("");
                            } else if (TextUtils.equals("全额到付", str)) {
                                etDriverAccarrived.setEnabled(true);
                                etDriverAccnow.setText("");
                                etDriverAccback.setText("");
                            } else if (TextUtils.equals("全额回单", str)) {
                                etDriverAccback.setEnabled(true);
                                etDriverAccnow.setText("");
                                etDriverAccarrived.setText("");
                            }
                        }
                    }
                });
                stringSearchDialog.show();
            }
        } else if (v == tvSave) {
            // An empty deposit becomes "0", so in order mode it fails the 50 minimum below.
            String deposit = TextUtils.isEmpty(etDepositAccount.getText().toString()) ? "0" : etDepositAccount.getText().toString();
            String payType = tvPayType.getText().toString();
            String driverAccnow = etDriverAccnow.getText().toString();
            String driverAccarrived = etDriverAccarrived.getText().toString();
            String driverAccback = etDriverAccback.getText().toString();
            String totalAccount = tvTotalAccount.getText().toString();

            // 签订协议 或者 修改协议 只校验支付方式与金额
            if (TextUtils.equals("签订协议", mOperType) || TextUtils.equals("修改协议", mOperType)) {
                // Agreement modes check only that a pay type is chosen and that each amount the
                // type names is non-zero per getCustomDouble; dates and deposit are not checked.
                // The first failing field shows its toast and returns before any dialog. A type
                // not listed passes straight to the dialog.
                if (TextUtils.isEmpty(payType)) {
                    Toast.makeText(getApplicationContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    // 预付+到付+回单
                    if (TextUtils.equals("预付+到付+回单", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccnow) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 现付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (CalculateUtils.getCustomDouble(driverAccarrived) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 到付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (CalculateUtils.getCustomDouble(driverAccback) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 回付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals("预付+到付", payType)) {
                        // 预付+到付
                        if (CalculateUtils.getCustomDouble(driverAccnow) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 现付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (CalculateUtils.getCustomDouble(driverAccarrived) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 到付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals("预付+回单", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccnow) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 现付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (CalculateUtils.getCustomDouble(driverAccback) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 回付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals("到付+回单", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccarrived) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 到付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (CalculateUtils.getCustomDouble(driverAccback) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 回付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals("全额到付", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccarrived) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 到付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals("全额回单", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccback) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 回付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Choosing 保存 calls saveSign; 取消 has no listener.
                    UIDialog dialog = new UIDialog(this);
                    dialog.setMessage("是否确认保存?");
                    dialog.AddButton("取消");
                    dialog.AddButton("保存", new UIDialog.OnClickListener() {
                        @Override
                        public void OnClick(UIDialog dialog, String Value) {
                            saveSign();
                        }
                    });
                    dialog.show();
                }
            } else {
                // Order mode requires a load date and a load time before anything else is checked.
                if (TextUtils.isEmpty(tvLoadDate.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入装货日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(tvLoadDateTime.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入装货时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The date checks run only when at least one discharge field is filled; with both
                // empty, the load date is never compared with today. Inside the block, a date
                // without a time or a time without a date is rejected first, then the DateUtils
                // checks follow in the order shown, and the first failure returns.
                if (!TextUtils.isEmpty(tvDischargeDate.getText().toString()) || !TextUtils.isEmpty(tvDischargeDateTime.getText().toString())) {
                    if (! TextUtils.isEmpty(tvDischargeDate.getText().toString()) && TextUtils.isEmpty(tvDischargeDateTime.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "请输入卸货时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(tvDischargeDate.getText().toString()) && ! TextUtils.isEmpty(tvDischargeDateTime.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "请输入卸货日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each failing DateUtils check shows the error message beside it through
                    // handlerUtils.ShowError rather than a toast, and stops validation.
                    if (! DateUtils.isDate2Bigger(tvLoadDate.getText().toString())) {
                        handlerUtils.ShowError("装货日期不能小于当前日期");
                        return;
                    }
                    if (! DateUtils.isDate2Bigger(this.tvDischargeDate.getText().toString())) {
                        handlerUtils.ShowError("卸货日期不能小于当前日期");
                        return;
                    }
                    if (! DateUtils.isDate2Bigger(this.tvLoadDate.getText().toString(), this.tvDischargeDate.getText().toString(), "yyyy-MM-dd")) {
                        handlerUtils.ShowError("卸货日期不能小于装货日期");
                        return;
                    }
                    // The time of day is checked only when DateUtils.isDate3Bigger holds for the
                    // chosen date against today's "yyyy-MM-dd" string; DateUtils.isInTimes then
                    // judges the chosen time slot.
                    if (DateUtils.isDate3Bigger(this.tvLoadDate.getText().toString(), DateUtils.getDateTimeNow("yyyy-MM-dd"), "yyyy-MM-dd")
                            && ! DateUtils.isInTimes(this.tvLoadDateTime.getText().toString())) {
                        handlerUtils.ShowError("装货时间不能小于当前时间");
                        return;
                    }
                    if (DateUtils.isDate3Bigger(this.tvDischargeDate.getText().toString(), DateUtils.getDateTimeNow("yyyy-MM-dd"), "yyyy-MM-dd")
                            && ! DateUtils.isInTimes(this.tvDischargeDateTime.getText().toString())) {
                        handlerUtils.ShowError("卸货时间不能小于当前时间");
                        return;
                    }
                }

                // The deposit must lie between 50 and 1000 inclusive: 50 and 1000 pass, 49.9 and
                // 1000.01 fail.
                if (CalculateUtils.getCustomDouble(deposit) < 50) {
                    Toast.makeText(getApplicationContext(), "订金最少50元", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CalculateUtils.getCustomDouble(deposit) > 1000) {
                    Toast.makeText(getApplicationContext(), "订金最多1000元", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For 一口价 the deposit may not exceed tvTotalAccount. A deposit of 300 against
                // amounts of 100 + 100 (total 200) is rejected; 电话议价 skips this comparison.
                if (TextUtils.equals("一口价", tvDealMode.getText().toString())
                        && CalculateUtils.getCustomDouble(deposit) > CalculateUtils.getCustomDouble(totalAccount)) {
                    Toast.makeText(getApplicationContext(), "订金不能大于运费", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 一口价
                if (TextUtils.equals("一口价", tvDealMode.getText().toString())) {
                    if (TextUtils.isEmpty(payType)) {
                        Toast.makeText(getApplicationContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // These per-type amount checks are the same ones the agreement branch applies.
                    if (TextUtils.equals("预付+到付+回单", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccnow) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 现付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (CalculateUtils.getCustomDouble(driverAccarrived) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 到付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (CalculateUtils.getCustomDouble(driverAccback) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 回付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals("预付+到付", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccnow) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 现付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (CalculateUtils.getCustomDouble(driverAccarrived) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 到付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals("预付+回单", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccnow) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 现付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (CalculateUtils.getCustomDouble(driverAccback) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 回付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals("到付+回单", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccarrived) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 到付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (CalculateUtils.getCustomDouble(driverAccback) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 回付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals("全额到付", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccarrived) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 到付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals("全额回单", payType)) {
                        if (CalculateUtils.getCustomDouble(driverAccback) == 0.0) {
                            Toast.makeText(getApplicationContext(), "请填写 回付司机 金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // tvTotalAccount holds the watcher's sum, so a prepaid amount equal to it
                    // means the other two amounts add to zero: 500 + 0 + 0 gives a total of 500
                    // and is rejected.
                    if (CalculateUtils.getCustomDouble(driverAccnow) == CalculateUtils.getCustomDouble(totalAccount)) {
                        Toast.makeText(getApplicationContext(), "不能全额现付", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // 电话议价 only requires a pay type. Empty amounts are allowed and are sent as "0" by
                // save().
                if (TextUtils.equals("电话议价", tvDealMode.getText().toString())) {
                    if (TextUtils.isEmpty(payType)) {
                        Toast.makeText(getApplicationContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Choosing 下单 calls save(); 取消 has no listener.
                UIDialog dialog = new UIDialog(this);
                dialog.setMessage("是否确认下单?");
                dialog.AddButton("取消");
                dialog.AddButton("下单", new UIDialog.OnClickListener() {
                    @Override
                    public void OnClick(UIDialog dialog, String Value) {
                        save();
                    }
                });
                dialog.show();
            }
        } else if (v == tvRefuse) {
            // 拒绝协议
            UIDialog dialog = new UIDialog(this);
            // The refuse and confirm dialogs differ only in their text and in the auditType passed
            // on (2 here, 1 below).
            dialog.setMessage("是否拒绝协议?");
            dialog.AddButton("取消");
            dialog.AddButton("确认拒绝", new UIDialog.OnClickListener() {
                @Override
                public void OnClick(UIDialog dialog, String Value) {
                    postSureOrRefuseAgreementData(2);
                }
            });
            dialog.show();
        } else if (v == tvSure) {
            // 确认协议
            UIDialog dialog = new UIDialog(this);
            dialog.setMessage("是否确认协议?");
            dialog.AddButton("取消");
            dialog.AddButton("确认协议", new UIDialog.OnClickListener() {
                @Override
                public void OnClick(UIDialog dialog, String Value) {
                    postSureOrRefuseAgreementData(1);
                }
            });
            dialog.show();
        } else if (v == ivDischargeDateTime) {
            // Clearing both discharge fields makes validation skip the whole discharge and
            // date-order block.
            tvDischargeDateTime.setText("");
        } else if (v == ivDischargeDate) {
            tvDischargeDate.setText("");
        }
    }

    /**
     * Sums the three driver amounts into tvTotalAccount after every text change; only
     * afterTextChanged does any work.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {// 汇总运费
            // Empty text counts as 0. The values are parsed with Double.parseDouble, added and
            // formatted by df, so 0.1 + 0.2 (0.30000000000000004) shows as "0.3" and 10 + 23.33333
            // shows as "33.3333".
            double vDriverAccNow = TextUtils.isEmpty(etDriverAccnow.getText().toString()) ? 0 : Double.parseDouble(etDriverAccnow.getText().toString());
            double vDriverAccArrived = TextUtils.isEmpty(etDriverAccarrived.getText().toString()) ? 0 : Double.parseDouble(etDriverAccarrived.getText().toString());
            double vDriverAccBack = TextUtils.isEmpty(etDriverAccback.getText().toString()) ? 0 : Double.parseDouble(etDriverAccback.getText().toString());
            tvTotalAccount.setText(df.format(vDriverAccArrived + vDriverAccNow + vDriverAccBack));
        }
    };
    /**
     * Declared after textWatcher but still set during construction, before InitUI attaches the
     * watcher, so it always exists when afterTextChanged runs. The pattern also drops trailing
     * zeros: 200.0 shows as "200".
     */
    protected DecimalFormat df = new DecimalFormat("#.####"); // 最多保留四位小数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before InitUI's findViewById calls, and InitUI must run before
        // DataToUI writes to the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manyunbao_take_car_info);
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back caches the draft through saveInfo and then passes the event on unchanged to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveInfo();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button caches the draft the same way as back before the default
        // handling runs.
        if (item.getItemId() == android.R.id.home) {
            saveInfo();
        }
        return super.onOptionsItemSelected(item);
    }
}
