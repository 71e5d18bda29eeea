/*
 * Holds four String fields (bsite, esite, middlesite and wprice), each starting empty with a plain
 * getter and setter. Its getfilterStr override returns an empty string.
 */
package com.qualaro.t9.model;

/*获取干线网点 实体类*/
public class PriceLine extends BaseModel {

    public PriceLine() {
    }

    private String bsite = "";
    private String esite = "";
    private String middlesite = "";
    /**
     * Unlike wprice in PriceAcczx, which starts at "0", this wprice starts empty. Parsing it as a
     * number before it is set fails.
     */
    private String wprice = "";

    public String getBsite() {
        return bsite;
    }

    public String getEsite() {
        return esite;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getWprice() {
        return wprice;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
