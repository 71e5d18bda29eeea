/*
 * Holds one route price entry: departure, destination and transfer site, product, transport
 * requirement, remark, charge type, a numeric id and three float prices. Prices default to 0 and
 * strings to "", and each setter stores its argument as given. getfilterStr always returns "", and
 * setId overrides the base class setter.
 */
package com.qualaro.t9.model;

/**
 * 线路价格
 */


public class line_price extends BaseModel {
    private String bsite = "";//出发地
    private String esite = "";//目的地
    private String middlesite = "";//中转站
    private String product = "";//产品
    private String transneed = "";//运输要求
    private String remark = "";//备注
    /**
     * id is an int here, while cygs, hexiao and picture keep their id as a String.
     */
    private int id = 0;//id
    /**
     * Three unlabeled prices stored as float with no range check; a negative or NaN value is
     * accepted, and arithmetic on them carries float rounding.
     */
    private float wprice = 0;
    private float vprice = 0;
    private float qtyprice = 0;
    private String fytype = "";//收费类别

    public line_price() {
    }

    @Override
    public String getfilterStr() {
        return "";
    }

    public String getBsite() {
        return bsite;
    }

    public String getEsite() {
        return esite;
    }

    public String getFytype() {
        return fytype;
    }

    public int getId() {
        return id;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getProduct() {
        return product;
    }

    public float getQtyprice() {
        return qtyprice;
    }

    public String getRemark() {
        return remark;
    }

    public String getTransneed() {
        return transneed;
    }

    public float getVprice() {
        return vprice;
    }

    public float getWprice() {
        return wprice;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setFytype(String fytype) {
        this.fytype = fytype;
    }

    /**
     * Overrides the base setter and writes this class's private id, which getId reads; 0 or a
     * negative id is stored as given.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQtyprice(float qtyprice) {
        this.qtyprice = qtyprice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTransneed(String transneed) {
        this.transneed = transneed;
    }

    public void setVprice(float vprice) {
        this.vprice = vprice;
    }

    public void setWprice(float wprice) {
        this.wprice = wprice;
    }
}
