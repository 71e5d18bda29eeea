/*
 * Plain holder for a result code, a result message, PREMIUMCOUNT, ERR_INFO and a str value. All
 * are strings that start empty, so each getter returns "" until its setter stores something else.
 */
package com.qualaro.t9.model;

public class DOCUMENT {
    private String RESULTCODE = "";
    private String RESULTMSG = "";
    private String str = "";
    private String PREMIUMCOUNT = "";
    private String ERR_INFO="";

    public String getERR_INFO() {
        return ERR_INFO;
    }

    public String getPREMIUMCOUNT() {
        return PREMIUMCOUNT;
    }

    public String getRESULTCODE() {
        return RESULTCODE;
    }

    public String getRESULTMSG() {
        return RESULTMSG;
    }

    public String getStr() {
        return str;
    }

    public void setERR_INFO(String ERR_INFO) {
        this.ERR_INFO = ERR_INFO;
    }

    public void setPREMIUMCOUNT(String PREMIUMCOUNT) {
        this.PREMIUMCOUNT = PREMIUMCOUNT;
    }

    public void setRESULTCODE(String RESULTCODE) {
        this.RESULTCODE = RESULTCODE;
    }

    public void setRESULTMSG(String RESULTMSG) {
        this.RESULTMSG = RESULTMSG;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
