/*
 * Holds one shipper record as a flat set of string and integer fields, read and written through
 * plain getters and setters and serialisable as a whole. The constructor sets the inherited table
 * name, so every instance is tied to "b_shipper". Three methods turn the record into text.
 * toString gives only the name. getfilterStr builds a three-line summary of VIP number, shipper
 * name, phone, usual product and address, and its phone label depends on the app edition.
 * searchTextMatching dumps every field into one string. Except for getAddress, each getter returns
 * whatever was last stored, including null.
 */
package com.qualaro.t9.model;

import android.text.TextUtils;

import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;

import java.io.Serializable;

public class Shipper extends Person implements Serializable {

    /**
     * Every string starts as "" rather than null, so a getter for a field that was never filled
     * returns an empty value; passing null to a setter undoes that.
     */
    private String acchuikouprice = "", acczxprice = "", qiankuanday= "", qiankuanrmb= "", parentid= "", qtyprice= "";
    private String wprice= "", vprice= "", field= "", accqk= "", accqktype= "", acctype= "", id= "", remark= "";
    /**
     * The integer fields default to 0 until set; apart from their getters and searchTextMatching,
     * nothing in this class reads them.
     */
    private int cansms=0, stopfukuan=0, IsHideConsigessInfo=0;

    
    /**
     * mb and tel feed the phone line of getfilterStr, address feeds its last line, and cname is
     * also what toString returns.
     */
    private String esite = "", guige = "", webid = "", man = "", email = "", billdate = "", cname = "", cgroup = "", tel = "";
    private String mb = "", bsite = "", address = "", modifydate = "", bankcode = "", bankname = "", bankman = "", product = "";
    private String packages = "", yewuyuan = "", easycode = "", cid = "", shipperId="";
    /**
     * Sets the inherited TableName to "b_shipper" for each new instance; this class never
     * reassigns it.
     */
    public Shipper() {
        TableName = "b_shipper";
    }

    public String getAcchuikouprice() {
        return acchuikouprice;
    }

    public String getAccqk() {
        return accqk;
    }

    public String getAccqktype() {
        return accqktype;
    }

    public String getAcctype() {
        return acctype;
    }

    public String getAcczxprice() {
        return acczxprice;
    }

    @Override
    public String getAddress() {
        // TextUtils.isEmpty treats null and "" alike, so this getter never returns null even after
        // setAddress(null), and the address line of getfilterStr then shows nothing instead of the
        // text null.
        return TextUtils.isEmpty(address) ? "" : address;
    }

    public String getBankcode() {
        return bankcode;
    }

