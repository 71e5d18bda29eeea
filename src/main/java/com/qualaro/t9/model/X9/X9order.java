/*
 * Holds one order record as a flat set of private fields, mostly strings, with double amounts and
 * an int id and qty. Each field has its own getter and setter, with no checks or conversion.
 * Fields start at Java defaults, null for strings and 0 for numbers, unlike the DingTalk and
 * Verification models here, whose strings start empty. It extends BaseModel, overrides setId and
 * getfilterStr, and uses a fastjson annotation to bind one field to a JSON key that is a Java
 * keyword.
 */
package com.qualaro.t9.model.X9;

import com.alibaba.fastjson.annotation.JSONField;
import com.qualaro.t9.model.BaseModel;

public class X9order extends BaseModel {

    /**
     * The acc amounts are doubles, so arithmetic on them carries binary rounding. For example, 0.1
     * + 0.2 gives 0.30000000000000004, which matters when totals are compared or displayed.
     */
    private double accarrived;
    private double accback;
    private double accdaishou;
    private String acceptdate;
    private String acceptman;
    private double acchuokuankou;
    private double accmonth;
    private double accnow;
    private String acctype;
    /**
     * backqty is kept as a String, unlike the int qty, so numeric use needs parsing, and a null or
     * empty value has to be handled first.
     */
    private String backqty;
    /**
     * Dates such as billdate, acceptdate, fetchdate and create_time are stored as raw strings with
     * no parsing here, so their format is whatever the source supplies.
     */
    private String billdate;
    private String billno;
    private String bsite;
    private String companyid;
    private String consignee;
    private String consigneemb;
    private String consigneetel;
    private String create_time;
    private String cygsname;
    private String down_company_id;
    private String esite;
    private String fetchcertificate;
    private String fetchdate;
    private String fetchman;
    private String gid;
    /**
     * id is declared in this class itself; getId reads it and the overriding setId writes it.
     */
    private int id;
    private String middlesite;
    private String okprocess;
    /**
     * package is a Java keyword, so the field is named packageX, and this annotation maps it to
     * and from the JSON key package for fastjson.
     */
    @JSONField(name = "package")
    private String packageX;
    private String product;
    /**
     * qty is 0 when never set, which cannot be told apart from a real quantity of zero.
     */
    private int qty;
    private String shipper;
    private String shippermb;
    private String shippertel;
    private String state;
    private String unit;
    /**
     * The name volumn is used as is, including by its getter and setter.
     */
    private double volumn;
    private double weight;

    public double getAccarrived() {
        return accarrived;
    }

    public double getAccback() {
        return accback;
    }

    public double getAccdaishou() {
        return accdaishou;
    }

    public String getAcceptdate() {
        return acceptdate;
    }

    public String getAcceptman() {
        return acceptman;
    }

    public double getAcchuokuankou() {
        return acchuokuankou;
    }

    public double getAccmonth() {
        return accmonth;
    }

    public double getAccnow() {
        return accnow;
    }

    public String getAcctype() {
        return acctype;
    }

    public String getBackqty() {
        return backqty;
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

    public String getCompanyid() {
        return companyid;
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

    public String getCreate_time() {
        return create_time;
    }

    public String getCygsname() {
        return cygsname;
    }

    public String getDown_company_id() {
        return down_company_id;
    }

    public String getEsite() {
        return esite;
    }

    public String getFetchcertificate() {
        return fetchcertificate;
    }

    public String getFetchdate() {
        return fetchdate;
    }

    public String getFetchman() {
        return fetchman;
    }

    public String getGid() {
        return gid;
    }

    public int getId() {
        return id;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getOkprocess() {
        return okprocess;
    }

    /**
     * Returns the value bound to the JSON key package.
     */
    public String getPackageX() {
        return packageX;
    }

    public String getProduct() {
        return product;
    }

    public int getQty() {
        return qty;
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

    /**
     * state and okprocess are free strings, and no set of allowed values is checked here.
     */
    public String getState() {
        return state;
    }

    public String getUnit() {
        return unit;
    }

    public double getVolumn() {
        return volumn;
    }

    public double getWeight() {
        return weight;
    }

    public void setAccarrived(double accarrived) {
        this.accarrived = accarrived;
    }

    public void setAccback(double accback) {
        this.accback = accback;
    }

    public void setAccdaishou(double accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAcceptdate(String acceptdate) {
        this.acceptdate = acceptdate;
    }

    public void setAcceptman(String acceptman) {
        this.acceptman = acceptman;
    }

    public void setAcchuokuankou(double acchuokuankou) {
        this.acchuokuankou = acchuokuankou;
    }

    public void setAccmonth(double accmonth) {
        this.accmonth = accmonth;
    }

    public void setAccnow(double accnow) {
        this.accnow = accnow;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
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

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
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

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCygsname(String cygsname) {
        this.cygsname = cygsname;
    }

    public void setDown_company_id(String down_company_id) {
        this.down_company_id = down_company_id;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setFetchcertificate(String fetchcertificate) {
        this.fetchcertificate = fetchcertificate;
    }

    public void setFetchdate(String fetchdate) {
        this.fetchdate = fetchdate;
    }

    public void setFetchman(String fetchman) {
        this.fetchman = fetchman;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * Because this is an override, a call to setId through a BaseModel reference still stores into
     * this class's id field.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setOkprocess(String okprocess) {
        this.okprocess = okprocess;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQty(int qty) {
        this.qty = qty;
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

    public void setVolumn(double volumn) {
        this.volumn = volumn;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Returns null rather than the empty string the other BaseModel subclasses shown return, so
     * callers that use the filter text need to handle null.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
