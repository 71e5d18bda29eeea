/*
 * Holds three text fields, each starting as the empty string, with plain accessors.
 */
package com.qualaro.t9.model;

public class F9LS extends BaseModel {
    private String bsite = "";
    private String esite = "";
    private String lsname = "";

    public String getBsite() {
        return bsite;
    }

    public String getEsite() {
        return esite;
    }

    public String getLsname() {
        return lsname;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setLsname(String lsname) {
        this.lsname = lsname;
    }

    /**
     * Returns null rather than the empty string the other models here return, so callers must
     * handle null.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
