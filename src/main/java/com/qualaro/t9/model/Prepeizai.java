/*
 * Holds six String values, each defaulting to the empty string, with plain getters and setters and
 * no checks. Unlike the other models here, it does not extend BaseModel.
 */
package com.qualaro.t9.model;

/*获取配载前判断 实体类*/
public class Prepeizai {
    /**
     * The fields have package access. Other classes in com.qualaro.t9.model can read or write them
     * directly without going through the setters.
     */
    String flag = "";
    String billdate = "";
    String createby = "";
    String bsite = "";
    String unit = "";
    String esite = "";

    public String getBilldate() {
        return billdate;
    }

    public String getBsite() {
        return bsite;
    }

    public String getCreateby() {
        return createby;
    }

    public String getEsite() {
        return esite;
    }

    public String getFlag() {
        return flag;
    }

    public String getUnit() {
        return unit;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
