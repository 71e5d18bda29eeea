/*
 * Holds one customer's receivable-account record: contact and contract data, plus the amounts and
 * dates for the settlement kinds chosen by qktype. Every field is a public string defaulting to
 * "", except the four _qk and _qkdate fields of the accback and accmonth groups, which default to
 * "0". Most getters return the stored text unchanged, but seven amount getters parse the text as a
 * number and drop its fraction before returning it. Because the fields are public, code that reads
 * them directly gets the raw text and skips that conversion.
 */
package com.qualaro.t9.model;

import java.io.Serializable;

/**
 * @describe: 应收账款
 */
public class YinShouZhanKuan implements Serializable {
    public String id = "";//表示id
    public String vipno = "";// 客户编号
    public String customername = "";//客户名称
    public String addresses = "";//客户地址
    public String lxman = "";//联系人
    public String lxtel = "";//电话
    public String lxmb = "";//手机
    public String dzman = "";//对账人
    public String dztel = "";//对账人电话
    public String contractsigndate = "";//合同签订时间
    public String contractstartdate = "";//合同开始时间
    public String contractenddate = "";//合同结束时间
    public String contractno = "";//合同编号
    public String registerdate = "";//开户日期
    public String applysite = "";//服务网点
    public String applyman = "";//客户服务人员
    public String qktype = "";//欠款类型(0不欠款 1预付款 2月结 3周结)  预付款分为3种  月结分为3种 周结分一种  共7种
    public String accbackmonthcycle = "";//预付款分为三种 accbackmonthcycle 周期性预付款  accbackmonthday按月 accbackmonth按周
    public String accbackmonthday = "";
    public String accbackmonth = "";
    public String accbackmonthday_xr = ""; //续费按月
    public String accbackmonth_xr = ""; //续费按周
    public String accbackmonth_qk = "";//欠款按月
    public String accbackmonth_qkdate = ""; //欠款
    public String accbackcycle = ""; //周结已经给的钱  accback  每周收多少钱
    public String accbackday = "";  // 欠款一共多少
    public String accback = ""; // 收款多少
    public String accbackday_xr = "";  //续费
    public String accback_xr = "";
    public String accback_qk = "0";  //欠款上期欠款输入框数据
    public String accback_qkdate = "0";//欠款日期选择器数据
    public String accmonthcycle = "";//月结两种体现形式一种是月结计费周期  和accbmonthday,参与月结计费  一个是accmonth 不参与月结计费  共三种
    public String accbmonthday = "";
    public String accmonth = "";
    public String accmonthday_xr = "";//续费和accback  accback_qk  accback_qkdate意思一样
    public String accmonth_xr = "";
    public String accmonth_qk = "0";
    public String accmonth_qkdate = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVipno(String vipno) {
        this.vipno = vipno;
    }

