/*
 * Wraps one lower-level record as a serializable bean: text fields set and read through plain
 * accessors, plus a list of strings for sign-off photos. It does not extend BaseModel, so it
 * carries no table name or filter string. Most fields start as null, while backremarkone starts as
 * an empty string and photoList as an empty ArrayList. toString writes every field, photoList
 * first, with text values inside single quotes.
 */
package com.qualaro.t9.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：每一条下级数据的封装
 */
public class QianDanAll implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class structure.
     * Adding, removing or retyping a field changes that value, and bytes written before such a
     * change will not read back.
     */
    private String unit;
    /**
     * Fields with no initializer are null until set. String work on a getter result, such as
     * getBillno().trim(), throws NullPointerException on a fresh instance.
     */
    private String billno;  //单号
    /**
     * billdate, outdate, senddate and backdate are text in whatever format was set, and nothing
     * here parses them. Sorting them as strings matches time order only if they all share one
     * fixed, zero-padded format.
     */
    private String billdate;
    private String bsite;
    private String esite;
    private String state;
    private String shipper;
    private String consignee;
    private String product;
    /**
     * qty and backqty are text, so any arithmetic needs a parse first, and a null or empty value
     * will not parse.
     */
    private String qty;
    private String backqty;
    /**
     * The acc-prefixed fields are kept as text exactly as set; nothing here parses, totals or
     * rounds them.
     */
    private String acctype;
    private String accnow;
    private String accarrived;
    private String accback;
    private String accmonth;
    private String accdaishou;
    private String acczz;
    private String accsend;
    private String webid;
    private String createby;
    private String outcygs;
    private String outdate;
    private String senddate;
    private String vehicleno;
    private String sendvehicleno;
    private String sendman;
    private String shippertel;
    private String shippermb;
    private String middlesite;
    private String outbillno;
    private String vipno;
    private String addr; //地址
    /**
     * weight and volumn are text, so a value such as "12.5" has to be parsed before comparison;
     * compared as strings, "9" would sort after "12".
     */
    private String weight; //重量
    private String volumn; //体积
    /**
     * Held as text rather than a boolean; which strings count as checked is not decided in this
     * class.
     */
    private String ischecked;  //是否审核
    /**
     * The only text field with an initializer: a fresh instance returns "" from getBackremarkone
     * but null from every other text getter.
     */
    private String backremarkone = "";
    private String backesitesignman; //签收人
    /**
     * middlesite1 and outbillno1 are separate fields from middlesite and outbillno; setting one
     * pair leaves the other untouched.
     */
    private String middlesite1;
    private String outbillno1;
    private String backtimeout;
    private String cmbcservicetype;
    private String keyid;
    private String bankcode;
    private String cmbcstate;
    private String backdate;
    /**
     * Starts as an empty ArrayList, so getPhotoList is non-null on a fresh instance. ArrayList is
     * serializable, so the default list travels with the object.
     */
    private List<String> photoList = new ArrayList<>();  //签收时候拍照的照片集合

    public String getAccarrived() {
        return accarrived;
    }

    public String getAccback() {
        return accback;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public String getAccmonth() {
        return accmonth;
    }

    public String getAccnow() {
        return accnow;
    }

    public String getAccsend() {
        return accsend;
    }

    public String getAcctype() {
        return acctype;
    }

    public String getAcczz() {
        return acczz;
    }

    public String getAddr() {
        return addr;
    }

    public String getBackdate() {
        return backdate;
    }

    public String getBackesitesignman() {
        return backesitesignman;
    }

    public String getBackqty() {
        return backqty;
    }

    public String getBackremarkone() {
        return backremarkone;
    }

    public String getBacktimeout() {
        return backtimeout;
    }

    public String getBankcode() {
        return bankcode;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBillno() {
        return billno;
    }

    public String getBsite() {
        return bsite;
    }

    public String getCmbcservicetype() {
        return cmbcservicetype;
    }

    public String getCmbcstate() {
        return cmbcstate;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCreateby() {
        return createby;
    }

    public String getEsite() {
        return esite;
    }

    public String getIschecked() {
        return ischecked;
    }

    public String getKeyid() {
        return keyid;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getMiddlesite1() {
        return middlesite1;
    }

    public String getOutbillno() {
        return outbillno;
    }

    public String getOutbillno1() {
        return outbillno1;
    }

    public String getOutcygs() {
        return outcygs;
    }

    public String getOutdate() {
        return outdate;
    }

    /**
     * Returns the stored list itself, not a copy; adding to the result changes this object and
     * shows up in toString.
     */
    public List<String> getPhotoList() {
        return photoList;
    }

    public String getProduct() {
        return product;
    }

    public String getQty() {
        return qty;
    }

    public String getSenddate() {
        return senddate;
    }

    public String getSendman() {
        return sendman;
    }

    public String getSendvehicleno() {
        return sendvehicleno;
    }

    public String getShipper() {
        return shipper;
    }

    public String getShippermb() {
        return shippermb;
    }

    public String getShippertel() {
        return shippertel;
    }

    public String getState() {
        return state;
    }

    public String getUnit() {
        return unit;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getVipno() {
        return vipno;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getWebid() {
        return webid;
    }

    public String getWeight() {
        return weight;
    }

    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public void setAccback(String accback) {
        this.accback = accback;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAccmonth(String accmonth) {
        this.accmonth = accmonth;
    }

    public void setAccnow(String accnow) {
        this.accnow = accnow;
    }

    public void setAccsend(String accsend) {
        this.accsend = accsend;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAcczz(String acczz) {
        this.acczz = acczz;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setBackdate(String backdate) {
        this.backdate = backdate;
    }

    public void setBackesitesignman(String backesitesignman) {
        this.backesitesignman = backesitesignman;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setBackremarkone(String backremarkone) {
        this.backremarkone = backremarkone;
    }

    public void setBacktimeout(String backtimeout) {
        this.backtimeout = backtimeout;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setCmbcservicetype(String cmbcservicetype) {
        this.cmbcservicetype = cmbcservicetype;
    }

    public void setCmbcstate(String cmbcstate) {
        this.cmbcstate = cmbcstate;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setIschecked(String ischecked) {
        this.ischecked = ischecked;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setMiddlesite1(String middlesite1) {
        this.middlesite1 = middlesite1;
    }

    public void setOutbillno(String outbillno) {
        this.outbillno = outbillno;
    }

    public void setOutbillno1(String outbillno1) {
        this.outbillno1 = outbillno1;
    }

    public void setOutcygs(String outcygs) {
        this.outcygs = outcygs;
    }

    public void setOutdate(String outdate) {
        this.outdate = outdate;
    }

    /**
     * Keeps the caller's list reference as it is. Passing null makes getPhotoList return null and
     * toString print photoList=null, and if the caller later changes its own list, this object
     * changes too.
     */
    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public void setSendman(String sendman) {
        this.sendman = sendman;
    }

    public void setSendvehicleno(String sendvehicleno) {
        this.sendvehicleno = sendvehicleno;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setShippermb(String shippermb) {
        this.shippermb = shippermb;
    }

    public void setShippertel(String shippertel) {
        this.shippertel = shippertel;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public void setVipno(String vipno) {
        this.vipno = vipno;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Unset fields print as 'null'; for a fresh instance the output begins
     * QianDanAll{photoList=[], unit='null', billno='null'.
     */
    @Override
    public String toString() {
        return "QianDanAll{" +
                "photoList=" + photoList +
                ", unit='" + unit + '\'' +
                ", billno='" + billno + '\'' +
                ", billdate='" + billdate + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", state='" + state + '\'' +
                ", shipper='" + shipper + '\'' +
                ", consignee='" + consignee + '\'' +
                ", product='" + product + '\'' +
                ", qty='" + qty + '\'' +
                ", backqty='" + backqty + '\'' +
                ", acctype='" + acctype + '\'' +
                ", accnow='" + accnow + '\'' +
                ", accarrived='" + accarrived + '\'' +
                ", accback='" + accback + '\'' +
                ", accmonth='" + accmonth + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", acczz='" + acczz + '\'' +
                ", accsend='" + accsend + '\'' +
                ", webid='" + webid + '\'' +
                ", createby='" + createby + '\'' +
                ", outcygs='" + outcygs + '\'' +
                ", outdate='" + outdate + '\'' +
                ", senddate='" + senddate + '\'' +
                ", vehicleno='" + vehicleno + '\'' +
                ", sendvehicleno='" + sendvehicleno + '\'' +
                ", sendman='" + sendman + '\'' +
                ", shippertel='" + shippertel + '\'' +
                ", shippermb='" + shippermb + '\'' +
                ", middlesite='" + middlesite + '\'' +
                ", outbillno='" + outbillno + '\'' +
                ", vipno='" + vipno + '\'' +
                ", addr='" + addr + '\'' +
                ", weight='" + weight + '\'' +
                ", volumn='" + volumn + '\'' +
                ", ischecked='" + ischecked + '\'' +
                ", backremarkone='" + backremarkone + '\'' +
                ", backesitesignman='" + backesitesignman + '\'' +
                ", middlesite1='" + middlesite1 + '\'' +
                ", outbillno1='" + outbillno1 + '\'' +
                ", backtimeout='" + backtimeout + '\'' +
                ", cmbcservicetype='" + cmbcservicetype + '\'' +
                ", keyid='" + keyid + '\'' +
                ", bankcode='" + bankcode + '\'' +
                ", cmbcstate='" + cmbcstate + '\'' +
                ", backdate='" + backdate + '\'' +
                '}';
    }
}
