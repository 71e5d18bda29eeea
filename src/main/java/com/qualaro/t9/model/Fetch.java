/*
 * Holds one shipment row: waybill identity, route, parties, goods, payment state and amounts, plus
 * a selection flag. Only accys, accdaishou and accnow are floats; the rest, totals included, are
 * Strings, so direct arithmetic is possible only on those three. toString gives a short label that
 * drops the 货号 line when billno is empty. searchTextMatching dumps every field, the flag included,
 * as one string.
 */
package com.qualaro.t9.model;

import android.text.TextUtils;

public class Fetch extends BaseModel {

    private String unit = "";
    private String billno = "";
    private String bsite = "";// 发站
    private String esite = "";// 到站
    private String billdate = "";// 开单日期
    private String shipper = "";// 发货人
    private String consigneetel = "";
    private String consigneemb = "";
    private String remark = "";
    /**
     * Float values print as "0.0" or "12.5" in searchTextMatching, not as the plain text the
     * String amounts keep.
     */
    private float accys = 0, accdaishou = 0;// 应收运费 代收款
    /**
     * Not initialised, so it starts at 0; it is stored and returned exactly as given, with no
     * range check.
     */
    private int dfyifan;// 已返情况
    private String consignee = "";// 收货人
    private String product = "";// 品名
    private String qty = "";// 件数
    private String Packages = "";// 包装
    private String acchuikou = "";// 回扣
    /**
     * Starts false and is toggled through setSelect and isSelect; its value also appears in the
     * searchTextMatching output.
     */
    private boolean isSelect;

    private String othertext = "";
    private String paystate = "";
    private String paytype = "";
    /**
     * Defaults to 0 like accys and accdaishou; unlike acctotal, it is a float.
     */
    private float accnow = 0;
    private String acctype = "";
    private String inonevehicleflag = "";
    private String sendinoneflag = "";
    private String weight = "";
    private String volumn = "";
    private String acctotal = "";

    public float getAccdaishou() {
        return accdaishou;
    }

    public String getAcchuikou() {
        return acchuikou;
    }

    public float getAccnow() {
        return accnow;
    }

    public String getAcctotal() {
        return acctotal;
    }

    public String getAcctype() {
        return acctype;
    }

    public float getAccys() {
        return accys;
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

    public String getConsigneemb() {
        return consigneemb;
    }

    public String getConsigneetel() {
        return consigneetel;
    }

    public int getDfyifan() {
        return dfyifan;
    }

    public String getEsite() {
        return esite;
    }

    public String getInonevehicleflag() {
        return inonevehicleflag;
    }

    public String getOthertext() {
        return othertext;
    }

    public String getPackages() {
        return Packages;
    }

    public String getPaystate() {
        return paystate;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getProduct() {
        return product;
    }

    public String getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }

    public String getSendinoneflag() {
        return sendinoneflag;
    }

    public String getShipper() {
        return shipper;
    }

    public String getUnit() {
        return unit;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getWeight() {
        return weight;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Lists every field in declaration order and wraps each String in single quotes, for example
     * "billno='B7'". A substring test against the result therefore sees the field labels as well
     * as the values, and the text changes whenever the selection flag is toggled.
     */
    @Override
    public String searchTextMatching() {
        return "Fetch{" +
                "unit='" + unit + '\'' +
                ", billno='" + billno + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", billdate='" + billdate + '\'' +
                ", shipper='" + shipper + '\'' +
                ", consigneetel='" + consigneetel + '\'' +
                ", consigneemb='" + consigneemb + '\'' +
                ", remark='" + remark + '\'' +
                ", accys=" + accys +
                ", accdaishou=" + accdaishou +
                ", dfyifan=" + dfyifan +
                ", consignee='" + consignee + '\'' +
                ", product='" + product + '\'' +
                ", qty='" + qty + '\'' +
                ", Packages='" + Packages + '\'' +
                ", acchuikou='" + acchuikou + '\'' +
                ", isSelect=" + isSelect +
                ", othertext='" + othertext + '\'' +
                ", paystate='" + paystate + '\'' +
                ", paytype='" + paytype + '\'' +
                ", accnow=" + accnow +
                ", acctype='" + acctype + '\'' +
                ", inonevehicleflag='" + inonevehicleflag + '\'' +
                ", sendinoneflag='" + sendinoneflag + '\'' +
                ", weight='" + weight + '\'' +
                ", volumn='" + volumn + '\'' +
                ", acctotal='" + acctotal + '\'' +
                '}';
    }

    public void setAccdaishou(float accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAcchuikou(String acchuikou) {
        this.acchuikou = acchuikou;
    }

    public void setAccnow(float accnow) {
        this.accnow = accnow;
    }

    public void setAcctotal(String acctotal) {
        this.acctotal = acctotal;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAccys(float accys) {
        this.accys = accys;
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

    public void setConsigneemb(String consigneemb) {
        this.consigneemb = consigneemb;
    }

    public void setConsigneetel(String consigneetel) {
        this.consigneetel = consigneetel;
    }

    public void setDfyifan(int dfyifan) {
        this.dfyifan = dfyifan;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    public void setOthertext(String othertext) {
        this.othertext = othertext;
    }

    public void setPackages(String packages) {
        Packages = packages;
    }

    public void setPaystate(String paystate) {
        this.paystate = paystate;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSendinoneflag(String sendinoneflag) {
        this.sendinoneflag = sendinoneflag;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Example: unit "U1", billno "", bsite "A" and esite "B" give "运单号：U1\n发站：A\t\t\t到站：B\n开单日期："
     * followed by billdate. A billno of "B7" inserts "\n货号：B7" after U1. TextUtils.isEmpty treats
     * null as empty, so a null billno is skipped.
     */
    @Override
    public String toString() {
        return "运单号：" + unit +
                (TextUtils.isEmpty(billno) ? "" : "\n货号：" + billno) +
                "\n发站：" + bsite +
                "\t\t\t到站：" + esite +
                "\n开单日期：" + billdate;
    }

    /**
     * Returns the empty string, as the sibling models do, so no field feeds the filter text.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
