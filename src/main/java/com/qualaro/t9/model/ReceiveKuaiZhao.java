/*
 * Holds one received-order snapshot as text fields with plain accessors, shaped for fastjson
 * mapping. The JSON key "package" cannot be a Java field name because package is a reserved word,
 * so it maps to packageX through @JSONField, while a separate packages field has its own setters.
 * Fields start as null, and getfilterStr always returns an empty string.
 */
package com.qualaro.t9.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 功能描述：接单的快照
 */
public class ReceiveKuaiZhao extends BaseModel {
    private String orderno;//订单号码
    private String orderdate;//订货日期
    private String bsite;//始发站
    private String esite;//目的站
    private String shipper;//寄货人
    private String shippertel;//寄货人电话
    private String consignee;//收货人
    private String consigneetel;//收货人电话
    private String product;//物品名
    /**
     * The annotation ties the JSON name "package" to packageX both when fastjson reads this class
     * and when it writes it.
     */
    @JSONField(name = "package")
    private String packageX;//包装
    /**
     * packages is a separate field from packageX, so the two can hold different values at the same
     * time.
     */
    private String packages;//包装
    /**
     * The piece count is kept as text, so it has to be parsed before arithmetic, and it is null
     * when never set.
     */
    private String qty;//件数
    private String shipaddr;//寄货人地址
    private String acctype;
    private String acctrans;
    private String billdate;
    /**
     * unit and zunit are stored and exposed like the other fields but are left out of toString.
     */
    private String unit;
    private String zunit;

    public String getAcctrans() {
        return acctrans;
    }

    public String getAcctype() {
        return acctype;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBsite() {
        return bsite;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneetel() {
        return consigneetel;
    }

    public String getEsite() {
        return esite;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPackages() {
        return packages;
    }

    public String getProduct() {
        return product;
    }

    public String getQty() {
        return qty;
    }

    public String getShipaddr() {
        return shipaddr;
    }

    public String getShipper() {
        return shipper;
    }

    public String getShippertel() {
        return shippertel;
    }

    public String getUnit() {
        return unit;
    }

    public String getZunit() {
        return zunit;
    }

    public void setAcctrans(String acctrans) {
        this.acctrans = acctrans;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setConsigneetel(String consigneetel) {
        this.consigneetel = consigneetel;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    /**
     * Despite its name, setPackage writes packages, not packageX: after setPackage("box"),
     * getPackages() returns "box" while getPackageX() keeps its old value. It behaves the same as
     * setPackages.
     */
    public void setPackage(String packages) {
        this.packages = packages;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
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

    public void setShipaddr(String shipaddr) {
        this.shipaddr = shipaddr;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setShippertel(String shippertel) {
        this.shippertel = shippertel;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setZunit(String zunit) {
        this.zunit = zunit;
    }

    /**
     * Covers the fields from orderno to billdate in declaration order; unset fields print as
     * 'null', for example orderno='null' on a fresh instance.
     */
    @Override
    public String toString() {
        return "ReceiveKuaiZhao{" +
                "orderno='" + orderno + '\'' +
                ", orderdate='" + orderdate + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", shipper='" + shipper + '\'' +
                ", shippertel='" + shippertel + '\'' +
                ", consignee='" + consignee + '\'' +
                ", consigneetel='" + consigneetel + '\'' +
                ", product='" + product + '\'' +
                ", packageX='" + packageX + '\'' +
                ", packages='" + packages + '\'' +
                ", qty='" + qty + '\'' +
                ", shipaddr='" + shipaddr + '\'' +
                ", acctype='" + acctype + '\'' +
                ", acctrans='" + acctrans + '\'' +
                ", billdate='" + billdate + '\'' +
                '}';
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
