/*
 * Holds one record of eleven text fields with plain getters and setters and no logic of its own.
 * As a BaseModel subclass it must supply getfilterStr, which here contributes nothing.
 */
package com.qualaro.t9.model;

public class DuanBo extends BaseModel {

    /**
     * No field has an initializer, so every getter returns null until its setter runs, unlike the
     * sibling models that start their fields as empty strings.
     */
    private String webid;
    private String sjmb;
    private String dttosite;
    private String dtvehicleno;
    private String dtchauffer;
    private String dtaccduantu;
    private String dtacceptman;
    private String dtmadeby;
    /**
     * Both date fields are kept as raw text; nothing here parses them or checks their format.
     */
    private String dtacceptdate;
    private String dtsenddate;
    private String duanboflag;

    public String getDtaccduantu() {
        return dtaccduantu;
    }

    public String getDtacceptdate() {
        return dtacceptdate;
    }

    public String getDtacceptman() {
        return dtacceptman;
    }

    public String getDtchauffer() {
        return dtchauffer;
    }

    public String getDtmadeby() {
        return dtmadeby;
    }

    public String getDtsenddate() {
        return dtsenddate;
    }

    public String getDttosite() {
        return dttosite;
    }

    public String getDtvehicleno() {
        return dtvehicleno;
    }

    public String getDuanboflag() {
        return duanboflag;
    }

    public String getSjmb() {
        return sjmb;
    }

    public String getWebid() {
        return webid;
    }

    public void setDtaccduantu(String dtaccduantu) {
        this.dtaccduantu = dtaccduantu;
    }

    public void setDtacceptdate(String dtacceptdate) {
        this.dtacceptdate = dtacceptdate;
    }

    public void setDtacceptman(String dtacceptman) {
        this.dtacceptman = dtacceptman;
    }

    public void setDtchauffer(String dtchauffer) {
        this.dtchauffer = dtchauffer;
    }

    public void setDtmadeby(String dtmadeby) {
        this.dtmadeby = dtmadeby;
    }

    public void setDtsenddate(String dtsenddate) {
        this.dtsenddate = dtsenddate;
    }

    public void setDttosite(String dttosite) {
        this.dttosite = dttosite;
    }

    public void setDtvehicleno(String dtvehicleno) {
        this.dtvehicleno = dtvehicleno;
    }

    public void setDuanboflag(String duanboflag) {
        this.duanboflag = duanboflag;
    }

    public void setSjmb(String sjmb) {
        this.sjmb = sjmb;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    /**
     * Always returns the empty string, so no field of this record contributes to the filter text.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
