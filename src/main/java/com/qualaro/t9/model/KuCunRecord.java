/*
 * Holds one record of string properties with getters and setters, extending BaseModel and
 * implementing its getfilterStr hook to return an empty string. Every field except packages starts
 * as null, so readers must expect null for any property that nobody has set. Nothing links the
 * fields to one another: similarly named pairs such as weight and weight_c, volumn and volumn_c,
 * accsend and accsend_c, or addr and address are stored and read independently. No value is
 * parsed, validated or derived here.
 */
package com.qualaro.t9.model;

public class KuCunRecord extends BaseModel {

    /**
     * Fields from here to the end of the list have no initialiser, so they default to null, and a
     * getter returns null until its setter has run.
     */
    private String accarrived;
    private String accback;
    private String accdaidian;
    private String accdaishou;
    private String accfactduantu;
    private String accfetch;
    private String acchuikou;
    private String acchuokuankou;
    /**
     * acchuokuankou1 is a separate field from acchuokuankou; setting one leaves the other
     * unchanged.
     */
    private String acchuokuankou1;
    private String accmonth;
    private String accnow;
    private String accsend;
    /**
     * accsend_c is independent of accsend; nothing in this class copies or computes one from the
     * other.
     */
    private String accsend_c;
    private String acctrans;
    private String acctype;
    private String acczz;
    /**
     * addr and address are two distinct fields. A caller must write and read the one it means,
     * because neither getter falls back to the other.
     */
    private String addr;
    private String address;
    /**
     * Date values such as arriveddate and billdate are held as raw strings, with no format check.
     */
    private String arriveddate;
    private String billdate;
    private String billno;
    private String bsite;
    private String chauffer;
    private String chauffermb;
    private String consignee;
    private String consigneecompany;
    private String consigneemb;
    private String consigneetel;
    private String createby;
    private String dfyifan;
    private String dttosite;
    private String esite;
    /**
     * Quantities such as factqty, qty and remainqty are text. Any arithmetic on them, such as
     * comparing remainqty with qty, needs parsing by the caller, which must also handle null.
     */
    private String factqty;
    private String inonevehicleflag;
    private String middlesite;
    private String ml;
    private String okprocess;
    private String outacc_c;
    /**
     * This is the only field with an initialiser. packages reads "" rather than null on a new
     * instance, so getPackages returns null only after setPackages(null).
     */
    private String packages="";
    private String product;
    private String qty;
    private String remainqty;
    private String remark;
    private String sendtosite;
    private String shipper;
    private String shippercompany;
    private String shippermb;
    private String shippertel;
    private String state;
    private String tel;
    private String transneed;
    private String unit;
    private String vehicleno;
    private String vipno;
    /**
     * volumn and volumn_c are stored separately, as are weight and weight_c below; no code here
     * keeps them consistent.
     */
    private String volumn;
    private String volumn_c;
    private String webid;
    private String weight;
    private String weight_c;
    private String yewuyuan;

    /**
     * Returns an empty string rather than null, so callers can use the result directly in string
     * operations.
     */
    @Override
    public String getfilterStr() {
        return "";
    }

    /**
     * Getters return the stored reference as it is; on a new object that is null for every field
     * except packages.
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

    public String getAccfactduantu() {
        return accfactduantu;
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

    public String getAcchuokuankou1() {
        return acchuokuankou1;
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

    public String getAccsend_c() {
        return accsend_c;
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

    public String getAddr() {
        return addr;
    }

    public String getAddress() {
        return address;
    }

    public String getArriveddate() {
        return arriveddate;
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

    public String getChauffer() {
        return chauffer;
    }

    public String getChauffermb() {
        return chauffermb;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneecompany() {
        return consigneecompany;
    }

    public String getConsigneemb() {
        return consigneemb;
    }

    public String getConsigneetel() {
        return consigneetel;
    }

    /**
     * createby is ordinary data here; nothing in this class fills it in when an instance is
     * created.
     */
    public String getCreateby() {
        return createby;
    }

