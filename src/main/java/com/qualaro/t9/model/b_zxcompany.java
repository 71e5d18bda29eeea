/*
 * Holds one group record with an id, the group name in zxzname, a zxzcy string, the owning
 * customer's name, a remark, the creator, two site fields and a number. toString returns the group
 * name, so its text form shows that name, while getfilterStr always returns an empty string.
 */
package com.qualaro.t9.model;

/**
 * @describe: zxzname属性保存组名称
 */
public class b_zxcompany extends BaseModel {
    private String id;
    private String zxzcy;
    private String cname = "";//所在客户名称
    private String remark = "";
    private String createby = "";
    private String zxzname;//组名称
    private String bsite;
    private String site = "";
    private String webid = "";//编号

    public String getBsite() {
        return bsite;
    }

    public String getCname() {
        return cname;
    }

    public String getCreateby() {
        return createby;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getSite() {
        return site;
    }

    public String getWebid() {
        return webid;
    }

    public String getZxzcy() {
        return zxzcy;
    }

    public String getZxzname() {
        return zxzname;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    public void setZxzcy(String zxzcy) {
        this.zxzcy = zxzcy;
    }

    public void setZxzname(String zxzname) {
        this.zxzname = zxzname;
    }

    /**
     * zxzname has no initializer, so this returns null until setZxzname is called, unlike cname,
     * remark and the other fields that start as "".
     */
    @Override
    public String toString() {
        return zxzname;
    }

    /**
     * Returns "" rather than null, so a caller gets an empty, non-null filter string for every
     * group.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
