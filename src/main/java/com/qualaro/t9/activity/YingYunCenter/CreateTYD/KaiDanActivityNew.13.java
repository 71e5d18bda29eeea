/*
 * Decides whether a bill-entry form may be saved, in one long method, validateInput, that reads
 * the on-screen fields together with the configuration object arg, the companyCode, AppSettings
 * and MenuManager.edition. The checks run in a fixed order, and the first one that fails shows a
 * toast and returns false, so the order decides which single message the user sees. Some checks
 * apply to every company. Others are gated by arg flags, by the BS edition, or by a specific
 * company code. Later checks reuse the freight total computed earlier (from the multi-product list
 * when it has rows), the freight-table validation of the BillHelper, lookups of customers marked
 * VIP in the local cache database, and a configurable rule string evaluated one condition at a
 * time.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.IdCardUtil;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.pricing.BillHelper;
import com.qualaro.t9.utils.pricing.FreightPriceCalculator;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.WGClearEditText;

/**
 * Declares the click, price-callback and scan-listener interfaces; validateInput below reads only
 * form text and configuration and does not go through any of these callbacks.
 */
public class KaiDanActivityNew extends BaseActivity
        implements
        View.OnClickListener, PriceCallback, ScanListener {
    private View rootView;
    // 运费计算器
    private BillHelper billCalculator;
    @DbColumn(DBName = "billno", ID = R.id.billno)
    private WGClearEditText edBillno;
    @DbColumn(DBName = "middlesite", ID = R.id.edMiddlesite)
    private EditText edMiddlesite;
    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite;
    @DbColumn(DBName = "consignee", ID = R.id.edConsignee)
    private AutoCompleteTextView edConsignee;
    @DbColumn(DBName = "consigneemb", ID = R.id.edConsigneeMb)
    private AutoCompleteTextView edConsigneeMb;
    @DbColumn(DBName = "consigneetel", ID = R.id.edConsigneetel)
    private AutoCompleteTextView edConsigneetel;
    @DbColumn(DBName = "shipper", ID = R.id.edShipper)
    private AutoCompleteTextView edShipper;
    @DbColumn(DBName = "shipperId", ID = R.id.edIdCard)
    private EditText edIdCard;
    @DbColumn(DBName = "shippermb", ID = R.id.edShipperMb)
    private AutoCompleteTextView edShipperMb;
    @DbColumn(DBName = "shippertel", ID = R.id.edShippertel)
    private AutoCompleteTextView edShippertel;
    @DbColumn(DBName = "address", ID = R.id.edAddress)
    private AutoCompleteTextView edAddress;//收货地址
    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;//始发地
    @DbColumn(DBName = "remark", ID = R.id.edRemark)
    private EditText edRemark;
    @DbColumn(DBName = "fetchvehicleno", ID = R.id.edFetchVehicleno)
    private EditText edFetchVehicleno;//接货车号
    @DbColumn(DBName = "fetchchauffer", ID = R.id.edFetchChauffer)
    private AutoCompleteTextView edFetchChauffer;//接货司机
    @DbColumn(DBName = "bankcode", ID = R.id.edBankcode)
    private EditText edBankcode;
    @DbColumn(DBName = "bankname", ID = R.id.edBankname)
    private EditText edBankname;
    @DbColumn(DBName = "bankman", ID = R.id.edBankman)
    private EditText edBankman;
    @DbColumn(DBName = "qty")
    private EditText edQty;
    @DbColumn(DBName = "qtyprice")
    private EditText edQtyprice;
    @DbColumn(DBName = "backqty")
    private EditText edBackqty;
    @DbColumn(DBName = "okprocess")
    private EditText edOkprocess;//交接方式
    @DbColumn(DBName = "taketype")
    private EditText edTaketype;//接货方式
    @DbColumn(DBName = "transneed")
    private EditText edTransneed;//运输方式
    @DbColumn(DBName = "product")
    private EditText edProduct;
    @DbColumn(DBName = "accdaishou")
    private EditText edAccdaishou;
    @DbColumn(DBName = "accdaidian")
    private EditText edAccdaidian;

    /**
     * Only the four payment-split amounts, edTotal and edAcchuokuankou are marked PType = 2; these
     * are the fields the pay-type consistency and split-sum checks below read.
     */
    @DbColumn(DBName = "accback", ID = R.id.edAccback, PType = 2)
    private EditText edAccback;
    @DbColumn(DBName = "accarrived", ID = R.id.edAccarrived, PType = 2)
    private EditText edAccarrived;
    @DbColumn(DBName = "accmonth", ID = R.id.edAccmonth, PType = 2)
    private EditText edAccmonth;
    @DbColumn(DBName = "accnow", ID = R.id.edAccnow, PType = 2)
    private EditText edAccnow;

    @DbColumn(DBName = "accsafe")
    private EditText edAccsafe;
    @DbColumn(DBName = "acctype", ID = R.id.edAcctype)
    private EditText edAcctype;

    @DbColumn(DBName = "accdeclare")
    private EditText edAccdeclare;

    @DbColumn(DBName = "acchuikou_xf")
    private EditText edAcchuikou_xf;

    @DbColumn(DBName = "acchuikou_qf")
    private EditText edAcchuikou_qf;
    @DbColumn(DBName = "acctrans")
    private EditText edAcctrans;
    @DbColumn(DBName = "acctotal", ID = R.id.edTotal, PType = 2)
    private EditText edTotal;//总金额
    @DbColumn(DBName = "acchuokuankou", ID = R.id.edAcchuokuankou, PType = 2)
    private EditText edAcchuokuankou;//货款扣
    @DbColumn(DBName = "acczz_xf")
    private EditText edAcczz_xf;

    @DbColumn(DBName = "acczz_qf")
    private EditText edAcczz_qf;

    private LinearLayout drawerToggleView;
    private DrawerLayout drawerLayout;


    /**
     * Returns true only when every check passes; each failure shows one message and returns
     * immediately, so later checks may read values already proven present or parsed by earlier
     * ones.
     */
    private boolean validateInput() {
        // The destination is the only field required for every company and edition, and it is
        // checked first.
        if (TextUtils.isEmpty(edEsite.getText().toString())) {
            showToast("请选择到站");
            return false;
        }

        // The BS branch further down repeats this same flag check, so any form that reaches it has
        // already passed this one.
        if (arg.getNeedmiddlesite() == 1 && TextUtils.isEmpty(edMiddlesite.getText().toString().trim())) {
            showToast("请选择中转地");
            return false;
        }

        // Unlike the flag above, this asks for a middle site only when isEsiteKnown() reports the
        // destination as not known; an empty middle site with a known destination passes.
        if (arg.getRequiredmiddlesite() == 1) {
            if (edMiddlesite.getText().toString().equals("") && !isEsiteKnown()) {
                if (TextUtils.isEmpty(edMiddlesite.getText().toString().trim())) {
                    showToast("需要非直达地区填写中转地才能保存");
                    return false;
                }
            }
        }
        // The int flag is turned into a string and compared with "1", which behaves like == 1: any
        // other value switches the requirement off.
        if (("" + arg.getNeedconsignee()).equals("1") && edConsignee.getText().toString().equals("")) {
            showToast("请选择收货人");
            return false;
        }

        // Either the landline or the mobile field is enough. When the tel-format flag is 1, a
        // mobile number must be exactly 11 characters or empty: "1380013800" (10 characters) is
        // rejected, and an empty mobile with a landline passes.
        if (("" + arg.getNeedconsigneetel()).equals("1")) {
            if (edConsigneetel.getText().toString().equals("") && edConsigneeMb.getText().toString().equals("")) {
                showToast("请输入收货人电话");
                return false;
            } else {
                if (arg.getNeedtelformat() == 1) {
                    if (edConsigneeMb.getText().toString().length() != 11 && edConsigneeMb.getText().toString().length() != 0) {
                        showToast("请输入11位的收货人手机号");
                        return false;
                    }
                }
            }

        } else {
            // The format rule runs even when a phone number is not required, so a partly typed
            // mobile number is rejected either way.
            if (arg.getNeedtelformat() == 1) {
                if (edConsigneeMb.getText().toString().length() != 11 && edConsigneeMb.getText().toString().length() != 0) {
                    showToast("请输入11位的收货人手机号");
                    return false;
                }
            }
        }

        // The shipper checks mirror the consignee checks: a name when flagged, then phone presence
        // and the 11-character mobile rule.
        if (("" + arg.getNeedshipper()).equals("1") && edShipper.getText().toString().equals("")) {
            showToast("请选择发货人");
            return false;
        }
        if (("" + arg.getNeedshippertel()).equals("1")) {

            if (edShippertel.getText().toString().equals("") && edShipperMb.getText().toString().equals("")) {
                showToast("请输入发货人电话");
                return false;
            } else {
                if (arg.getNeedtelformat() == 1) {
                    if (edShipperMb.getText().toString().length() != 11 && edShipperMb.getText().toString().length() != 0) {
                        showToast("请输入11位的发货人手机号");
                        return false;
                    }
                }
            }


        } else {
            if (arg.getNeedtelformat() == 1) {
                if (edShipperMb.getText().toString().length() != 11 && edShipperMb.getText().toString().length() != 0) {
                    showToast("请输入11位的发货人手机号");
                    return false;
                }
            }

        }

        // For these two companies both names must be at least two characters, so a one-character
        // name such as "王" is rejected.
        if (companyCode.equals("62091") || companyCode.equals("67659")) {
            if (edShipper.getText().toString().length() < 2) {
                showToast("发货人名字不能为一个字!");
                return false;
            }
            if (edConsignee.getText().toString().length() < 2) {
                showToast("收货人名字不能为一个字!");
                return false;
            }
        }
        // This company requires both the shipper and the consignee mobile fields, compared after
        // trimming.
        if (companyCode.equals("40374")) {
            String shipperMb = edShipperMb.getText().toString().trim();
            String consigneeMb = edConsigneeMb.getText().toString().trim();
            if (TextUtils.isEmpty(shipperMb) || shipperMb.equals("") || TextUtils.isEmpty(consigneeMb) || shipperMb.equals("")) {
                showToast("发货人、收货人的联系方式必须填！");
                return false;
            }
        }
        // Format is checked whenever an ID number is entered, whatever the required flags; whether
        // an ID is required at all is decided below, per edition.
        if (!TextUtils.isEmpty(edIdCard.getText().toString().trim())) {
            if (!IdCardUtil.isValidIdCard(edIdCard.getText().toString())) {
                showToast("发货人身份证号码格式不对,请检查");
                return false;
            }
        }
        if (!TextUtils.isEmpty(tbConsigneeidno.getText().toString().trim())) {
            if (!IdCardUtil.isValidIdCard(tbConsigneeidno.getText().toString())) {
                showToast("收货人身份证号码格式不对,请检查");
                return false;
            }
        }
        // 身份证验证
        if (MenuManager.edition == InputMode.BS) {
            if (arg.getNeedidentitycard() == 1 && TextUtils.isEmpty(edIdCard.getText().toString().trim())) {

                showToast("请输入发货人身份证号码...");
                return false;
            }
            if (arg.getNeedconsigneeidno() == 1 && TextUtils.isEmpty(tbConsigneeidno.getText().toString().trim())) {

                showToast("请输入收货人身份证号码...");
                return false;
            }
            // 是否允许有代收货款
            if (arg.getIsdaishou() == 1) {
                String day = edAccdaishou.getText().toString().trim();
                double daidaishou = NumberUtils.parseDoubleOrZero(day);
                if (daidaishou > 0) {

                    showToast("已暂停代收业务,不能开有代收货款的运单！");
                    return false;
                }
            }
        } else {
            if (arg.getNeedshipperid() == 1 && TextUtils.isEmpty(edIdCard.getText().toString().trim())) {

                showToast("请输入发货人身份证号码...");
                return false;
            }

        }

        if (arg.getNeedaddr() == 1 && TextUtils.isEmpty(edAddress.getText().toString().trim())) {
            showToast("请输入收货地址...");
            return false;
        }

        // Only empty text or the exact text "0" counts as no quantity here; other spellings such
        // as "00" pass this check.
        if (edQty.getText().toString().equals("") || edQty.getText().toString().equals("0")) {
            showToast("请输入件数");
            return false;
        }

        // acctrans and safeFee are computed once and reused by the minimum-freight, pay-type,
        // goods-deduction and kickback checks further down.
        double acctrans = 0;
        double safeFee = 0;
        try {
            // When the multi-product list has rows, their per-row freight and insurance are summed
            // and the single-product fields are ignored. For example, rows with freight "30" and
            // "" give acctrans = 30.
            if (duoPinMingList != null && duoPinMingList.size() > 0) {
                for (DuoPinMing fp : duoPinMingList) {
                    acctrans += (TextUtils.isEmpty(fp.getAcctrans()) ? 0 : Double.parseDouble(fp.getAcctrans()));
                    safeFee += TextUtils.isEmpty(fp.getAccsafe()) ? 0 : Double.parseDouble(fp.getAccsafe());
                }
            } else {
                acctrans = TextUtils.isEmpty(edAcctrans.getText().toString().trim())
                        ? 0 : Double.parseDouble(edAcctrans.getText().toString().trim());
                safeFee = TextUtils.isEmpty(edAccsafe.getText().toString().trim())
                        ? 0 : Double.parseDouble(edAccsafe.getText().toString().trim());
            }

        } catch (NumberFormatException e) {
            toastHelper.show("运费输入有误...");
            return false;
        }
        String payTypeText = edAcctype.getText().toString();
        // Pay type "免费" is exempt from the nonzero-freight rule.
        if (("" + arg.getNeedacctrans()).equals("1")) {
            if (!payTypeText.equals("免费") && acctrans == 0) {
                showToast("请输入运费");
                return false;
            }
            // 最低运费5元
            if (companyCode.equals("63575") || companyCode.equals("64068") || companyCode.equals("50250")) {
                if (acctrans < 5) {
                    showToast(" 不能保存低于5元的运单");
                    return false;
                }
            }
            if (companyCode.equals("64439")) {
                if (!payTypeText.equals("免费") && acctrans < 10) {
                    showToast(" 运费不能低于10元，请检查...");
                    return false;
                }
            }
        }

        // When there is freight, the amount field that matches the chosen pay type must not be
        // empty; the codes 01 to 05 tell which one is missing. For example, "现付" with an empty
        // edAccnow gives (01).
        if (acctrans > 0) {
            if (payTypeText.equals("现付") && TextUtils.isEmpty(edAccnow.getText().toString().trim())) {
                showToast("付款方式与总运费不一致，请重新选择付款方式（01）...");
                return false;
            }
            if (payTypeText.equals("提付") && TextUtils.isEmpty(edAccarrived.getText().toString().trim())) {
                showToast("付款方式与总运费不一致，请重新选择付款方式（02）...");
                return false;
            }
            if (payTypeText.equals("回单付") && TextUtils.isEmpty(edAccback.getText().toString().trim())) {
                showToast("付款方式与总运费不一致，请重新选择付款方式（03）...");
                return false;
            }
            if (payTypeText.equals("月结") && TextUtils.isEmpty(edAccmonth.getText().toString().trim())) {
                showToast("付款方式与总运费不一致，请重新选择付款方式（04）...");
                return false;
            }
            if (payTypeText.equals("货款扣") && TextUtils.isEmpty(edAcchuokuankou.getText().toString().trim())) {
                showToast("付款方式与总运费不一致，请重新选择一下付款方式（05）...");
                return false;
            }
        }

        if (("" + arg.getNeedproduct()).equals("1") && edProduct.getText().toString().equals("")) {
            showToast("请输入品名");
            return false;
        }

        // Empty weight or volume counts as 0. A value that is not a number stops validation
        // instead of being treated as 0.
        double weight;
        double volumn;
        try {
            weight = TextUtils.isEmpty(edWeight.getText().toString()) ? 0 : Double.parseDouble(edWeight.getText().toString());
            volumn = TextUtils.isEmpty(edVolumn.getText().toString()) ? 0 : Double.parseDouble(edVolumn.getText().toString());

        } catch (NumberFormatException e) {
            showToast("输入的重量或者体积数值有误,请检查...");
            return false;
        }
        // 判断是否录入重量体积
        int needwvValue = arg.getNeedwv();
        // getNeedwv selects the rule: 1 needs weight, 2 needs volume, 3 needs both, 4 needs at
        // least one; any other value sets no requirement.
        switch (needwvValue) {
            case 1:
                if (weight == 0) {
                    showToast("请输入重量,重量必填");
                    return false;
                }
                break;
            case 2:
                if (volumn == 0) {
                    showToast("请输入体积,体积必填");
                    return false;
                }
                break;
            case 3:
                if (weight == 0) {
                    showToast("请输入重量,重量必填");
                    return false;
                }
                if (volumn == 0) {
                    showToast("请输入体积,体积必填");
                    return false;
                }
                break;
            case 4:
                if (weight == 0 && volumn == 0) {
                    showToast("重量体积至少填写一个");
                    return false;
                }
                break;
        }

        // For "两笔付", the total must exactly equal the sum of the five split amounts, compared as
        // floats, with empty fields counted as 0. For example, a total of 100 with 40 paid now and
        // 60 on arrival passes.
        if (edAcctype.getText().toString().equals("两笔付")) {
            float total2fen = Float.parseFloat(edTotal.getText().toString().equals("") ? "0" : edTotal.getText().toString());
            float allfen = Float.parseFloat(edAccnow.getText().toString().equals("") ? "0" : edAccnow.getText().toString()) +
                    Float.parseFloat(edAccarrived.getText().toString().equals("") ? "0" : edAccarrived.getText().toString()) +
                    Float.parseFloat(edAccback.getText().toString().equals("") ? "0" : edAccback.getText().toString()) +
                    Float.parseFloat(edAccmonth.getText().toString().equals("") ? "0" : edAccmonth.getText().toString()) +
                    Float.parseFloat(edAcchuokuankou.getText().toString().equals("") ? "0" : edAcchuokuankou.getText().toString());
            if (total2fen != allfen) {
                showToast("两笔付金额不等于总运费，请检查！");
                return false;
            }
        }
        // The unit number is trimmed, then must be non-empty and must not start with "0", so
        // "0123" is rejected.
        String tempUnitNo = edUnit.getText().toString().trim();

        if (TextUtils.isEmpty(tempUnitNo)) {
            showToast("运单号不能为空,请检查");
            return false;
        }

        if (tempUnitNo.startsWith("0")) {
            showToast("运单号首位不能为0");
            return false;
        }


        if (TextUtils.isEmpty(edBillno.getText().toString())) {
            showToast("货号不能为空,请检查");
            return false;
        }

        // The pay type is required here, after earlier checks already compared payTypeText; an
        // empty pay type matches none of those named types, so those checks passed without effect.
        if (TextUtils.isEmpty(edAcctype.getText().toString())) {
            showToast("请选择付款方式");
            return false;
        }
        // This company always needs a middle site. The next company needs one only when
        // isEsiteKnown() is false.
        if (companyCode.equals("67237")) {
            String middleSitetxt = edMiddlesite.getText().toString();
            if (middleSitetxt.equals("")) {
                showToast("请输入中转地");
                return false;
            }
        }

        if (companyCode.equals("64606")) {
            String middleSitetxt = edMiddlesite.getText().toString();
            if (middleSitetxt.equals("") && !isEsiteKnown()) {
                showToast("请输入中转地");
                return false;
            }
        }


        // Rejects the literal text "null", which the earlier emptiness checks accept as a value.
        if (edShipper.getText().toString().equals("null")) {
            showToast("请填写发货人姓名");
            return false;
        }
        if (edShipperMb.getText().toString().equals("null")) {
            showToast("请填写发货人电话");
            return false;
        }
        if (companyCode.equals("69797")) {
            if (TextUtils.isEmpty(edFetchVehicleno.getText().toString().trim())) {
                showToast("请输入接货车号");
                return false;
            }

        }
        // For this company, when the freight field has text, transfer advances (acczz_xf plus
        // acczz_qf) are allowed only if the on-arrival amount is nonzero.
        if (companyCode.equals("77077")) {
            if (!TextUtils.isEmpty(edAcctrans.getText().toString())) {
                float acctransx = TextUtils.isEmpty(edAccarrived.getText()) ? 0 : Float.parseFloat(edAccarrived.getText().toString());
                float acczzxf = TextUtils.isEmpty(edAcczz_xf.getText()) ? 0 : Float.parseFloat(edAcczz_xf.getText().toString());
                float acczz_qf = TextUtils.isEmpty(edAcczz_qf.getText()) ? 0 : Float.parseFloat(edAcczz_qf.getText().toString());
                if (acctransx == 0 && acczzxf + acczz_qf > 0) {
                    showToast("付款方式非提付不能填垫付中转费");
                    return false;
                }
            }
        }
        // A positive return-receipt payment needs a return requirement in edBackqty.
        if (arg.getNeedbackqty() == 1) {
            double accback = TextUtils.isEmpty(edAccback.getText().toString().trim()) ? 0 : Double.parseDouble(edAccback.getText().toString());
            if (accback > 0 && TextUtils.isEmpty(edBackqty.getText().toString())) {
                Toast.makeText(this, "请选择回单要求", Toast.LENGTH_LONG).show();

                return false;
            }
        }
        if (arg.getNeedremarks() == 1) {

            if (TextUtils.isEmpty(edRemark.getText().toString().trim())) {
                Toast.makeText(this, "请填写备注内容", Toast.LENGTH_LONG).show();

                return false;
            }
        }

        // For this company, a monthly amount needs a return requirement, and a positive collection
        // needs a bank card number and an account holder.
        if (companyCode.equals("69151")) {
            double accmonth = TextUtils.isEmpty(edAccmonth.getText().toString().trim()) ? 0 : Double.parseDouble(edAccmonth.getText().toString());
            if (accmonth > 0) {
                if (TextUtils.isEmpty(edBackqty.getText().toString())) {
                    Toast.makeText(this, "请选择回单要求", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            // 代收货款检查
            String acctext = edAccdaishou.getText().toString();
            double daishou = TextUtils.isEmpty(acctext) ? 0 : Double.parseDouble(acctext);
            if (daishou > 0 &&
                    (TextUtils.isEmpty(edBankcode.getText().toString().trim())
                            || TextUtils.isEmpty(edBankman.getText().toString().trim()))) {
                toastHelper.show("有代收货款的请输入银行卡号信息...");
                return false;
            }
        }
        // When part of the freight is deducted from the goods payment, a collection or advance
        // amount must be entered, and each entered one must be at least the freight. For example,
        // with acctrans 50, a collection of 40 is rejected and 50 passes.
        double higouaccount = TextUtils.isEmpty(edAcchuokuankou.getText()) ? 0 : Double.parseDouble(edAcchuokuankou.getText().toString());
        if (higouaccount > 0) {
            double dsAccount = TextUtils.isEmpty(edAccdaishou.getText()) ? 0 : Double.parseDouble(edAccdaishou.getText().toString());
            double ddaccount = TextUtils.isEmpty(edAccdaidian.getText()) ? 0 : Double.parseDouble(edAccdaidian.getText().toString());
            if (dsAccount > 0 && dsAccount < acctrans) {
                toastHelper.show("代收货款必须要大于基本运费...");
                return false;
            }
            if (ddaccount > 0 && ddaccount < acctrans) {
                toastHelper.show("垫付货款必须要大于基本运费...");
                return false;
            }
            if (dsAccount == 0 && ddaccount == 0) {
                toastHelper.show("请输入代收货款或者代垫货款金额...");
                return false;
            }

        }
        // Transfer advances are not allowed with pay type "现付" for this company.
        if (companyCode.equals("73379")) {
            double moneyType1 = NumberUtils.parseDoubleOrZero(edAcczz_xf.getText().toString());
            double moneyType2 = NumberUtils.parseDoubleOrZero(edAcczz_qf.getText().toString());
            if (moneyType1 + moneyType2 > 0) {
                String PayType = edAcctype.getText().toString();
                if (PayType.equals("现付")) {
                    showToast("运单填写了垫付费，付款方式不能为现付,请调整!");
                    return false;
                }
            }
        }

        // This company needs an ID number and a transport mode, and the express mode "特快件" is
        // refused for the two named stations.
        if (companyCode.equals("73626")) {
            if (edIdCard.getText().toString().equals("")) {
                toastHelper.show("请输入身份证号码...");
                return false;
            }
            String transneed = edTransneed.getText().toString().trim();
            if (TextUtils.isEmpty(transneed)) {
                toastHelper.show("请选择运输方式...");
                return false;
            }
            if (transneed.equals("特快件")) {
                String esite = edEsite.getText().toString();
                if (esite.equals("中山市公司") || esite.equals("汕头市公司")) {
                    toastHelper.show("到站的运输方式占不支持特快件，请选择其他运输方式");
                    return false;
                }
                String midsite = edMiddlesite.getText().toString();
                if (!TextUtils.isEmpty(midsite) && midsite.equals("中山市公司") || midsite.equals("汕头市公司")) {
                    toastHelper.show("到站的运输方式占不支持特快件，请选择其他运输方式");
                    return false;
                }
            }
        }

        // The site to check is the middle site when one is entered, otherwise the destination. It
        // must match the bsite of a configured Site or the site of a MiddleSite.
        if (companyCode.equals("61412") || companyCode.equals("61171")) {
            String sitecode = TextUtils.isEmpty(edMiddlesite.getText()) ? edEsite.getText().toString() : edMiddlesite.getText().toString();
            boolean isSiteInList = false;
            for (Site site : AppSettings.getInstance().getSites()) {
                if (site.getBsite().equals(sitecode)) {
                    isSiteInList = true;
                    break;
                }
            }
            if (!isSiteInList) {
                for (MiddleSite ms : AppSettings.getInstance().getMiddleSites()) {
                    if (ms.getSite().equals(sitecode)) {
                        isSiteInList = true;
                        break;
                    }
                }
            }
            if (!isSiteInList) {
                showToast("请输入或者选择组织架构的直达城市或者二级中转城市1");
                return false;
            }
        }
        // 运费计算 BS
        if(MenuManager.edition == InputMode.BS && billCalculator != null){
            if(billCalculator instanceof FreightPriceCalculator){
                boolean isCheckFinish;
                FreightPriceCalculator fb = (FreightPriceCalculator)billCalculator;
                String bsite = edBsite.getText().toString();// 始发地
                String esite = edEsite.getText().toString(); // 到站
                String middlesite = edMiddlesite.getText().toString();
                String okprocess = edOkprocess.getText().toString();
                String transneed = edTransneed.getText().toString();

                // These companies go through validateSpecialFreight and all others through
                // validateFreight; both get the same arguments. Each multi-product row is checked
                // with its 1-based row number (i + 1), and the first failing row stops validation.
                // A form without rows is checked once, as row 1.
                if (AppSettings.getInstance().companyId.equals("81530")||AppSettings.getInstance().companyId.equals("89802")||AppSettings.getInstance().companyId.equals("67659")) {
                    if (duoPinMingList != null && duoPinMingList.size() > 0) {
                        for (int i = 0; i < duoPinMingList.size(); i++) {
                            DuoPinMing item = duoPinMingList.get(i);
                            double acctrans_a = TextUtils.isEmpty(item.getAcctrans()) ? 0 :  Double.parseDouble(item.getAcctrans()) ;
                            isCheckFinish = fb.validateSpecialFreight(bsite, esite, middlesite, item.getProduct(), item.getQty(), item.getWeight(), item.getVolumn(), okprocess, transneed, item.getQtyprice(), item.getVprice(), item.getWprice(), i + 1, acctrans_a);
                            if (!isCheckFinish) {
                                return false;
                            }
                        }
                    } else {
                        double acctrans_a = TextUtils.isEmpty(edAcctrans.getText().toString()) ? 0 : Double.parseDouble(edAcctrans.getText().toString());
                        isCheckFinish = fb.validateSpecialFreight(bsite, esite, middlesite, edProduct.getText().toString(), edQty.getText().toString(), edWeight.getText().toString(),
                                edVolumn.getText().toString(), okprocess, transneed, edQtyprice.getText().toString(),
                                edVprice.getText().toString(), edWprice.getText().toString(), 1, acctrans_a);
                        if (!isCheckFinish) {
                            return false;
                        }
                    }
                }else{
                    // 运费检查
                    if(duoPinMingList!=null&& duoPinMingList.size()>0) {
                        for (int i = 0; i < duoPinMingList.size(); i++) {
                            DuoPinMing item = duoPinMingList.get(i);
                            double acctrans_a = TextUtils.isEmpty(item.getAcctrans()) ? 0 :  Double.parseDouble(item.getAcctrans()) ;
                            isCheckFinish = fb.validateFreight(bsite, esite, middlesite, item.getProduct(), item.getQty(), item.getWeight(), item.getVolumn(), okprocess, transneed, item.getQtyprice(), item.getVprice(), item.getWprice(), i + 1, acctrans_a);
                            if (!isCheckFinish) {
                                return false;
                            }
                        }

                    }else{
                        double acctrans_a= TextUtils.isEmpty(edAcctrans.getText().toString())?0:Double.parseDouble(edAcctrans.getText().toString());
                        isCheckFinish=fb.validateFreight(bsite,esite,middlesite,edProduct.getText().toString(),edQty.getText().toString(),edWeight.getText().toString(),
                                edVolumn.getText().toString(),okprocess,transneed,edQtyprice.getText().toString(),
                                edVprice.getText().toString(),edWprice.getText().toString(),1,acctrans_a);
                        if(!isCheckFinish){
                            return false;
                        }
                    }
                }
            }
        }
        // This company gets one more freight-charge check from checkFreightCharge, after the table
        // check.
        if (TextUtils.equals("89802", AppSettings.getInstance().companyId)) {
          boolean b =  checkFreightCharge();
          if(!b){
              return false;
          }
        }

        // For this company, a bank account holder, when entered, must match the shipper name
        // exactly. The two kickback amounts together must not exceed the freight, so freight 20
        // with kickbacks 15 + 10 is rejected.
        if(AppSettings.getInstance().companyId.equals("75930")){
            // 如果发货人 和 银行账号不一致不能保存
            if(!TextUtils.isEmpty(edBankman.getText().toString())&&!TextUtils.equals(edBankman.getText().toString(),edShipper.getText().toString())){
                toastHelper.show("发货人和银行户名必须一致...");
                return false;
            }
            double huikou=0;
            if(edAcchuikou_qf!=null){
                huikou+=(TextUtils.isEmpty(edAcchuikou_qf.getText().toString()) ? 0 : Double.parseDouble(edAcchuikou_qf.getText().toString()));
            }
            if(edAcchuikou_xf!=null){
                huikou+=(TextUtils.isEmpty(edAcchuikou_xf.getText().toString()) ? 0 : Double.parseDouble(edAcchuikou_xf.getText().toString()));
            }
            if(acctrans<huikou){
                toastHelper.show("回扣金额不能大于基本运费...");
                return false;
            }
        }
        if(MenuManager.edition == InputMode.BS) {

            // The local named bsite holds the parsed insurance fee from edAccsafe, not a site.
            double accdaishou = TextUtils.isEmpty(edAccdaishou.getText().toString()) ? 0 : Double.parseDouble(edAccdaishou.getText().toString());
            double accdeclare = TextUtils.isEmpty(edAccdeclare.getText().toString()) ? 0 : Double.parseDouble(edAccdeclare.getText().toString());
            double bsite = TextUtils.isEmpty(edAccsafe.getText().toString()) ? 0 : Double.parseDouble(edAccsafe.getText().toString());
            // 多品名时按各品名汇总声明金额和保费
            if (duoPinMingList != null && duoPinMingList.size() > 0) {
                double ts_accdeclare = 0;
                double ts_accsafe = 0;
                for (DuoPinMing dp : duoPinMingList) {
                    ts_accdeclare += TextUtils.isEmpty(dp.getAccdeclare()) ? 0 : Double.parseDouble(dp.getAccdeclare());
                    ts_accsafe += TextUtils.isEmpty(dp.getAccsafe()) ? 0 : Double.parseDouble(dp.getAccsafe());
                }
                accdeclare = ts_accdeclare;
                bsite = ts_accsafe;
            }

            // 是否允许保费为 0
            if (arg.getIsaccsafe() > 0 && bsite == 0) {
                Toast.makeText(this, "保费不能为空!", Toast.LENGTH_LONG).show();
                return false;
            }
            // getPremiumMin 保费最低收费
            if (!edAcctype.getText().toString().equals("免费") && bsite > 0 && bsite < arg.getPremiumMin()) {
                Toast.makeText(this, String.format("保费最低收费%s元", amountFormat3.format(arg.getPremiumMin())), Toast.LENGTH_LONG).show();
                return false;
            }

            // 代收金额限制
            if (arg.getAccdaishouLimit2() != -1 && accdaishou > arg.getAccdaishouLimit2()) {

                Toast.makeText(this, "代收金额过大，不允许开单...", Toast.LENGTH_LONG).show();
                return false;
            }

            // 声明金额限制
            if (arg.getAccdeclareLimit2() != -1 && accdeclare > arg.getAccdeclareLimit2()) {

                Toast.makeText(this, "声明金额过大，不允许开单...", Toast.LENGTH_LONG).show();
                return false;
            }

        }

        // For this company the route site (middle site if entered, otherwise destination) must
        // pass isSiteOrMiddle.
        if(AppSettings.getInstance().companyId.equals("73091")){
            String middlesite = TextUtils.isEmpty(edMiddlesite.getText()) ? edEsite.getText().toString() : edMiddlesite.getText().toString();
            boolean isCorrectSite=OrderFieldHelper.isSiteOrMiddle(middlesite,true);
            if(!isCorrectSite){
                showToast("录入经由或到站时到站必须在组织架构中存在");
                return false;
            }
        }





        // When the destination is not in the organization for this company, a middle site becomes
        // required and must pass isSiteAvailable.
        if(AppSettings.getInstance().companyId.equals("95035")){
            String esite = edEsite.getText().toString();
            String middlesite = edMiddlesite.getText().toString();
            boolean isCorrectEsite=OrderFieldHelper.isSiteInOrganization(esite,true);
            if(!isCorrectEsite){
                if(TextUtils.isEmpty(middlesite)){
                    showToast("到站不在组织架构里,经由必须 填写");
                    return false;
                }else {
                    boolean isCorrectMiddleSite=OrderFieldHelper.isSiteAvailable(middlesite,true);
                    if(!isCorrectMiddleSite){
                        showToast("到站不在组织架构里,经由必须在组织架构中存在");
                        return false;
                    }
                }
            }
        }


        // The middle site is checked only for "专线" bills whose hand-over mode is not "司机直送". The
        // name "广州中心" is accepted without the organization lookup.
        if(AppSettings.getInstance().companyId.equals("89462")) {
            // 运单做 专线 而且 交接方式 不是司机直送 下面校验
            if(TextUtils.equals(edbillsendtype.getText().toString(),"专线") && !TextUtils.equals(edOkprocess.getText().toString(),"司机直送")) {
                // 判断 经由是否在组织架构中
                String middlesite = edMiddlesite.getText().toString();
                boolean isMiddleGx=  TextUtils.equals(middlesite,"广州中心");
                if(!isMiddleGx&&!OrderFieldHelper.isSiteOrMiddle(middlesite, true)) {
                        showToast("录入经由必须在组织架构中存在");
                        return false;

                }
            }
        }


        // accback is the return-receipt amount plus the monthly amount, and stays 0 if either
        // cannot be parsed. In the condition, && binds tighter than ||: "回单付" and "月结" always need
        // a VIP, and any other type except the two listed pay-before types needs one when accback
        // > 0. For example, "现付" with a monthly amount of 20 needs a VIP shipper.
        if(companyCode.equals("55625")){
            if(AppSettings.getInstance().argConfig.getVip().equals("1")){
                double accback = 0;
                try{
                    String accbackText=TextUtils.isEmpty(edAccback.getText().toString())?"0":Double.parseDouble(edAccback.getText().toString())+"";
                    String accmonthText=TextUtils.isEmpty(edAccmonth.getText().toString())?"0":Double.parseDouble(edAccmonth.getText().toString())+"";
                     accback = Double.parseDouble(accbackText)+Double.parseDouble(accmonthText);
                }catch (NumberFormatException ne){
                    // 金额无法解析时按0处理
                }

                if(payTypeText.equals("回单付")||payTypeText.equals("月结")||accback>0&&!payTypeText.equals("货到前付")&&!payTypeText.equals("发货第二天付")){
                    String shipper = edShipper.getText().toString();
                    // The shipper counts as VIP when a b_shipper row in group VIP has its cname or
                    // man equal to the entered name; the name is passed as a bound argument.
                    Cursor cursor = AppSettings.getInstance().cacheDb.rawQuery(String.format("SELECT cgroup,cname,man FROM b_shipper WHERE  cgroup='VIP' and (cname=? or man=?)"),new String[]{shipper,shipper});
                    if (cursor==null||cursor.getCount()==0){
                        toastHelper.show(String.format("VIP客户才能开【%s】付款方式的运单...",payTypeText));
                        return false;
                    }else {
                        cursor.close();
                    }
                }
            }

            // "短欠" has its own VIP switch, getVip_dq, and is checked even when the general VIP
            // switch is off.
            if(AppSettings.getInstance().argConfig.getVip_dq().equals("1")&&payTypeText.equals("短欠")){
                String shipper = edShipper.getText().toString();
                Cursor cursor = AppSettings.getInstance().cacheDb.rawQuery(String.format("SELECT cgroup,cname,man FROM b_shipper WHERE  cgroup='VIP' and (cname=? or man=?)"),new String[]{shipper,shipper});
                if (cursor==null||cursor.getCount()==0){
                    toastHelper.show(String.format("VIP客户才能开【%s】付款方式的运单...",payTypeText));
                    return false;
                }else {
                    cursor.close();
                }
            }

        }else if(AppSettings.getInstance().argConfig.getVip().equals("1")){
            double accback = 0;
            try{

                String accbackText=TextUtils.isEmpty(edAccback.getText().toString())?"0":Double.parseDouble(edAccback.getText().toString())+"";
                String accmonthText=TextUtils.isEmpty(edAccmonth.getText().toString())?"0":Double.parseDouble(edAccmonth.getText().toString())+"";
                accback = Double.parseDouble(accbackText)+Double.parseDouble(accmonthText);
            }catch (NumberFormatException ne){
                // 金额无法解析时按0处理
            }

            boolean isCheckPayType= false;
            if(companyCode.equals("80499")){
                if(payTypeText.equals("回单付")||payTypeText.equals("月结")||accback>0&&!payTypeText.equals("货到前付")&&!payTypeText.equals("发货第二天付")){
                    isCheckPayType = true;
                }
            }else if(companyCode.equals("62091")){
                if(payTypeText.equals("回单付")||payTypeText.equals("月结")||payTypeText.equals("短欠")){
                    isCheckPayType = true;
                }
            } else {
                if(payTypeText.equals("回单付")||payTypeText.equals("短欠")||payTypeText.equals("月结")||accback>0&&!payTypeText.equals("货到前付")&&!payTypeText.equals("发货第二天付")){
                    isCheckPayType = true;
                }
            }

            if(isCheckPayType){

                //检查客户是否VIP客户
                String vipno = edVipno.getText().toString();
                if(!AppSettings.getInstance().companyId.equals("62091")){
                    if(TextUtils.isEmpty(vipno)){
                        toastHelper.show(String.format("请填写VIP号,VIP客户才能开【%s】付款方式的运单",payTypeText));
                        return false;
                    }
                }

                // 客户名字
                String shipper = edShipper.getText().toString();
                String tel = edShipperMb.getText().toString();
                Cursor cursor = AppSettings.getInstance().cacheDb.rawQuery(String.format("SELECT cgroup,cname,man FROM b_shipper WHERE  cgroup='VIP' and (cname=? or man=?) and cid=? and (mb=? or tel=?)"),new String[]{shipper,shipper,vipno,tel,tel});
                if (cursor==null||cursor.getCount()==0){
                    toastHelper.show(String.format("请核对VIP客户信息,只有VIP客户才能开【%s】付款方式的运单...",payTypeText));
                    return false;
                }
                else
                {
                    cursor.close();
                }

            }

        }
        // 自定义条件，格式为 条件:提示@条件:提示，条件之间用 && 或 || 连接
        try {
            String  sql = arg.getKdfilter();
            if (!TextUtils.isEmpty(sql)) {
                String[] sqlArr = sql.split("@");
                for (String item : sqlArr) {
                    String[] paramArr = item.split(":");
                    if (paramArr.length > 1) {
                        // The split drops the operators, so the combining mode comes from the
                        // whole rule text. Text with no "&&" is treated as OR, and text with any
                        // "&&" needs every condition true, even when || also appears. For example,
                        // "A||B:msg" blocks when either A or B is true.
                        String[] arr = paramArr[0].split("&&|\\|\\|");

                        boolean[] result = new boolean[arr.length];
                        for (int i = 0; i < arr.length; i++) {
                            String condition = arr[i];
                            result[i] = evaluateCondition(condition);
                        }

                        boolean finalResult = false;
                        if (!item.contains("&&")) {
                            boolean isContainTrue = false;
                            for (boolean value : result) {
                                // 只要有一个true, 则判定为true
                                if (value) {
                                    isContainTrue = true;
                                    break;
                                }
                            }
                            finalResult = isContainTrue;

                        } else {
                            // 包含 && 时 有一个false 结果为false
                            boolean isContainFalse = false;
                            for (boolean value : result) {
                                if (!value) {
                                    isContainFalse = true;
                                    break;
                                }
                            }

                            finalResult = !isContainFalse;
                        }

                        if (finalResult == true) {
                            showToast(paramArr[1]);
                            return false;
                        }

                    }
                }

            }
        }catch (Exception ex){
            toastHelper.showError("自定义条件有误:"+ex.getMessage());
        }

        // In the BS edition the getEsitecheck and getMiddlesitecheck switches drive the site
        // checks, except that two companies have their own rules.
        if(MenuManager.edition== InputMode.BS) {
            boolean esiteCheck = AppSettings.getInstance().argConfig.getEsitecheck().equals("1");
            boolean middleSiteCheck = AppSettings.getInstance().argConfig.getMiddlesitecheck().equals("1");
            String esite = edEsite.getText().toString();
            String middlesite = edMiddlesite.getText().toString();
            if(companyCode.equals("85147")) {
                if(esiteCheck && !OrderFieldHelper.isSiteOrMiddle(esite,true)){
                    showToast("录入经由或到站时到站必须在组织架构中存在");
                    return false;
                }
            }else if(companyCode.equals("92811")){
                // For this company the destination must be a configured Site bsite, or the entered
                // middle site must be the parentsite of some MiddleSite.
                boolean isExit=false;
                for (Site site : AppSettings.getInstance().getSites()) {
                    if(site.getBsite().equals(esite)){
                        isExit=true;
                        break;
                    }
                }
                if(!isExit){
                    for (MiddleSite ms : AppSettings.getInstance().getMiddleSites()) {
                        if (ms.getParentsite().equals(middlesite)) {
                            isExit=true;
                            break;
                        }
                    }
                }
                if(!isExit){
                    showToast("请输入或者选择组织架构的直达城市或者二级中转城市3");
                    return false;
                }
            }else{
                // 直达且交接方式不是司机直送时，到站必须在组织架构中存在；经由必须在组织架构中存在
                if(esiteCheck && TextUtils.isEmpty(middlesite) ){
                    if(!OrderFieldHelper.isSiteOrMiddle(esite,true) && !TextUtils.equals("司机直送",edOkprocess.getText().toString())){
                        showToast("直达时录入到站必须在组织架构中存在");
                        return false;
                    }
                }
                if(middleSiteCheck && !OrderFieldHelper.isSiteOrMiddle(middlesite,false)){
                    showToast("录入经由时经由必须在组织架构中存在");
                    return false;
                }
            }
        }

        // Here the kickback must be strictly less than the freight unless the pay type is "免费", so
        // freight 20 with a kickback of 20 is rejected.
        if(companyCode.equals("86339")){
            double huikou=0;
            if(edAcchuikou_qf!=null){
                huikou+=(TextUtils.isEmpty(edAcchuikou_qf.getText()) ? 0 : Double.parseDouble(edAcchuikou_qf.getText().toString()));
            }
            if(edAcchuikou_xf!=null){
                huikou+=(TextUtils.isEmpty(edAcchuikou_xf.getText()) ? 0 : Double.parseDouble(edAcchuikou_xf.getText().toString()));
            }
            if(acctrans<=huikou&&!TextUtils.equals("免费",payTypeText)){
                toastHelper.show("回扣金额不能大于等于基本运费...");
                return false;
            }
        }
        // For this company a "免费" bill must carry no freight, using the acctrans total from above.
        if(AppSettings.getInstance().companyId.equals("66716")){
            if(edAcctype.getText().toString().equals("免费")&&acctrans>0){
                showToast("免费不能填运费");
                return false;
            }

        }

        // With getIsMustaccdaishou set to 1, a positive collection needs all three bank fields:
        // card number, holder and bank name.
        if(arg.getIsMustaccdaishou()==1){
            double accdaishou = NumberUtils.parseDoubleOrZero(edAccdaishou.getText().toString());
            if(accdaishou>0){
                if(TextUtils.isEmpty(edBankcode.getText().toString())
                        ||TextUtils.isEmpty(edBankman.getText().toString())
                        ||TextUtils.isEmpty(edBankname.getText().toString())){
                    Toast.makeText(this, "本单有代收货款，必须填写发货人账号信息[卡号、户名、开户行]...", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }

        // When getB1 is 1, any hand-over mode whose text contains "送货" requires a delivery
        // address.
        if(AppSettings.getInstance().argConfig.getB1()==1){
            String okprocess = edOkprocess.getText().toString();
            if(okprocess.contains("送货")&&TextUtils.isEmpty(edAddress.getText().toString())){
                showToast("交接方式为送货,必填收货地址!");
                return false;
            }
        }
        // These BS-only requirements follow the same pattern as before: each flag set to 1 makes
        // its field required after trimming.
        if(MenuManager.edition== InputMode.BS) {

            // 中转地必填
            if (arg.getNeedmiddlesite() == 1 && TextUtils.isEmpty(edMiddlesite.getText().toString().trim())) {
                showToast("请选择中转地");
                return false;
            }

            // 接货方式
            if (arg.getNeedtaketype() == 1 && TextUtils.isEmpty(edTaketype.getText().toString().trim())) {
                showToast("请选择接货方式");
                return false;
            }

            // 交接方式必填
            if (arg.getNeedokprocess() == 1 && TextUtils.isEmpty(edOkprocess.getText().toString().trim())) {
                showToast("请选择交接方式");
                return false;
            }


            // 接货车号
            if (arg.getNeedfetchvehicleno() == 1 && TextUtils.isEmpty(edFetchVehicleno.getText().toString().trim())) {
                showToast("请输入接货车号");
                return false;
            }

            // 接货司机
            if (arg.getNeedfetchchauffer() == 1 && TextUtils.isEmpty(edFetchChauffer.getText().toString().trim())) {
                showToast("请输入接货司机");
                return false;
            }
        }

        if(arg.getSalesPersonRequired() > 0){
            Toast.makeText(this, "请输入业务员!", Toast.LENGTH_LONG).show();
            return false;
        }
        // Reached only when no check above returned false.
        return true;
    }
}
