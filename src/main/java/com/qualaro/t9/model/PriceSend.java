/*
 * Carries one start-price and surcharge record keyed by bsite, esite and a chain of place fields,
 * all as text with plain accessors. Each price comes in four numbered tiers, a _zd set and a _qb
 * set, alongside km and a minkm/maxkm pair. Every field starts as an empty string, and no value is
 * parsed, rounded or cross-checked here. getfilterStr always returns an empty string.
 */
package com.qualaro.t9.model;

/**
 * 功能描述：起步价与加收费列表
 */
public class PriceSend extends BaseModel {
    private String id = "";
    private String bsite = "";
    private String esite = "";
    private String sheng = "";
    private String city = "";
    private String area = "";
    private String town = "";
    /**
     * The four _zd fields share their numbering with the four _qb fields below, but nothing in the
     * code links them, so each tier of each set is written separately.
     */
    private String zl1_zd = "";  //中段区间1价格
    private String zl2_zd = "";
    private String zl3_zd = "";
    private String zl4_zd = "";
    /**
     * km is text, not a number; an empty string is its unset state, so code that reads it has to
     * handle "" before converting it.
     */
    private String km = "";   //起步公里数
    private String zl1_qb = ""; //起步价格
    private String zl2_qb = "";
    private String zl3_qb = "";
    private String zl4_qb = "";
    /**
     * minkm and maxkm are set independently and never compared here, so an instance may hold a
     * minkm larger than maxkm, or only one of the two.
     */
    private String minkm = "";
    private String maxkm = "";

    public String getArea() {
        return area;
    }

    public String getBsite() {
        return bsite;
    }

    public String getCity() {
        return city;
    }

    public String getEsite() {
        return esite;
    }

    public String getId() {
        return id;
    }

    public String getKm() {
        return km;
    }

    public String getMaxkm() {
        return maxkm;
    }

    public String getMinkm() {
        return minkm;
    }

    public String getSheng() {
        return sheng;
    }

    public String getTown() {
        return town;
    }

    public String getZl1_qb() {
        return zl1_qb;
    }

    public String getZl1_zd() {
        return zl1_zd;
    }

    public String getZl2_qb() {
        return zl2_qb;
    }

    public String getZl2_zd() {
        return zl2_zd;
    }

    public String getZl3_qb() {
        return zl3_qb;
    }

    public String getZl3_zd() {
        return zl3_zd;
    }

    public String getZl4_qb() {
        return zl4_qb;
    }

    public String getZl4_zd() {
        return zl4_zd;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setId(String id) {
        this.id = id;

    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setMaxkm(String maxkm) {
        this.maxkm = maxkm;
    }

    public void setMinkm(String minkm) {
        this.minkm = minkm;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setZl1_qb(String zl1_qb) {
        this.zl1_qb = zl1_qb;
    }

    public void setZl1_zd(String zl1_zd) {
        this.zl1_zd = zl1_zd;
    }

    public void setZl2_qb(String zl2_qb) {
        this.zl2_qb = zl2_qb;
    }

    public void setZl2_zd(String zl2_zd) {
        this.zl2_zd = zl2_zd;
    }

    public void setZl3_qb(String zl3_qb) {
        this.zl3_qb = zl3_qb;
    }

    public void setZl3_zd(String zl3_zd) {
        this.zl3_zd = zl3_zd;
    }

    public void setZl4_qb(String zl4_qb) {
        this.zl4_qb = zl4_qb;
    }

    public void setZl4_zd(String zl4_zd) {
        this.zl4_zd = zl4_zd;
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
