/*
 * Holds one site record in private fields with getters and setters, and converts to text as just
 * its site value. Strings default to "", and the floats and backday1 default to zero.
 */
package com.qualaro.t9.model;

public class MiddleSite extends BaseModel {
    /**
     * accbili and eaccbili are float primitives and cannot be null; an unset value reads as 0.0.
     */
    private float accbili;
    private String area="";
    private int backday1;
    private String city="";
    private float eaccbili;
    private String easycode="";
    /**
     * Both price fields are strings defaulting to "0" rather than "", so parsing an untouched
     * instance gives zero instead of failing.
     */
    private String outvolumnprice="0";
    private String outweightprice="0";
    private String parentsite="";
    private String sheng="";
    private String site="";
    private String tel="";

    public float getAccbili() {
        return accbili;
    }

    public String getArea() {
        return area;
    }

    public int getBackday1() {
        return backday1;
    }

    public String getCity() {
        return city;
    }

    public float getEaccbili() {
        return eaccbili;
    }

    public String getEasycode() {
        return easycode;
    }

    public String getOutvolumnprice() {
        return outvolumnprice;
    }

    public String getOutweightprice() {
        return outweightprice;
    }

    public String getParentsite() {
        return parentsite;
    }

    public String getSheng() {
        return sheng;
    }

    public String getSite() {
        return site;
    }

    public String getTel() {
        return tel;
    }

    public void setAccbili(float accbili) {
        this.accbili = accbili;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBackday1(int backday1) {
        this.backday1 = backday1;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEaccbili(float eaccbili) {
        this.eaccbili = eaccbili;
    }

    public void setEasycode(String easycode) {
        this.easycode = easycode;
    }

    public void setOutvolumnprice(String outvolumnprice) {
        this.outvolumnprice = outvolumnprice;
    }

    public void setOutweightprice(String outweightprice) {
        this.outweightprice = outweightprice;
    }

    public void setParentsite(String parentsite) {
        this.parentsite = parentsite;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    /**
     * setSite also changes what toString returns.
     */
    public void setSite(String site) {
        this.site = site;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Returns site alone, so any string conversion of an instance shows only that field. After
     * setSite(null), this returns null.
     */
    @Override
    public String toString() {
        return site ;
    }

    /**
     * Returns "" whatever the field values are.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
