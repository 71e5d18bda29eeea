/*
 * Holds four string fields, id, xm, toshipper and toconsignee, each starting as an empty string
 * and read or written through plain accessors with no checks. It extends no base class, so unlike
 * the report models it has no TableName or getfilterStr.
 */
package com.qualaro.t9.model;

public class SMSTemplate {
    private String id = "";
    private String xm = "";
    private String toshipper = "";
    private String toconsignee = "";

    public String getId() {
        return id;
    }

    public String getToconsignee() {
        return toconsignee;
    }

    public String getToshipper() {
        return toshipper;
    }

    public String getXm() {
        return xm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToconsignee(String toconsignee) {
        this.toconsignee = toconsignee;
    }

    public void setToshipper(String toshipper) {
        this.toshipper = toshipper;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
}