    public String getBankman() {
        return bankman;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBsite() {
        return bsite;
    }

    public int getCansms() {
        return cansms;
    }

    @Override
    public String getCgroup() {
        return cgroup;
    }

    public String getCid() {
        return cid;
    }

    @Override
    public String getCname() {
        return cname;
    }

    @Override
    public String getEasycode() {
        return easycode;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String getEsite() {
        return esite;
    }

    public String getField() {
        return field;
    }

    public String getGuige() {
        return guige;
    }

    public String getId() {
        return id;
    }

    public int getIsHideConsigessInfo() {
        return IsHideConsigessInfo;
    }

    @Override
    public String getMan() {
        return man;
    }

    @Override
    public String getMb() {
        return mb;
    }

    @Override
    public String getModifydate() {
        return modifydate;
    }

    @Override
    public String getPackages() {
        return packages;
    }

    public String getParentid() {
        return parentid;
    }

    @Override
    public String getProduct() {
        return product;
    }

    public String getQiankuanday() {
        return qiankuanday;
    }

    public String getQiankuanrmb() {
        return qiankuanrmb;
    }

    public String getQtyprice() {
        return qtyprice;
    }

    public String getRemark() {
        return remark;
    }

    public String getShipperId() {
        return shipperId;
    }

    public int getStopfukuan() {
        return stopfukuan;
    }

    @Override
    public String getTel() {
        return tel;
    }

    public String getVprice() {
        return vprice;
    }

    public String getWebid() {
        return webid;
    }

    public String getWprice() {
        return wprice;
    }

    @Override
    public String getYewuyuan() {
        return yewuyuan;
    }


    @Override
    public String toString() {
        // Any code that turns this object into text through toString gets the name alone, not the
        // phone or address; this is null if setCname(null) was called.
        return cname;
    }

    @Override
    public String getfilterStr() {
        String filterStr;
        // The phone value falls back: a non-empty mb always wins, and only when mb is exactly ""
        // is tel shown, e.g. mb "" with tel "5550100" gives 电话:5550100. mb must not be null here,
        // since equals is called on it.
        filterStr = "vip号:" + getCid() + "    发货人:" + getCname() + "\n电话:" + (getMb().equals("")?getTel():getMb()) + "     常发品名:" + getProduct() + "\n地址:" + getAddress();
        // In the C9 edition the string is rebuilt from the same fields and layout with only the
        // phone label changed from 电话 to 手机, so the first assignment is simply replaced.
        if(MenuManager.edition == InputMode.C9)
            filterStr = "vip号:" + getCid() + "    发货人:" + getCname() + "\n手机:" + (getMb().equals("")?getTel():getMb()) + "     常发品名:" + getProduct() + "\n地址:" + getAddress();
        return filterStr;
    }
    /**
     * Each setter stores the value as given, with no trimming, validation or null check.
     */
    public void setAcchuikouprice(String acchuikouprice) {
        this.acchuikouprice = acchuikouprice;
    }

    public void setAccqk(String accqk) {
        this.accqk = accqk;
    }

    public void setAccqktype(String accqktype) {
        this.accqktype = accqktype;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAcczxprice(String acczxprice) {
        this.acczxprice = acczxprice;
    }

    /**
     * A null stored here is hidden by getAddress, but the other getters do not hide null in the
     * same way.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public void setBankman(String bankman) {
        this.bankman = bankman;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setCansms(int cansms) {
        this.cansms = cansms;
    }

    public void setCgroup(String cgroup) {
        this.cgroup = cgroup;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setEasycode(String easycode) {
        this.easycode = easycode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsHideConsigessInfo(int isHideConsigessInfo) {
        IsHideConsigessInfo = isHideConsigessInfo;
    }

    @Override
    public void setMan(String man) {
        this.man = man;
    }

    /**
     * Setting mb to "" makes getfilterStr show tel in its place.
     */
    public void setMb(String mb) {
        this.mb = mb;
    }

    @Override
    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQiankuanday(String qiankuanday) {
        this.qiankuanday = qiankuanday;
    }

    public void setQiankuanrmb(String qiankuanrmb) {
        this.qiankuanrmb = qiankuanrmb;
    }

    public void setQtyprice(String qtyprice) {
        this.qtyprice = qtyprice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setStopfukuan(int stopfukuan) {
        this.stopfukuan = stopfukuan;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }

    public void setYewuyuan(String yewuyuan) {
        this.yewuyuan = yewuyuan;
    }

    @Override
    public String searchTextMatching() {
        // Builds a "Shipper{name='value', ...}" string of every field in declaration order, so
        // matching against this text covers all fields, including the price, bank and id fields
        // that getfilterStr leaves out; a null field appears as the text null.
        return "Shipper{" +
                "acchuikouprice='" + acchuikouprice + '\'' +
                ", acczxprice='" + acczxprice + '\'' +
                ", qiankuanday='" + qiankuanday + '\'' +
                ", qiankuanrmb='" + qiankuanrmb + '\'' +
                ", parentid='" + parentid + '\'' +
                ", qtyprice='" + qtyprice + '\'' +
                ", wprice='" + wprice + '\'' +
                ", vprice='" + vprice + '\'' +
                ", field='" + field + '\'' +
                ", accqk='" + accqk + '\'' +
                ", accqktype='" + accqktype + '\'' +
                ", acctype='" + acctype + '\'' +
                ", id='" + id + '\'' +
                ", remark='" + remark + '\'' +
                ", cansms=" + cansms +
                ", stopfukuan=" + stopfukuan +
                ", IsHideConsigessInfo=" + IsHideConsigessInfo +
                ", esite='" + esite + '\'' +
                ", guige='" + guige + '\'' +
                ", webid='" + webid + '\'' +
                ", man='" + man + '\'' +
                ", email='" + email + '\'' +
                ", billdate='" + billdate + '\'' +
                ", cname='" + cname + '\'' +
                ", cgroup='" + cgroup + '\'' +
                ", tel='" + tel + '\'' +
                ", mb='" + mb + '\'' +
                ", bsite='" + bsite + '\'' +
                ", address='" + address + '\'' +
                ", modifydate='" + modifydate + '\'' +
                ", bankcode='" + bankcode + '\'' +
                ", bankname='" + bankname + '\'' +
                ", bankman='" + bankman + '\'' +
                ", product='" + product + '\'' +
                ", packages='" + packages + '\'' +
                ", yewuyuan='" + yewuyuan + '\'' +
                ", easycode='" + easycode + '\'' +
                ", cid='" + cid + '\'' +
                ", shipperId='" + shipperId + '\'' +
                '}';
    }
}