    public String getDfyifan() {
        return dfyifan;
    }

    public String getDttosite() {
        return dttosite;
    }

    public String getEsite() {
        return esite;
    }

    public String getFactqty() {
        return factqty;
    }

    public String getInonevehicleflag() {
        return inonevehicleflag;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getMl() {
        return ml;
    }

    public String getOkprocess() {
        return okprocess;
    }

    public String getOutacc_c() {
        return outacc_c;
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

    public String getRemainqty() {
        return remainqty;
    }

    public String getRemark() {
        return remark;
    }

    public String getSendtosite() {
        return sendtosite;
    }

    public String getShipper() {
        return shipper;
    }

    public String getShippercompany() {
        return shippercompany;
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

    public String getTel() {
        return tel;
    }

    public String getTransneed() {
        return transneed;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * vehicleno and inonevehicleflag are independent strings; the flag is not derived from whether
     * vehicleno is set.
     */
    public String getVehicleno() {
        return vehicleno;
    }

    public String getVipno() {
        return vipno;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getVolumn_c() {
        return volumn_c;
    }

    public String getWebid() {
        return webid;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeight_c() {
        return weight_c;
    }

    public String getYewuyuan() {
        return yewuyuan;
    }

    /**
     * Setters store the argument directly, with no trimming, null check or conversion. Passing
     * null is accepted, and later reads then return null.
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

    public void setAccfactduantu(String accfactduantu) {
        this.accfactduantu = accfactduantu;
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

    public void setAcchuokuankou1(String acchuokuankou1) {
        this.acchuokuankou1 = acchuokuankou1;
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

    public void setAccsend_c(String accsend_c) {
        this.accsend_c = accsend_c;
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

    /**
     * setAddr and setAddress write different fields, so filling only one leaves the other null.
     */
    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArriveddate(String arriveddate) {
        this.arriveddate = arriveddate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    /**
     * billno is stored as given; nothing in this class enforces uniqueness or a format.
     */
    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setChauffer(String chauffer) {
        this.chauffer = chauffer;
    }

    public void setChauffermb(String chauffermb) {
        this.chauffermb = chauffermb;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setConsigneecompany(String consigneecompany) {
        this.consigneecompany = consigneecompany;
    }

    public void setConsigneemb(String consigneemb) {
        this.consigneemb = consigneemb;
    }

    public void setConsigneetel(String consigneetel) {
        this.consigneetel = consigneetel;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setDfyifan(String dfyifan) {
        this.dfyifan = dfyifan;
    }

    public void setDttosite(String dttosite) {
        this.dttosite = dttosite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setFactqty(String factqty) {
        this.factqty = factqty;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setMl(String ml) {
        this.ml = ml;
    }

    public void setOkprocess(String okprocess) {
        this.okprocess = okprocess;
    }

    public void setOutacc_c(String outacc_c) {
        this.outacc_c = outacc_c;
    }

    /**
     * Calling setPackages(null) removes the "" default, after which getPackages returns null like
     * the other getters.
     */
    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRemainqty(String remainqty) {
        this.remainqty = remainqty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSendtosite(String sendtosite) {
        this.sendtosite = sendtosite;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setShippercompany(String shippercompany) {
        this.shippercompany = shippercompany;
    }

    public void setShippermb(String shippermb) {
        this.shippermb = shippermb;
    }

    public void setShippertel(String shippertel) {
        this.shippertel = shippertel;
    }

    /**
     * state accepts any string; no set of allowed values is checked here.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTransneed(String transneed) {
        this.transneed = transneed;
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

    public void setVolumn_c(String volumn_c) {
        this.volumn_c = volumn_c;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    /**
     * weight and weight_c are set through separate setters, and updating one does not change the
     * other.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeight_c(String weight_c) {
        this.weight_c = weight_c;
    }

    /**
     * Like the other setters, this one simply replaces the field, so the most recent call wins.
     */
    public void setYewuyuan(String yewuyuan) {
        this.yewuyuan = yewuyuan;
    }
}
