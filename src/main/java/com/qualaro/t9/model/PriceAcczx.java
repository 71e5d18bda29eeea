/*
 * Holds ten String fields with plain getters and setters and extends BaseModel. The class does no
 * arithmetic and checks no values.
 */
package com.qualaro.t9.model;

/**
 * 干线 车次 实体类
 */
public class PriceAcczx extends BaseModel {

    private String id = "";
    private String esite = "";
    private String middlesite = "";
    /*公斤报价*/
    private String wprice = "0";
    private String vprice = "";
    /*始发地*/
    private String bsite = "";
    private String product = "";
    private String jstype = "";
    /**
     * wprice, qtyprice1 and qtyprice2 default to "0", while vprice and the other fields default to
     * the empty string. On a new instance, Double.parseDouble succeeds on those three but throws
     * NumberFormatException on vprice until it is set.
     */
    private String qtyprice1 = "0";
    private String qtyprice2 = "0";


    public String getBsite() {
        return bsite;
    }

    public String getEsite() {
        return esite;
    }

    public String getId() {
        return id;
    }

    public String getJstype() {
        return jstype;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getProduct() {
        return product;
    }

    public String getQtyprice1() {
        return qtyprice1;
    }

    public String getQtyprice2() {
        return qtyprice2;
    }

    public String getVprice() {
        return vprice;
    }

    public String getWprice() {
        return wprice;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJstype(String jstype) {
        this.jstype = jstype;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQtyprice1(String qtyprice1) {
        this.qtyprice1 = qtyprice1;
    }

    public void setQtyprice2(String qtyprice2) {
        this.qtyprice2 = qtyprice2;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }

    /**
     * Returns an empty string rather than null, so a caller can append the result without a null
     * check.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
