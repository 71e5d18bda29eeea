/*
 * Holds six String fields, each starting as an empty string, with one plain getter and setter per
 * field and no validation. It is a BaseModel subclass.
 */
package com.qualaro.t9.model;

public class PaymentDetailParm extends BaseModel {

    private String fytype = "";
    private String inoneflag = "";
    private String paccount = "";
    private String site = "";
    private String unit = "";
    private String xmtype = "";


    public String getFytype() {
        return fytype;
    }

    public String getInoneflag() {
        return inoneflag;
    }

    public String getPaccount() {
        return paccount;
    }

    public String getSite() {
        return site;
    }

    public String getUnit() {
        return unit;
    }

    public String getXmtype() {
        return xmtype;
    }

    public void setFytype(String fytype) {
        this.fytype = fytype;
    }

    public void setInoneflag(String inoneflag) {
        this.inoneflag = inoneflag;
    }

    public void setPaccount(String paccount) {
        this.paccount = paccount;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setXmtype(String xmtype) {
        this.xmtype = xmtype;
    }

    /**
     * Returns null, as PaymentDetailModel does. Callers must check for null before using the
     * result.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
