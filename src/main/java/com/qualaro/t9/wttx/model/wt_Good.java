/*
 * Carries one record of thirty-one text fields between code that fills it through setters and code
 * that reads it through getters. Nothing is computed, validated or converted along the way.
 * Measurements, quantities and dates are all kept as strings, so any parsing, unit handling or
 * formatting happens in the calling code. Every field starts as "" and the BaseModel filter hook
 * returns null.
 */
package com.qualaro.t9.wttx.model;

import com.qualaro.t9.model.BaseModel;

public class wt_Good  extends BaseModel {


	/**
	 * These fields have no access modifier, so any class in this package can read or overwrite
	 * them directly, bypassing the accessors. Each begins as "", so an unset value reads as empty
	 * rather than null.
	 */
	String billdate="";
	String gid ="";
	String sendtype ="";
	String isopen ="";
	String openid ="";
	String sendprovince ="";
	String sendcity ="";
	String sendarea ="";
	String sendaddress ="";
	String arrivedprovince ="";
	String arrivedcity ="";
	String arrivedarea ="";
	String arrivedaddress ="";
	String cargo ="";
	String content ="";
	/**
	 * weight, capacity, qty, len, width and height are plain text. No numeric range or unit is
	 * enforced, so a value such as "12.5" is returned exactly as it was set, and a non-numeric
	 * value is accepted just the same.
	 */
	String weight ="";
	String capacity ="";
	String man ="";
	String mb ="";
	String packages ="";
	String surplusdate ="";
	String qty ="";
	String acctype ="";
	String enddata ="";
	String remark ="";
	String vehicletype ="";
	String usedate ="";
	String len ="";
	String width ="";
	String height ="";
	String id ="";


	/************公有方法**********************/
    public String getAcctype() {
        return acctype;
    }

    public String getArrivedaddress() {
        return arrivedaddress;
    }

    public String getArrivedarea() {
        return arrivedarea;
    }

    public String getArrivedcity() {
        return arrivedcity;
    }

    public String getArrivedprovince() {
        return arrivedprovince;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getCargo() {
        return cargo;
    }

    public String getContent() {
        return content;
    }

    public String getEnddata() {
        return enddata;
    }

    public String getGid() {
        return gid;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getIsopen() {
        return isopen;
    }

    public String getLen() {
        return len;
    }

    public String getMan() {
        return man;
    }

    public String getMb() {
        return mb;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPackages() {
        return packages;
    }

    public String getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }

    public String getSendaddress() {
        return sendaddress;
    }

    public String getSendarea() {
        return sendarea;
    }

    public String getSendcity() {
        return sendcity;
    }

    public String getSendprovince() {
        return sendprovince;
    }

    public String getSendtype() {
        return sendtype;
    }

    public String getSurplusdate() {
        return surplusdate;
    }

    public String getUsedate() {
        return usedate;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public String getWeight() {
        return weight;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Setters assign without checks, so the order of calls does not matter and a later set of the
     * same field replaces the earlier value.
     */
    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setArrivedaddress(String arrivedaddress) {
        this.arrivedaddress = arrivedaddress;
    }

    public void setArrivedarea(String arrivedarea) {
        this.arrivedarea = arrivedarea;
    }

    public void setArrivedcity(String arrivedcity) {
        this.arrivedcity = arrivedcity;
    }

    public void setArrivedprovince(String arrivedprovince) {
        this.arrivedprovince = arrivedprovince;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnddata(String enddata) {
        this.enddata = enddata;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSendaddress(String sendaddress) {
        this.sendaddress = sendaddress;
    }

    public void setSendarea(String sendarea) {
        this.sendarea = sendarea;
    }

    public void setSendcity(String sendcity) {
        this.sendcity = sendcity;
    }

    public void setSendprovince(String sendprovince) {
        this.sendprovince = sendprovince;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public void setSurplusdate(String surplusdate) {
        this.surplusdate = surplusdate;
    }

    public void setUsedate(String usedate) {
        this.usedate = usedate;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Returns null rather than building a filter string from any of the fields above.
     */
    @Override
	public String getfilterStr() {
		return null;
	}

}
