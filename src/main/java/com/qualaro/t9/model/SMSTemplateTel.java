/*
 * Holds a site, an xm value and a tel string, each starting empty and changed only through direct
 * setters. Like SMSTemplate, it extends no base class.
 */
package com.qualaro.t9.model;

public class SMSTemplateTel {
    private String Site = "";
    private String xm = "";
    private String tel = "";

    public String getSite() {
        return Site;
    }

    public String getTel() {
        return tel;
    }

    public String getXm() {
        return xm;
    }

    public void setSite(String site) {
        Site = site;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
}
