/*
 * Holds one record's values as plain strings (identifiers, quantities, sites, a phone number,
 * creator, date and free text) with a getter and setter for each. There is no logic beyond field
 * access, and every field starts as null until its setter is called.
 */
package com.qualaro.t9.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets Java serialization write the whole record, and every field is a
 * String, so nothing blocks it; no serialVersionUID is declared, so the runtime computes one from
 * the class shape.
 */
public class TraceUnit implements Serializable {
    private String id;
    private String billno;
    private String qty;
    /**
     * Kept as a String like qty, so any arithmetic on quantities needs the caller to parse it
     * first, and a null or non-numeric value reaches the caller unchanged.
     */
    private String backqty;
    private String unit;
    private String gsname;
    private String bsite;
    private String esite;
    private String okprocess;
    private String tel;
    private String createby;
    /**
     * The date is stored as text in whatever format the setter received; nothing here parses or
     * checks it.
     */
    private String billdate;
    private String content;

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

    public String getContent() {
        return content;
    }

    public String getCreateby() {
        return createby;
    }

    public String getEsite() {
        return esite;
    }

    public String getGsname() {
        return gsname;
    }

    public String getId() {
        return id;
    }

    public String getOkprocess() {
        return okprocess;
    }

    public String getQty() {
        return qty;
    }

    public String getTel() {
        return tel;
    }

    public String getUnit() {
        return unit;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setGsname(String gsname) {
        this.gsname = gsname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOkprocess(String okprocess) {
        this.okprocess = okprocess;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
