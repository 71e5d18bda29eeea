/*
 * Holds one record as plain text fields on top of BaseModel. Every field starts as an empty
 * string, and each getter or setter reads or writes exactly one field with no checks or
 * conversion. The filter hook inherited from BaseModel yields null here.
 */
package com.qualaro.t9.wttx.model;

import com.qualaro.t9.model.BaseModel;

public class news extends BaseModel {


    /**
     * Every field defaults to "" rather than null, so a new object returns empty strings until a
     * setter stores something else, which may itself be null.
     */
    private String hyid = "";
    private String ParentID = "";
    private String RegionLevel = "";
    private String plman = "";
    private String pldate = "";
    private String msg = "";
    private String receiveman = "";
    private String isread = "";
    private String id = "";


    /************公有方法**********************/

    public String getHyid() {
        return hyid;
    }

    public String getId() {
        return id;
    }

    public String getIsread() {
        return isread;
    }

    public String getMsg() {
        return msg;
    }

    public String getParentID() {
        return ParentID;
    }

    public String getPldate() {
        return pldate;
    }

    public String getPlman() {
        return plman;
    }

    public String getReceiveman() {
        return receiveman;
    }

    public String getRegionLevel() {
        return RegionLevel;
    }

    public void setHyid(String hyid) {
        this.hyid = hyid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public void setPldate(String pldate) {
        this.pldate = pldate;
    }

    public void setPlman(String plman) {
        this.plman = plman;
    }

    public void setReceiveman(String receiveman) {
        this.receiveman = receiveman;
    }

    public void setRegionLevel(String regionLevel) {
        RegionLevel = regionLevel;
    }

    /**
     * Returns null rather than building a filter string from any field.
     */
    @Override
    public String getfilterStr() {
        return null;
    }

}
