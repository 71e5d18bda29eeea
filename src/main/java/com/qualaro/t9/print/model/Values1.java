/*
 * Serializable record of one shipping bill, with every field held as a string behind a public get
 * and set pair. Fields from unit to acctotal start with sample values while the rest start null,
 * so a new instance already yields filled-in sample text. Its getter names follow the
 * get-plus-name form that LabelView.getValue looks up, where DBFieldName must match case after the
 * prefix, such as Billno for getBillno.
 */
package com.qualaro.t9.print.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Values1 implements Serializable {
    /**
     * Fixed stream identifier; Java serialization throws InvalidClassException when reading stored
     * instances whose identifier differs, so changing it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = -8417846810337509555L;
    /**
     * Amounts, counts and dates below are plain text that is never parsed or checked here, so a
     * caller needing arithmetic must parse them itself, for example acctrans "10.05".
     */
    private String unit = "2000226";
    private String billno = "654321";
    private String billdate = "2016-7-27";
    private String bsite = "南宁";
    private String esite = "广州";
    private String middlesite = "玉林";

    private String okprocess = "12";
    private String shipper = "测试发货人";
    private String shippertel = "1234567890";
    private String shippermb = "1234567";
    private String consignee = "测试收货人";
    private String consigneetel = "12345678900";
    private String consigneemb = "1234567";
    private String address = "示例市示例区示例路100号";
    private String product = "电脑";
    private String qty = "10";
    private String remainqty = "1111";
    private String packages = "纸箱";


    private String weight = "12345";
    private String volumn = "5232532";
    private String state = "5";
    private String acctrans = "10.05";
    private String accnow = "20";
    private String accarrived = "0";
    private String accmonth = "2";
    private String acchuokuankou = "5";
    private String hkyifan = "1";
    private String remark = "测试备注";

    private String accdaishou = "10";
    private String accsafe = "5";
    private String accdeclare = "6";
    private String accsend = "7";
    private String acctotal = "100";

    /**
     * These have no initializer, so their getters return null until set. LabelView.getValue then
     * hits toString on null and catches the exception, and its getField fallback also fails
     * because the fields are private, so the label gets an empty string.
     */
    private String qtyprice;
    private String acc;
    private String acctype;
    private String accsite;
    private String accfetch;
    private String accdaishoudt;
    private String content;
    private String backqty;
    private String webid;
    private String bankcode;
    private String bankname;
    private String createby;
    private String kxbilldate;
    private String kxcreateby;
    private String xfqiantiao;
    private String yewuyuan;
    private String xmtype;


    /**
     * Each getter returns the stored reference as is, with no formatting and no substituted
     * default, so a null field stays null.
     */
    public String getAcc() {
        return acc;
    }

    public String getAccarrived() {
        return accarrived;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public String getAccdaishoudt() {
        return accdaishoudt;
    }

    public String getAccdeclare() {
        return accdeclare;
    }

    public String getAccfetch() {
        return accfetch;
    }

    public String getAcchuokuankou() {
        return acchuokuankou;
    }

    public String getAccmonth() {
        return accmonth;
    }

    public String getAccnow() {
        return accnow;
    }

    public String getAccsafe() {
        return accsafe;
    }

    public String getAccsend() {
        return accsend;
    }

    public String getAccsite() {
        return accsite;
    }

    public String getAcctotal() {
        return acctotal;
    }

    public String getAcctrans() {
        return acctrans;
    }

    public String getAcctype() {
        return acctype;
    }

    public String getAddress() {
        return address;
    }

    public String getBackqty() {
        return backqty;

    }

    public String getBankcode() {
        return bankcode;
    }

    public String getBankname() {
        return bankname;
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

    public String getContent() {
        return content;
    }

    public String getCreateby() {
        return createby;
    }

    public String getEsite() {
        return esite;
    }

    public String getHkyifan() {
        return hkyifan;
    }

    public String getKxbilldate() {
        return kxbilldate;
    }

    public String getKxcreateby() {
        return kxcreateby;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getOkprocess() {
        return okprocess;
    }

    public String getPackages() {
        return packages;
    }

    public String getProduct() {
        return product;
    }

    /**
     * LabelView.getDoubleValue adds no prefix, so it reaches this getter only when DBFieldName is
     * the full name "getQty", which returns "10" by default.
     */
    public String getQty() {
        return qty;
    }

    public String getQtyprice() {
        return qtyprice;
    }

    public String getRemainqty() {
        return remainqty;
    }

    public String getRemark() {
        return remark;
    }

    public String getShipper() {
        return shipper;
    }

    public String getShippermb() {
        return shippermb;
    }

    public String getShippertel() {
        return shippertel;
    }

    public String getState() {
        return state;
    }

    public String getUnit() {
        return unit;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getWebid() {
        return webid;
    }

    public String getWeight() {
        return weight;
    }

    public String getXfqiantiao() {
        return xfqiantiao;
    }

    public String getXmtype() {
        return xmtype;
    }

    public String getYewuyuan() {
        return yewuyuan;
    }

    /**
     * Setters store whatever they are given, including null or non-numeric text in amount fields,
     * with no validation.
     */
    public void setAcc(String acc) {
        this.acc = acc;
    }

    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAccdaishoudt(String accdaishoudt) {
        this.accdaishoudt = accdaishoudt;
    }

    public void setAccdeclare(String accdeclare) {
        this.accdeclare = accdeclare;
    }

    public void setAccfetch(String accfetch) {
        this.accfetch = accfetch;
    }

    public void setAcchuokuankou(String acchuokuankou) {
        this.acchuokuankou = acchuokuankou;
    }

    public void setAccmonth(String accmonth) {
        this.accmonth = accmonth;
    }

    public void setAccnow(String accnow) {
        this.accnow = accnow;
    }

    public void setAccsafe(String accsafe) {
        this.accsafe = accsafe;
    }

    public void setAccsend(String accsend) {
        this.accsend = accsend;
    }

    public void setAccsite(String accsite) {
        this.accsite = accsite;
    }

    public void setAcctotal(String acctotal) {
        this.acctotal = acctotal;
    }

    public void setAcctrans(String acctrans) {
        this.acctrans = acctrans;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setHkyifan(String hkyifan) {
        this.hkyifan = hkyifan;
    }

    public void setKxbilldate(String kxbilldate) {
        this.kxbilldate = kxbilldate;
    }

    public void setKxcreateby(String kxcreateby) {
        this.kxcreateby = kxcreateby;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setOkprocess(String okprocess) {
        this.okprocess = okprocess;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setQtyprice(String qtyprice) {
        this.qtyprice = qtyprice;
    }

    public void setRemainqty(String remainqty) {
        this.remainqty = remainqty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setShippermb(String shippermb) {
        this.shippermb = shippermb;
    }

    public void setShippertel(String shippertel) {
        this.shippertel = shippertel;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setXfqiantiao(String xfqiantiao) {
        this.xfqiantiao = xfqiantiao;
    }

    public void setXmtype(String xmtype) {
        this.xmtype = xmtype;
    }


    public void setYewuyuan(String yewuyuan) {
        this.yewuyuan = yewuyuan;
    }

    /**
     * Because getMethod also finds public static methods and invoke ignores the target for them,
     * getValue with DBFieldName "Serialversionuid" returns "-8417846810337509555" for any
     * instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
