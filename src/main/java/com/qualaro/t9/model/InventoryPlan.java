/*
 * Holds one inventory plan as strings that default to empty: batch number, creator, creation date,
 * sending and arrival sites, web id, state and count type. It gives three text forms of itself.
 * searchTextMatching returns a full labelled dump, toString returns a short two-line label, and
 * getfilterStr returns null.
 */
package com.qualaro.t9.model;

public class InventoryPlan extends BaseModel {

    private String inoneflag = "";     //批次号

    private String createby = "";      //创建人

    private String createdate = "";    //创建日期

    private String bsite = "";         //发站

    private String esite = "";         //到站

    private String webid = "";

    private String state = "";         //状态

    private String pktype = "";        //盘点类型

    public String getBsite() {
        return bsite;
    }

    public String getCreateby() {
        return createby;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getEsite() {
        return esite;
    }

    public String getInoneflag() {
        return inoneflag;
    }

    public String getPktype() {
        return pktype;
    }

    public String getState() {
        return state;
    }

    public String getWebid() {
        return webid;
    }



    /**
     * Joins all eight fields with their names, for example InventoryPlan{inoneflag='P1',
     * createby='a', ...}; a null field shows as the text null.
     */
    @Override
    public String searchTextMatching () {
        return "InventoryPlan{" +
                "inoneflag='" + inoneflag + '\'' +
                ", createby='" + createby + '\'' +
                ", createdate='" + createdate + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", webid='" + webid + '\'' +
                ", state='" + state + '\'' +
                ", pktype='" + pktype + '\'' +
                '}';
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setInoneflag(String inoneflag) {
        this.inoneflag = inoneflag;
    }

    public void setPktype(String pktype) {
        this.pktype = pktype;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    /**
     * Shows only the batch, creator and count type on two lines, for example "批次:P1
     * 创建人:a\n盘库类型:full"; the other fields are left out.
     */
    @Override
    public String toString() {
        return "批次:" + inoneflag + "  创建人:" + createby + "\n" +
                "盘库类型:" + pktype;
    }

    /**
     * Returns null, not an empty string, so a caller must check for null before using the result.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
