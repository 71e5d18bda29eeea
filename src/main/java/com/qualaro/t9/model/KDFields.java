/*
 * Collects references to the EditText fields of the billing form so other code can read or fill
 * them in groups; any reference may be null when that field is not bound. Fee fields are grouped
 * according to the fee flags in AppSettings.argConfig. The route, goods and size fields are
 * grouped in a fixed order. A separate method returns the form's default entries as LQDefaultValue
 * objects. Beyond the field references there is no state.
 */
package com.qualaro.t9.model;

import android.widget.EditText;

import com.qualaro.t9.model.Autokaidan.LQDefaultValue;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

/**
 * 开单EditText字段
 */
public class KDFields {
    /**
     * Fields are public and stay unset until the owning screen assigns them; none are initialized
     * here.
     */
    public EditText tbunit;
    public EditText tbvipno;
    public EditText tbyewuyuan;
    public EditText tbbillno;
    public EditText tbbsite;
    public EditText tbshipper;
    public EditText tbshippercompany;
    public EditText tbshipperId;
    public EditText tbshippermb;
    public EditText tbshippertel;
    public EditText tbmiddlesite;
    public EditText tbesite;
    public EditText tbconsignee;
    public EditText tbconsigneecompany;
    public EditText tbconsigneeidno;
    public EditText tbconsigneemb;
    public EditText tbconsigneetel;
    public EditText tbaddress;
    public EditText tbproduct;
    public EditText tbqty;
    public EditText tbpackage;
    public EditText tbweight;
    public EditText tbvolumn;
    public EditText tbwprice;
    public EditText tbvprice;
    public EditText tbacctrans;
    public EditText tbaccsafe;
    public EditText tbacczz;
    public EditText tbaccsend;
    public EditText tbacchuikou;
    public EditText tbaccpackage;
    public EditText tbaccfetch;
    public EditText tbaccdaishou;
    public EditText tbaccdaidian;
    public EditText tbacctotal;
    public EditText tbpaytype;
    public EditText tbokprocess;
    public EditText tbbackqty;
    public EditText tbtransneed;
    public EditText tbremark;
    public EditText tblocalremark;
    public EditText tbbankman;
    public EditText tbbankname;
    public EditText tbbankcode;
    public EditText tbvolumn_c;
    public EditText tbweight_c;
    public EditText tbqtyprice;
    public EditText tbsaddr;
    public EditText tboutacc_c;
    public EditText tbfetchchauffer;
    public EditText tbfetchvehicleno;
    public EditText tbacctype;
    public EditText tbsxf;
    public EditText tbbdqita;
    public EditText tbbdqitaremark;
    public EditText tbaccfactduantu;
    public EditText tbaccjincang;


    /**
     * tbacccc, tbacczx, tbaccbaoguan and tbacctax are among the fee fields gated in
     * getAcctotalView.
     */
    public EditText tbaccdeclare;
    public EditText tbaccsend_c;
    public EditText tbacccc;
    public EditText tbacczx;
    public EditText tbaccbaoguan;
    public EditText tbacctax;

    /**
     * 根据费用显示情况获取费用项
     */
    public ArrayList<EditText> getAcctotalView() {
        // Builds a new list on each call; the result keeps the order of the checks below, and
        // excluded or unbound fields are simply omitted.
        ArrayList<EditText> editTexts = new ArrayList<>();
        // getInstance is called before the static argConfig is read, and its return value is not
        // used. If argConfig is still null, the first flag check throws NullPointerException.
        AppSettings.getInstance();
        Arg arg = AppSettings.argConfig;
        // A field is included only when its flag equals exactly 1 and its reference is bound. For
        // example, with A1=1, A2=0, A8=1 and every other flag 0, the result is [tbacctrans,
        // tbaccdaishou]. If tbaccdaishou were null, the result would be [tbacctrans].
        if (arg.getA1() == 1) {
            if (tbacctrans != null)
                editTexts.add(tbacctrans);
        }
        if (arg.getA2() == 1) {
            if (tbaccsafe != null)
                editTexts.add(tbaccsafe);
        }
        if (arg.getA3() == 1) {
            if (tbacczz != null)
                editTexts.add(tbacczz);
        }
        if (arg.getA4() == 1) {
            if (tbaccsend != null)
                editTexts.add(tbaccsend);
        }
        if (arg.getA5() == 1) {
            if (tbacchuikou != null)
                editTexts.add(tbacchuikou);
        }
        if (arg.getA6() == 1) {
            if (tbaccpackage != null)
                editTexts.add(tbaccpackage);
        }
        if (arg.getA7() == 1) {
            if (tbaccfetch != null)
                editTexts.add(tbaccfetch);
        }
        if (arg.getA8() == 1) {
            if (tbaccdaishou != null)
                editTexts.add(tbaccdaishou);
        }
        if (arg.getA9() == 1) {
            if (tbaccdaidian != null)
                editTexts.add(tbaccdaidian);
        }
        if (arg.getA10() == 1) {
            if (tbsxf != null)
                editTexts.add(tbsxf);
        }

        // A12 through A15 gate the four fee fields declared after the main fee group.
        if (arg.getA12() == 1) {
            if (tbacccc != null)
                editTexts.add(tbacccc);
        }
        if (arg.getA13() == 1) {
            if (tbacczx != null)
                editTexts.add(tbacczx);
        }

        if (arg.getA14() == 1) {
            if (tbaccbaoguan != null)
                editTexts.add(tbaccbaoguan);

        }

        if (arg.getA15() == 1) {
            if (tbacctax != null)
                editTexts.add(tbacctax);
        }

        return editTexts;
    }

