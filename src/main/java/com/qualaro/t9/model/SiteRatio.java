/*
 * Holds one ratio row that links bsite, middlesite and esite under a zzid, with one ratio string
 * for each of the three sites. All seven fields start as "" and are set through plain setters.
 * toString prints every field, and getfilterStr returns "".
 */
package com.qualaro.t9.model;

public class SiteRatio extends BaseModel {

    private String zzid = "";
    private String bsite = "";
    private String middlesite = "";
    private String esite = "";
    /**
     * Ratios are kept exactly as the strings given; nothing here parses them or checks how they
     * relate to each other.
     */
    private String bsiteratio = "";
    private String middlesiteratio = "";
    private String esiteratio = "";

    public String getBsite() {
        return bsite;
    }

    public String getBsiteratio() {
        return bsiteratio;
    }

    public String getEsite() {
        return esite;
    }

    public String getEsiteratio() {
        return esiteratio;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getMiddlesiteratio() {
        return middlesiteratio;
    }

    public String getZzid() {
        return zzid;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setBsiteratio(String bsiteratio) {
        this.bsiteratio = bsiteratio;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setEsiteratio(String esiteratio) {
        this.esiteratio = esiteratio;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setMiddlesiteratio(String middlesiteratio) {
        this.middlesiteratio = middlesiteratio;
    }

    public void setZzid(String zzid) {
        this.zzid = zzid;
    }

    @Override
    public String toString() {
        // The output looks like SiteRatio{zzid='7', bsite='A', ...}, with each value in single
        // quotes; a null value prints as null inside the quotes.
        return "SiteRatio{" +
                "zzid='" + zzid + '\'' +
                ", bsite='" + bsite + '\'' +
                ", middlesite='" + middlesite + '\'' +
                ", esite='" + esite + '\'' +
                ", bsiteratio='" + bsiteratio + '\'' +
                ", middlesiteratio='" + middlesiteratio + '\'' +
                ", esiteratio='" + esiteratio + '\'' +
                '}';
    }

    @Override
    public String getfilterStr() {
        // Always returns "", so these rows supply no filter text.
        return "";
    }
}
