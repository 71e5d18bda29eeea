/*
 * Holds one site record: location, line, contact and pickup fields, plus price, ratio and
 * coordinate values, all kept as strings. The constructor names the table "Site" and clears the
 * first group of fields to "", so every getter on a fresh object returns "" rather than null.
 * toString returns bsite, and getfilterStr always returns "".
 */
package com.qualaro.t9.model;

public class Site extends BaseModel {

    /**
     * These twelve fields have no initialisers and would start as null, so the constructor sets
     * each one to "".
     */
    private String sheng, city, area, linecode, line, bsite, code, tel, mb, fetchaddr, fetchtel, fetchmb;
    /**
     * Prices, ratios and coordinates are stored as text with no parsing or range check, so any
     * numeric validation is left to the caller.
     */
    private String fax ="", zzWeightPrice = "",zzVolumePrice = "",man = "",lat = "",lng = "",accshengnei_bili = "",accshengwai_bili = "",isfbcentre = "",easycode = "";

    public Site() {
        TableName = "Site";
        // Each assignment replaces a null default with ""; dropping one would make that getter
        // return null on a new object.
        sheng	="";
        city	="";
        area	="";
        linecode="";
        line	="";
        bsite	="";
        code	="";
        tel		="";
        mb		="";
        fetchaddr="";
        fetchtel	="";
        fetchmb	="";
        fax		="";
    }

    public String getAccshengnei_bili() {
        return accshengnei_bili;
    }

    public String getAccshengwai_bili() {
        return accshengwai_bili;
    }

    public String getArea() {
        return area;
    }

    public String getBsite() {
        return bsite;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getEasycode() {
        return easycode;
    }

    public String getFax() {
        return fax;
    }

    public String getFetchaddr() {
        return fetchaddr;
    }

    public String getFetchmb() {
        return fetchmb;
    }

    public String getFetchtel() {
        return fetchtel;
    }

    public String getIsfbcentre() {
        return isfbcentre;
    }

    public String getLat() {
        return lat;
    }

    public String getLine() {
        return line;
    }

    public String getLinecode() {
        return linecode;
    }

    public String getLng() {
        return lng;
    }

    public String getMan() {
        return man;
    }

    public String getMb() {
        return mb;
    }

    public String getSheng() {
        return sheng;
    }

    public String getTel() {
        return tel;
    }

    public String getZzVolumePrice() {
        return zzVolumePrice;
    }

    public String getZzWeightPrice() {
        return zzWeightPrice;
    }

    /**
     * Setters store values as given; passing null puts back the null that the constructor cleared.
     */
    public void setAccshengnei_bili(String accshengnei_bili) {
        this.accshengnei_bili = accshengnei_bili;
    }

    public void setAccshengwai_bili(String accshengwai_bili) {
        this.accshengwai_bili = accshengwai_bili;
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

    public void setCode(String code) {
        this.code = code;
    }

    public void setEasycode(String easycode) {
        this.easycode = easycode;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFetchaddr(String fetchaddr) {
        this.fetchaddr = fetchaddr;
    }

    public void setFetchmb(String fetchmb) {
        this.fetchmb = fetchmb;
    }

    public void setFetchtel(String fetchtel) {
        this.fetchtel = fetchtel;
    }

    public void setIsfbcentre(String isfbcentre) {
        this.isfbcentre = isfbcentre;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setLinecode(String linecode) {
        this.linecode = linecode;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setZzVolumePrice(String zzVolumePrice) {
        this.zzVolumePrice = zzVolumePrice;
    }

    public void setZzWeightPrice(String zzWeightPrice) {
        this.zzWeightPrice = zzWeightPrice;
    }

    @Override
    public String toString() {
        // The site's text form is its bsite value, which is "" on a fresh object, so that is what
        // appears wherever the object is converted with toString.
        return bsite;
    }

    @Override
    public String getfilterStr() {
        // Always returns "", so sites supply no filter text.
        return "";
    }
}