    /**
     * Returns a new list of 30 default entries each time, so a caller may change it without
     * affecting later calls. Most entries use the seven-argument LQDefaultValue constructor. The
     * entries for qty, acctrans, weight, volumn, wprice, vprice, accsend, accdeclare, accsafe and
     * accdaishou use the nine-argument form, which repeats the field key.
     */
    public ArrayList<LQDefaultValue> getDefaultValue() {
        ArrayList<LQDefaultValue> lqDefaultValues = new ArrayList<>();
        lqDefaultValues.add(new LQDefaultValue("运单号", "unit", 0, 0, 0, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("货号", "billno", 0, 0, 1, 1, 1));

        lqDefaultValues.add(new LQDefaultValue("发站", "bsite", 0, 1, 0, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("到站", "esite", 0, 1, 1, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("经由", "middlesite", 0, 1, 2, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("发货方", "shipper", 0, 2, 0, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("手机", "shippermb", 0, 2, 1, 2, 1));
        lqDefaultValues.add(new LQDefaultValue("收货方", "consignee", 0, 3, 0, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("手机", "consigneemb", 0, 3, 1, 2, 1));
        lqDefaultValues.add(new LQDefaultValue("地址", "address", 0, 4, 0, 1, 0));
        lqDefaultValues.add(new LQDefaultValue("品名", "product", 1, 5, 0, 1, 0));
        lqDefaultValues.add(new LQDefaultValue("件数", "qty", "qty", 1, 1, 5, 1, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("包装", "package", 1, 5, 2, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("运费", "acctrans", "acctrans", 4, 1, 5, 3, 1, 0));
        lqDefaultValues.add(new LQDefaultValue("重量", "weight", "weight", 2, 1, 6, 0, 1, 0));
        lqDefaultValues.add(new LQDefaultValue("体积", "volumn", "volumn", 2, 1, 6, 1, 1, 0));
        lqDefaultValues.add(new LQDefaultValue("重量单价", "wprice", "wprice", 4, 1, 6, 2, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("体积单价", "vprice", "vprice", 4, 1, 6, 3, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("送货费", "accsend", "accsend", 4, 1, 7, 0, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("声明价值", "accdeclare", "accdeclare", 4, 1, 7, 1, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("保费", "accsafe", "accsafe", 4, 1, 7, 2, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("代收货款", "accdaishou", "accdaishou", 4, 1, 7, 3, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("付款方式", "acctype", 0, 8, 0, 1, 1));
        // The total entry is built on its own so that setPType(5) can be applied before it is
        // added; it keeps its place between acctype and okprocess.
        LQDefaultValue acctotal = new LQDefaultValue("运费合计", "acctotal", 0, 8, 1, 1, 1);
        acctotal.setPType(5);
        lqDefaultValues.add(acctotal);
        lqDefaultValues.add(new LQDefaultValue("交接方式", "okprocess", 0, 9, 0, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("回单要求", "backqty", 0, 9, 1, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("运输方式", "tranneed", 0, 9, 2, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("备注", "remark", 0, 10, 0, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("起止页", "startnum", 0, 11, 0, 1, 1));
        lqDefaultValues.add(new LQDefaultValue("标签数", "labelcount", 0, 11, 1, 2, 1));

        return lqDefaultValues;
    }


    /**
     * 获取运价设置的控件
     */
    public ArrayList<EditText> getPriceView() {
        // Returns the bound fields among sending site, arrival site, transit site, product,
        // quantity, weight and volume, in that order. Unbound ones are skipped, so the list has 0
        // to 7 items, and positions shift when one is missing.
        ArrayList<EditText> editTexts = new ArrayList<>();
        if (tbbsite != null)
            editTexts.add(tbbsite);
        if (tbesite != null)
            editTexts.add(tbesite);
        if (tbmiddlesite != null)
            editTexts.add(tbmiddlesite);
        if (tbproduct != null)
            editTexts.add(tbproduct);
        if (tbqty != null)
            editTexts.add(tbqty);
        if (tbweight != null)
            editTexts.add(tbweight);
        if (tbvolumn != null)
            editTexts.add(tbvolumn);

        return editTexts;
    }
}
