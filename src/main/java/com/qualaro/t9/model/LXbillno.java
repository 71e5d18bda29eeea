/*
 * Carries three string values, code, billdatexl and billnonum, through getters and setters. All
 * three start as null, none is parsed or checked, and getfilterStr returns an empty string.
 */
package com.qualaro.t9.model;

public class LXbillno extends BaseModel{
    private String code;
    private String billdatexl;
    private String billnonum;

    public String getBilldatexl() {
        return billdatexl;
    }

    public String getBillnonum() {
        return billnonum;
    }

    public String getCode() {
        return code;
    }

    public void setBilldatexl(String billdatexl) {
        this.billdatexl = billdatexl;
    }

    public void setBillnonum(String billnonum) {
        this.billnonum = billnonum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
