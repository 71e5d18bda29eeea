/*
 * Serializable record of one row: id, parent id, consignee, account and unit types, shipper name,
 * arrival site, product, and weight, volume and per-piece prices, all stored as strings. The
 * fields are public and also exposed through getters and setters, so a value can be read or
 * changed either way.
 */
package com.qualaro.t9.model;

import java.io.Serializable;

public class JageTiXi implements Serializable{

    public String id = "";
    public String parentid = "";
    public String consignee = "";
    public String acctype = "";
    public String unittype = "";
    public String shippername = "";
    public String esite = "";
    public String product = "";
    public String wprice = "";
    public String vprice = "";
    public String qtyprice = "";

    /**
     * This is the only getter that repairs its field. A null acctype is replaced by an empty
     * string and stored back, so later direct reads of the public field also see empty text. The
     * other getters return null if null was set.
     */
    public String getAcctype() {
        if (acctype == null) {
            acctype = "";
        }
        return acctype;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getEsite() {
        return esite;
    }

    public String getId() {
        return id;
    }

    public String getParentid() {
        return parentid;
    }

    public String getProduct() {
        return product;
    }

    public String getQtyprice() {
        return qtyprice;
    }

    public String getShippername() {
        return shippername;
    }

    public String getUnittype() {
        return unittype;
    }

    public String getVprice() {
        return vprice;
    }

    public String getWprice() {
        return wprice;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQtyprice(String qtyprice) {
        this.qtyprice = qtyprice;
    }

    public void setShippername(String shippername) {
        this.shippername = shippername;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }
}
