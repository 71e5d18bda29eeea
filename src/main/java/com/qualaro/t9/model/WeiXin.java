/*
 * Holds the fields of one shipment notice as plain strings, with getters and setters and no logic
 * between them. Every field starts as an empty string, so an unset value reads as "" rather than
 * null; a getter returns null only after null was passed to its setter. The fields are
 * package-private, so other classes in this package can read or write them without going through
 * the accessors.
 */
package com.qualaro.t9.model;

/**
 * @describe:微信群发的内容包含在这里面
 */
public class WeiXin {
    String openid = "";
    String shipper = "";
    String consignee = "";
    String product = "";//货品名
    String qty = "";//件数
    String mb = "";
    String orderno = "";//订单号
    String consigneeaddr = "";//目的地
    /**
     * The code is kept as a string, so it must be compared as text, for example "2" and not 2.
     */
    String type = "";//1货物到达终端 2物流单已接单/2-已生成该运单并接单 3物流单已发车/3-由【发车开始城市】开往【发车结束城市】
    String bsite = "";
    String esite = "";

    public String getBsite() {
        return bsite;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public String getEsite() {
        return esite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public String getConsigneeaddr() {
        return consigneeaddr;
    }

    public void setConsigneeaddr(String consigneeaddr) {
        this.consigneeaddr = consigneeaddr;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getMb() {
        return mb;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
