/*
 * Holds one route price inquiry: start and end sites, the start and end address split into
 * province, city, area and street, weight and volume prices, document and transport times, and an
 * isSave flag. Prices and times are strings that start as "0", and nothing here parses or checks
 * them. getfilterStr returns an empty string, and toString prints only the non-address fields.
 */
package com.qualaro.t9.wttx.model;

import com.qualaro.t9.model.BaseModel;

//这里是计算价格线路询问信息；
public class LineInformation extends BaseModel {
    /**
     * Kept as an int rather than a boolean, so values other than 1 and 0 can be stored; nothing
     * here restricts it.
     */
    private int isSave = 0;                     //是否保存并且发送出去,1为发送出去，0为未发送出去
    private String tms_code = "";               //标识
    private String bsite = "";                  //始发网点
    private String esite = "";                  //终发网点
    /**
     * The eight address fields have no initial value, so their getters return null until set,
     * unlike the other strings, which start as "" or "0".
     */
    private String pro;                           //始发省
    private String city;                          //始发网点的市
    private String area;                          //始发网点的区
    private String street;                         //始发网点的街道
    private String epro;                           //终点省
    private String ecity;                          //终点网点的市
    private String earea;                          //终点网点的区
    private String estreet;                         //终点网点的街道
    /**
     * Stored as text, so a caller doing arithmetic must parse them and deal with non-numeric input
     * itself.
     */
    private String wprice = "0";                //重件价格
    private String vprice = "0";                //轻泡货
    private String receipt_aging = "0";         //单证时效
    private String transport_aging = "0";       //运输时效

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBsite() {
        return bsite;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    /**
     * The end address accessors use the e prefix, and epro, ecity, earea and estreet mirror pro,
     * city, area and street one for one.
     */
    public String getEarea() {
        return earea;
    }

    public void setEarea(String earea) {
        this.earea = earea;
    }

    public String getEcity() {
        return ecity;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public String getEpro() {
        return epro;
    }

    public void setEpro(String epro) {
        this.epro = epro;
    }

    public String getEsite() {
        return esite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public String getEstreet() {
        return estreet;
    }

    public void setEstreet(String estreet) {
        this.estreet = estreet;
    }

    public String getReceipt_aging() {
        return receipt_aging;
    }

    public void setReceipt_aging(String receipt_aging) {
        this.receipt_aging = receipt_aging;
    }

    public String getTms_code() {
        return tms_code;
    }

    public void setTms_code(String tms_code) {
        this.tms_code = tms_code;
    }

    public String getTransport_aging() {
        return transport_aging;
    }

    public void setTransport_aging(String transport_aging) {
        this.transport_aging = transport_aging;
    }

    public String getVprice() {
        return vprice;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }

    public String getWprice() {
        return wprice;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }

    public int getIsSave() {
        return isSave;
    }

    public void setIsSave(int isSave) {
        this.isSave = isSave;
    }

    @Override
    public String getfilterStr() {
        return "";
    }

    @Override
    public String toString() {
        // Omits the address fields; a new object prints LineInformation{isSave=0, tms_code='',
        // bsite='', esite='', wprice='0', vprice='0', receipt_aging='0', transport_aging='0'}.
        return "LineInformation{" +
                "isSave=" + isSave +
                ", tms_code='" + tms_code + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", wprice='" + wprice + '\'' +
                ", vprice='" + vprice + '\'' +
                ", receipt_aging='" + receipt_aging + '\'' +
                ", transport_aging='" + transport_aging + '\'' +
                '}';
    }
}
