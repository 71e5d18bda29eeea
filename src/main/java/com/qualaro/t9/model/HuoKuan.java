/*
 * Holds one goods-payment record as a plain bean: waybill and goods numbers, shipper and
 * consignee, sending, transit and arrival sites, product and piece count, collected and advanced
 * amounts, in and out times, and status and reason text. Every field is a String with a non-null
 * default, so a freshly built instance shows blanks rather than null. Only the deduction field
 * starts at "0". Getters return the stored value and setters replace it without checks, so
 * formats, numbers and flags are whatever the caller writes.
 */
package com.qualaro.t9.model;

/**
 * No constructor is declared, so the implicit no-argument one applies and callers fill the record
 * through setters; there is no shared state and no required order of calls.
 */
public class HuoKuan {
    /**
     * 货款记帐凭证号
     */
    private String acchksign = "";
    /**
     * 运单号
     */
    private String unit = "";
    /**
     * 货号
     */
    private String billno = "";
    /**
     * 填单日期
     */
    private String billdate = "";
    /**
     * 发方
     */
    private String shipper = "";
    /**
     * 发站
     */
    private String bsite = "";
    /**
     * 收方
     */
    private String consignee = "";
    /**
     * 到站
     */
    private String esite = "";
    /**
     * 品名
     */
    private String product = "";
    /**
     * 件数
     */
    private String qty = "";
    /**
     * 代收货款
     */
    private String accdaishou = "";
    /**
     * 代垫款
     */
    private String accdaidian = "";
    /**
     * 现金变更单号
     */
    private String acchkchangenumber = "";
    /**
     * 入库时间
     */
    private String hkindate = "";
    /**
     * 出库时间
     */
    private String hkoutdate = "";
    /**
     * 回款修改申请原因
     */
    private String hkmodifyreason = "";
    /**
     * 是否打回
     */
    private String hkisback = "";
    /**
     * 是否出库
     */
    private String hkisout = "";
    /**
     * 货款扣款
     */
    private String acchuokuankou = "0";

    /**
     * 中转部
     */
    private String middlesite = "";

    /**
     * Amounts are kept as text, so any caller that adds or compares them must parse them itself;
     * the empty default would not parse as a number.
     */
    public String getAccdaidian() {
        return accdaidian;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public String getAcchkchangenumber() {
        return acchkchangenumber;
    }

    public String getAcchksign() {
        return acchksign;
    }

    /**
     * Returns "0" until set, unlike the other getters, whose default is an empty string.
     */
    public String getAcchuokuankou() {
        return acchuokuankou;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBillno() {
        return billno;
    }

    public String getBsite() {
        return bsite;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getEsite() {
        return esite;
    }

    /**
     * The time is stored exactly as given; no date format is enforced here.
     */
    public String getHkindate() {
        return hkindate;
    }

    /**
     * The flag is a free-form string that defaults to empty; its accepted values are not checked
     * here.
     */
    public String getHkisback() {
        return hkisback;
    }

    public String getHkisout() {
        return hkisout;
    }

    public String getHkmodifyreason() {
        return hkmodifyreason;
    }

    public String getHkoutdate() {
        return hkoutdate;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getProduct() {
        return product;
    }

    public String getQty() {
        return qty;
    }

    public String getShipper() {
        return shipper;
    }

    public String getUnit() {
        return unit;
    }

    public void setAccdaidian(String accdaidian) {
        this.accdaidian = accdaidian;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAcchkchangenumber(String acchkchangenumber) {
        this.acchkchangenumber = acchkchangenumber;
    }

    public void setAcchksign(String acchksign) {
        this.acchksign = acchksign;
    }

    /**
     * Stores the value as is, so passing null replaces the "0" default and the getter will then
     * return null.
     */
    public void setAcchuokuankou(String acchuokuankou) {
        this.acchuokuankou = acchuokuankou;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setHkindate(String hkindate) {
        this.hkindate = hkindate;
    }

    public void setHkisback(String hkisback) {
        this.hkisback = hkisback;
    }

    public void setHkisout(String hkisout) {
        this.hkisout = hkisout;
    }

    public void setHkmodifyreason(String hkmodifyreason) {
        this.hkmodifyreason = hkmodifyreason;
    }

    public void setHkoutdate(String hkoutdate) {
        this.hkoutdate = hkoutdate;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
