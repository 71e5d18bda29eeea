/*
 * Holds one record as plain string properties with getters and setters, extending BaseModel and
 * supplying its getfilterStr hook. Every field starts as an empty string, so a new bean reads ""
 * everywhere rather than null. Values that look like dates or quantities are stored as text with
 * no parsing or validation, so any conversion is left to the code that fills or reads the bean.
 */
package com.qualaro.t9.model;

public class KaidanRecordBean extends BaseModel {
    /**
     * Each field here is initialised to "", so its getter returns an empty string until a setter
     * runs; a setter given null stores null, and the getter then returns null.
     */
    private String id = "";
    private String drivername = "";
    /**
     * Date values are kept as text in whatever format the caller supplies; nothing in this class
     * parses or compares them.
     */
    private String drivingdate = "";
    private String carcode = "";
    private String carstate = "";
    private String customer = "";
    private String goods = "";
    /**
     * weight and volume are strings, so any arithmetic on them needs parsing by the caller, which
     * must also handle the "" default.
     */
    private String weight = "";
    private String volume = "";
    private String bsite = "";
    private String esite = "";
    private String loaddate = "";
    private String startdate = "";
    private String unloaddate = "";
    private String carmaintain = "";
    private String caroil = "";
    private String createtime = "";
    private String updatetime = "";
    private String createby = "";

    public String getBsite() {
        return bsite;
    }

    public String getCarcode() {
        return carcode;
    }

    public String getCarmaintain() {
        return carmaintain;
    }

    public String getCaroil() {
        return caroil;
    }

    public String getCarstate() {
        return carstate;
    }

    public String getCreateby() {
        return createby;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCustomer() {
        return customer;
    }

    public String getDrivername() {
        return drivername;
    }

    public String getDrivingdate() {
        return drivingdate;
    }

    public String getEsite() {
        return esite;
    }

    public String getGoods() {
        return goods;
    }

    public String getId() {
        return id;
    }

    public String getLoaddate() {
        return loaddate;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getUnloaddate() {
        return unloaddate;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getVolume() {
        return volume;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters assign the argument directly, with no trimming, null check or validation; every
     * setter below works the same way.
     */
    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

    public void setCarmaintain(String carmaintain) {
        this.carmaintain = carmaintain;
    }

    public void setCaroil(String caroil) {
        this.caroil = caroil;
    }

    public void setCarstate(String carstate) {
        this.carstate = carstate;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public void setDrivingdate(String drivingdate) {
        this.drivingdate = drivingdate;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoaddate(String loaddate) {
        this.loaddate = loaddate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setUnloaddate(String unloaddate) {
        this.unloaddate = unloaddate;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns null rather than an empty string, so a caller that concatenates, compares or calls
     * methods on the result must check for null first.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
