/*
 * Holds one transfer-price detail row: the destination site, the transfer site and two prices. All
 * of them are text starting at an empty string, with plain accessors.
 */
package com.qualaro.t9.model;

/**
 * 功能描述：中转价明细列表
 */
public class PriceZhongZhuan extends BaseModel {
    private String id = "";
    private String esite = "";//目的站
    private String middlesite = "";//中转站
    private String wprice = "";//物品运费价格
    private String vprice = "";//体积运费价格

    /**
     * Lists id, esite, middlesite and wprice but not vprice; with default values it yields
     * PriceZhongZhuan{id='', esite='', middlesite='', wprice=''}.
     */
    @Override
    public String toString() {
        return "PriceZhongZhuan{" +
                "id='" + id + '\'' +
                ", esite='" + esite + '\'' +
                ", middlesite='" + middlesite + '\'' +
                ", wprice='" + wprice + '\'' +
                '}';
    }

    public String getEsite() {
        return esite;
    }

    public String getId() {
        return id;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getVprice() {
        return vprice;
    }

    public String getWprice() {
        return wprice;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }

    /**
     * Returns an empty string rather than null.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