    public String getVipno() {
        return vipno;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getCustomername() {
        return customername;
    }

    public void setAddresses(String addresses) {
        this.addresses = addresses;
    }

    public String getAddresses() {
        return addresses;
    }

    public void setLxman(String lxman) {
        this.lxman = lxman;
    }

    public String getLxman() {
        return lxman;
    }

    public void setLxtel(String lxtel) {
        this.lxtel = lxtel;
    }

    public String getLxtel() {
        return lxtel;
    }

    public void setLxmb(String lxmb) {
        this.lxmb = lxmb;
    }

    public String getLxmb() {
        return lxmb;
    }

    public void setDzman(String dzman) {
        this.dzman = dzman;
    }

    public String getDzman() {
        return dzman;
    }

    public void setDztel(String dztel) {
        this.dztel = dztel;
    }

    public String getDztel() {
        return dztel;
    }

    public void setContractsigndate(String contractsigndate) {
        this.contractsigndate = contractsigndate;
    }

    public String getContractsigndate() {
        return contractsigndate;
    }

    public void setContractstartdate(String contractstartdate) {
        this.contractstartdate = contractstartdate;
    }

    public String getContractstartdate() {
        return contractstartdate;
    }

    public void setContractenddate(String contractenddate) {
        this.contractenddate = contractenddate;
    }

    public String getContractenddate() {
        return contractenddate;
    }

    public void setContractno(String contractno) {
        this.contractno = contractno;
    }

    public String getContractno() {
        return contractno;
    }

    public void setRegisterdate(String registerdate) {
        this.registerdate = registerdate;
    }

    public String getRegisterdate() {
        return registerdate;
    }

    public void setApplysite(String applysite) {
        this.applysite = applysite;
    }

    public String getApplysite() {
        return applysite;
    }

    public void setApplyman(String applyman) {
        this.applyman = applyman;
    }

    public String getApplyman() {
        return applyman;
    }

    public void setQktype(String qktype) {
        this.qktype = qktype;
    }

    public String getQktype() {
        return qktype;
    }


    /**
     * Stores the text as given. The conversion happens only in getAccback, so a later read returns
     * the truncated integer form and not this exact string.
     */
    public void setAccback(String accback) {
        this.accback = accback;
    }

    public String getAccbackcycle() {
        return accbackcycle;
    }

    public void setAccbackcycle(String accbackcycle) {
        this.accbackcycle = accbackcycle;
    }

    public void setAccbackday(String accbackday) {
        this.accbackday = accbackday;
    }

    /**
     * Returns the stored text as is, unlike getAccback, so a value such as "5.5" keeps its
     * fraction.
     */
    public String getAccbackday() {
        return accbackday;
    }


    public void setAccbackday_xr(String accbackday_xr) {
        this.accbackday_xr = accbackday_xr;
    }

    public String getAccbackday_xr() {
        return accbackday_xr;
    }

    public void setAccback_xr(String accback_xr) {
        this.accback_xr = accback_xr;
    }

    /**
     * Parses the text with Double.valueOf and keeps only the integer part. For example, "12.7"
     * gives "12", "-3.9" gives "-3", "NaN" gives "0", and "3e10" is clamped to "2147483647". Empty
     * or null text, including the default "", throws inside the try; the stack trace is printed
     * and the raw value is returned, so "" comes back as "" and null as null.
     */
    public String getAccback() {
        try {
            return "" + Double.valueOf(accback).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return accback;
        }
    }


    /**
     * Uses the same truncation as getAccback: "8.0" gives "8", and text that will not parse is
     * printed as a stack trace and returned as stored.
     */
    public String getAccback_xr() {
        try {
            return "" + Double.valueOf(accback_xr).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return accback_xr;
        }
    }


    public String getAccbackmonthcycle() {
        return accbackmonthcycle;
    }

    public void setAccbackmonthcycle(String accbackmonthcycle) {
        this.accbackmonthcycle = accbackmonthcycle;
    }


    public void setAccbackmonthday(String accbackmonthday) {
        this.accbackmonthday = accbackmonthday;
    }

    public void setAccbackmonth(String accbackmonth) {
        this.accbackmonth = accbackmonth;
    }

    public void setAccbackmonth_qk(String accbackmonth_qk) {
        this.accbackmonth_qk = accbackmonth_qk;
    }

    public void setAccback_qk(String accback_qk) {
        this.accback_qk = accback_qk;
    }


    public void setAccbackmonthday_xr(String accbackmonthday_xr) {
        this.accbackmonthday_xr = accbackmonthday_xr;
    }

    public void setAccbackmonth_xr(String accbackmonth_xr) {
        this.accbackmonth_xr = accbackmonth_xr;
    }

    /**
     * Returns raw text, whereas getAccbackmonth on the same group truncates its value, so the two
     * can differ in form.
     */
    public String getAccbackmonthday() {
        return accbackmonthday;
    }

    public String getAccbackmonthday_xr() {
        return accbackmonthday_xr;
    }

    /**
     * Truncates like getAccback; "" or non-numeric text is returned unchanged after the stack
     * trace is printed.
     */
    public String getAccbackmonth_xr() {
        try {
            return "" + Double.valueOf(accbackmonth_xr).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return accbackmonth_xr;


        }
    }


    /**
     * Truncates the stored number to its integer part, so "30.9" gives "30"; unparseable text is
     * returned as stored.
     */
    public String getAccmonth() {
        try {
            return "" + Double.valueOf(accmonth).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return accmonth;
        }

    }

    /**
     * Truncates like getAccback, so "7.5" gives "7"; the default "" is returned as "" after a
     * printed stack trace.
     */
    public String getAccbackmonth() {
        try {
            return "" + Double.valueOf(accbackmonth).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return accbackmonth;
        }

    }

    /**
     * Returns the text unchanged. It defaults to "", whereas getAccback_qk defaults to "0", so a
     * caller that parses both must handle the empty case.
     */
    public String getAccbackmonth_qk() {
        return accbackmonth_qk;
    }

    public String getAccback_qk() {
        return accback_qk;
    }

    public void setAccmonthcycle(String accmonthcycle) {
        this.accmonthcycle = accmonthcycle;
    }

    public void setAccbmonthday(String accbmonthday) {
        this.accbmonthday = accbmonthday;
    }

    public void setAccmonth(String accmonth) {
        this.accmonth = accmonth;
    }

    public void setAccmonth_qk(String accmonth_qk) {
        this.accmonth_qk = accmonth_qk;
    }

    public void setAccmonthday_xr(String accmonthday_xr) {
        this.accmonthday_xr = accmonthday_xr;
    }

    public void setAccmonth_xr(String accmonth_xr) {
        this.accmonth_xr = accmonth_xr;
    }

    public String getAccmonthcycle() {
        return accmonthcycle;
    }

    /**
     * Returns the raw text; only getAccmonth in this group is truncated.
     */
    public String getAccbmonthday() {
        return accbmonthday;
    }

    /**
     * Truncates like getAccback, so "15.2" gives "15"; text that fails to parse is returned as
     * stored.
     */
    public String getAccmonthday_xr() {
        try {
            return "" + Double.valueOf(accmonthday_xr).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return accmonthday_xr;
        }
    }

    /**
     * Truncates like getAccback; a value beyond the int range is clamped to Integer.MAX_VALUE or
     * Integer.MIN_VALUE.
     */
    public String getAccmonth_xr() {
        try {
            return "" + Double.valueOf(accmonth_xr).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return accmonth_xr;
        }
    }

    public String getAccmonth_qk() {
        return accmonth_qk;
    }

    public void setAccback_qkdate(String accback_qkdate) {
        this.accback_qkdate = accback_qkdate;
    }

    /**
     * Defaults to "0", not "", so an unset date reads as "0" here.
     */
    public String getAccback_qkdate() {
        return accback_qkdate;
    }

    public void setAccbackmonth_qkdate(String accbackmonth_qkdate) {
        this.accbackmonth_qkdate = accbackmonth_qkdate;
    }

    public String getAccbackmonth_qkdate() {
        return accbackmonth_qkdate;
    }

    public void setAccmonth_qkdate(String accmonth_qkdate) {
        this.accmonth_qkdate = accmonth_qkdate;
    }

    public String getAccmonth_qkdate() {
        return accmonth_qkdate;
    }


}
