/*
 * Holds 31 String fields. They describe a start and an end location, each given as site, sheng,
 * city and area, plus a middlesite, a minimum charge, three qtyprice values and paired tj and zl
 * fields. Every field starts empty and has a plain getter and setter, and no parsing or price
 * calculation happens here.
 */
package com.qualaro.t9.model;

/*配载小车获取价格 实体类*/
public class PriceFreight extends BaseModel {

    /**
     * Leaves every field at its empty-string initializer.
     */
    public PriceFreight() {
    }

    private String id = "";
    private String aging = "";
    private String transneed = "";
    /*始发网点*/
    private String bsite = "";
    /*始发城市*/
    private String bcity = "";
    /*终点网点*/
    private String esite = "";
    /*终点城市*/
    private String ecity = "";
    /*最低一票*/
    private String accmin = "";
    /**
     * Unlike PriceAcczx, whose qtyprice fields start at "0", these three start empty. Parsing them
     * as numbers on a fresh instance throws NumberFormatException.
     */
    private String qtyprice1 = "";
    private String qtyprice2 = "";
    private String qtyprice3 = "";
    private String barea = "";
    private String earea = "";
    /**
     * isDirect is a String, not a boolean, so its accessor is getIsDirect and the bean property is
     * isDirect. Any text can be stored in it.
     */
    private String isDirect = "";
    private String bsheng = "";
    private String esheng = "";
    /**
     * The tj fields come in _zd/_bz pairs for 1, 2, 3, 4 and 7, and the zl fields for 1 and 7
     * only. There are no fields for the numbers in between. Each member of a pair is set on its
     * own, so one can be filled while its partner stays empty.
     */
    private String tj1_zd = "";
    private String tj1_bz = "";
    private String tj2_zd = "";
    private String tj2_bz = "";
    private String tj3_zd = "";
    private String tj3_bz = "";
    private String tj4_zd = "";
    private String tj4_bz = "";
    private String zl1_zd = "";
    private String zl1_bz = "";
    private String zl7_zd = "";
    private String zl7_bz = "";
    /**
     * middlesite is independent of bsite and esite. Nothing here checks that the three differ or
     * that they form a route.
     */
    private String middlesite = "";
    private String tj7_zd = "";
    private String tj7_bz = "";

    /**
     * Getters return the stored strings unchanged. An empty result means either the setter was
     * never called or it was given an empty string.
     */
    public String getAccmin() {
        return accmin;
    }

    public String getAging() {
        return aging;
    }

    public String getBarea() {
        return barea;
    }

    public String getBcity() {
        return bcity;
    }

    public String getBsheng() {
        return bsheng;
    }

    public String getBsite() {
        return bsite;
    }

    public String getEarea() {
        return earea;
    }

    public String getEcity() {
        return ecity;
    }

    public String getEsheng() {
        return esheng;
    }

    public String getEsite() {
        return esite;
    }

    public String getId() {
        return id;
    }

    public String getIsDirect() {
        return isDirect;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getQtyprice1() {
        return qtyprice1;
    }

    public String getQtyprice2() {
        return qtyprice2;
    }

    public String getQtyprice3() {
        return qtyprice3;
    }

    public String getTj1_bz() {
        return tj1_bz;
    }

    public String getTj1_zd() {
        return tj1_zd;
    }

    public String getTj2_bz() {
        return tj2_bz;
    }

    public String getTj2_zd() {
        return tj2_zd;
    }

    public String getTj3_bz() {
        return tj3_bz;
    }

    public String getTj3_zd() {
        return tj3_zd;
    }

    public String getTj4_bz() {
        return tj4_bz;
    }

    public String getTj4_zd() {
        return tj4_zd;
    }

    public String getTj7_bz() {
        return tj7_bz;
    }

    public String getTj7_zd() {
        return tj7_zd;
    }

    public String getTransneed() {
        return transneed;
    }

    public String getZl1_bz() {
        return zl1_bz;
    }

    public String getZl1_zd() {
        return zl1_zd;
    }

    public String getZl7_bz() {
        return zl7_bz;
    }

    public String getZl7_zd() {
        return zl7_zd;
    }

    /**
     * Setters accept any string, including null. After a null is stored, the matching getter
     * returns null instead of the empty default.
     */
    public void setAccmin(String accmin) {
        this.accmin = accmin;
    }

    public void setAging(String aging) {
        this.aging = aging;
    }

    public void setBarea(String barea) {
        this.barea = barea;
    }

    public void setBcity(String bcity) {
        this.bcity = bcity;
    }

    public void setBsheng(String bsheng) {
        this.bsheng = bsheng;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setEarea(String earea) {
        this.earea = earea;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public void setEsheng(String esheng) {
        this.esheng = esheng;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDirect(String isDirect) {
        this.isDirect = isDirect;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setQtyprice1(String qtyprice1) {
        this.qtyprice1 = qtyprice1;
    }

    public void setQtyprice2(String qtyprice2) {
        this.qtyprice2 = qtyprice2;
    }

    public void setQtyprice3(String qtyprice3) {
        this.qtyprice3 = qtyprice3;
    }

    public void setTj1_bz(String tj1_bz) {
        this.tj1_bz = tj1_bz;
    }

    public void setTj1_zd(String tj1_zd) {
        this.tj1_zd = tj1_zd;
    }

    public void setTj2_bz(String tj2_bz) {
        this.tj2_bz = tj2_bz;
    }

    public void setTj2_zd(String tj2_zd) {
        this.tj2_zd = tj2_zd;
    }

    public void setTj3_bz(String tj3_bz) {
        this.tj3_bz = tj3_bz;
    }

    public void setTj3_zd(String tj3_zd) {
        this.tj3_zd = tj3_zd;
    }

    public void setTj4_bz(String tj4_bz) {
        this.tj4_bz = tj4_bz;
    }

    public void setTj4_zd(String tj4_zd) {
        this.tj4_zd = tj4_zd;
    }

    public void setTj7_bz(String tj7_bz) {
        this.tj7_bz = tj7_bz;
    }

    public void setTj7_zd(String tj7_zd) {
        this.tj7_zd = tj7_zd;
    }

    public void setTransneed(String transneed) {
        this.transneed = transneed;
    }

    public void setZl1_bz(String zl1_bz) {
        this.zl1_bz = zl1_bz;
    }

    public void setZl1_zd(String zl1_zd) {
        this.zl1_zd = zl1_zd;
    }

    public void setZl7_bz(String zl7_bz) {
        this.zl7_bz = zl7_bz;
    }

    public void setZl7_zd(String zl7_zd) {
        this.zl7_zd = zl7_zd;
    }

    /**
     * Returns an empty string, matching PriceAcczx, PriceCustomer and PriceLine.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
