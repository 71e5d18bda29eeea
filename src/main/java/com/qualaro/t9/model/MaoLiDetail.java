/*
 * Carries one record as thirty-four string fields, each with a plain getter and setter and no
 * other behaviour. Unlike the other models here, it does not extend BaseModel; it only implements
 * Serializable. Because every field is a String, default Java serialization writes and restores
 * all of them. No field has an initializer, so a new instance holds null everywhere until the
 * setters run.
 */
package com.qualaro.t9.model;

import java.io.Serializable;

public class MaoLiDetail implements Serializable {
    /**
     * billno is stored as given. Nothing here enforces uniqueness or a format, so two instances
     * may share the same value.
     */
    private String billno;
    private String bsite;
    private String billdate;
    /**
     * The acc-prefixed fields, from accnow down to acchuokuankou, are also plain strings. This
     * class neither sums them nor keeps any relation between them.
     */
    private String accnow;
    private String accback;
    private String accsend;
    /**
     * qty, volumn, weight and backqty are declared as String. Any arithmetic on them needs parsing
     * by the caller, which must also handle null or non-numeric text.
     */
    private String qty;
    private String packages;
    private String shipper;
    private String consignee;
    private String product;
    private String unit;
    private String volumn;
    private String weight;
    private String accdaishou;
    /**
     * state is free text; no set of allowed values is enforced here.
     */
    private String state;
    private String esite;
    private String accarrived;
    private String accmonth;
    private String acczz;
    private String acctrans;
    /**
     * backqty is kept separate from qty, and nothing here compares the two.
     */
    private String backqty;
    private String accsendout;
    private String accfetch;
    private String accsaferate;
    private String outaccnow;
    private String accsafe;
    private String accdaidian;
    private String acchuikou;
    private String accdeclare;
    private String acchuokuankou;
    /**
     * middlesite is a bare string, not a MiddleSite object, so linking the two is left to the
     * caller.
     */
    private String middlesite;
    private String acctype;
    /**
     * okprocess, like every field, is a String. Adding a field of a non-Serializable type would
     * make serializing an instance fail with NotSerializableException.
     */
    private String okprocess;
    /**
     * Each getter returns its field reference as it is, or null if the matching setter was never
     * called.
     */
    public String getAccarrived() {
        return accarrived;
    }

    public String getAccback() {
        return accback;
    }

    public String getAccdaidian() {
        return accdaidian;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public String getAccdeclare() {
        return accdeclare;
    }

    public String getAccfetch() {
        return accfetch;
    }

    public String getAcchuikou() {
        return acchuikou;
    }

    public String getAcchuokuankou() {
        return acchuokuankou;
    }

    public String getAccmonth() {
        return accmonth;
    }

    public String getAccnow() {
        return accnow;
    }

    public String getAccsafe() {
        return accsafe;
    }

    public String getAccsaferate() {
        return accsaferate;
    }

    public String getAccsend() {
        return accsend;
    }

    public String getAccsendout() {
        return accsendout;
    }

    public String getAcctrans() {
        return acctrans;
    }

    public String getAcctype() {
        return acctype;
    }

    public String getAcczz() {
        return acczz;
    }

    public String getBackqty() {
        return backqty;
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

    public String getConsignee() {
        return consignee;
    }

    public String getEsite() {
        return esite;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getOkprocess() {
        return okprocess;
    }

    public String getOutaccnow() {
        return outaccnow;
    }

    public String getPackages() {
        return packages;
    }

    public String getProduct() {
        return product;
    }

    public String getQty() {
        return qty;
    }

    public String getShipper() {
        return shipper;
    }

    public String getState() {
        return state;
    }

    public String getUnit() {
        return unit;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Each setter overwrites its field with the argument, null included, without validation or
     * trimming, so the last call wins.
     */
    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public void setAccback(String accback) {
        this.accback = accback;
    }

    public void setAccdaidian(String accdaidian) {
        this.accdaidian = accdaidian;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAccdeclare(String accdeclare) {
        this.accdeclare = accdeclare;
    }

    public void setAccfetch(String accfetch) {
        this.accfetch = accfetch;
    }

    public void setAcchuikou(String acchuikou) {
        this.acchuikou = acchuikou;
    }

    public void setAcchuokuankou(String acchuokuankou) {
        this.acchuokuankou = acchuokuankou;
    }

    public void setAccmonth(String accmonth) {
        this.accmonth = accmonth;
    }

    public void setAccnow(String accnow) {
        this.accnow = accnow;
    }

    public void setAccsafe(String accsafe) {
        this.accsafe = accsafe;
    }

    public void setAccsaferate(String accsaferate) {
        this.accsaferate = accsaferate;
    }

    public void setAccsend(String accsend) {
        this.accsend = accsend;
    }

    public void setAccsendout(String accsendout) {
        this.accsendout = accsendout;
    }

    public void setAcctrans(String acctrans) {
        this.acctrans = acctrans;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAcczz(String acczz) {
        this.acczz = acczz;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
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

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setOkprocess(String okprocess) {
        this.okprocess = okprocess;
    }

    public void setOutaccnow(String outaccnow) {
        this.outaccnow = outaccnow;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    /**
     * setWeight ends the setter list. There is no bulk copy or reset method, so clearing an
     * instance means calling each setter with null.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
