/*
 * Holds one accounting entry as plain strings: billing date, account and account site, creator,
 * item category, billing site, two bill numbers, applicant, invoice and cheque numbers,
 * cancellation details, account type, several identifiers and a month-carry flag. Every field
 * defaults to "" and each setter stores its argument unchanged, with no null check, format check
 * or link between fields, so a date or number is only as valid as the text put in. getfilterStr
 * always returns "", so this type exposes no text of its own through it.
 */
package com.qualaro.t9.model;

public class hexiao extends BaseModel {
    private String billdate = "";    //开单日期
    private String account = "";    //帐户
    private String createby = "";    //开单人
    private String accsite = "";    //帐户网点
    private String xmtype = "";    //项目类别
    private String unit = "";    //开单网点
    /**
     * The two bill numbers are independent fields; nothing here keeps them in step or requires
     * either to be set.
     */
    private String billno1 = "";    //托运单号
    private String billno = "";    //运单号
    private String appby = "";    //申请人
    private String sjno = "";    //sjno
    private String fpno = "";    //发票号
    private String zpno = "";    //支票号
    /**
     * The three cancellation fields are set separately; nothing here requires them to be filled
     * together or clears them.
     */
    private String cancelman = "";    //cancelman
    private String canceldate = "";    //canceldate
    private String cancelaccount = "";    //cancelaccount
    private String thebilltype = "";    //账类型
    /**
     * id, hxid and pid are all strings, so numeric identifiers arrive as text and compare as text,
     * e.g. "10" sorts before "9".
     */
    private String id = "";    //id
    private String hxid = "";    //hxid
    private String pid = "";    //pid
    private String inoneflag = "";    //接月标志

    /**
     * Leaves every field at ""; fill it through the setters.
     */
    public hexiao() {

    }

    public String getAccount() {
        return account;
    }

    public String getAccsite() {
        return accsite;
    }

    public String getAppby() {
        return appby;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBillno() {
        return billno;
    }

    public String getBillno1() {
        return billno1;
    }

    public String getCancelaccount() {
        return cancelaccount;
    }

    public String getCanceldate() {
        return canceldate;
    }

    public String getCancelman() {
        return cancelman;
    }

    public String getCreateby() {
        return createby;
    }

    public String getFpno() {
        return fpno;
    }

    public String getHxid() {
        return hxid;
    }

    public String getId() {
        return id;
    }

    public String getInoneflag() {
        return inoneflag;
    }

    public String getPid() {
        return pid;
    }

    public String getSjno() {
        return sjno;
    }

    public String getThebilltype() {
        return thebilltype;
    }

    public String getUnit() {
        return unit;
    }

    public String getXmtype() {
        return xmtype;
    }

    public String getZpno() {
        return zpno;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccsite(String accsite) {
        this.accsite = accsite;
    }

    public void setAppby(String appby) {
        this.appby = appby;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setBillno1(String billno1) {
        this.billno1 = billno1;
    }

    public void setCancelaccount(String cancelaccount) {
        this.cancelaccount = cancelaccount;
    }

    public void setCanceldate(String canceldate) {
        this.canceldate = canceldate;
    }

    public void setCancelman(String cancelman) {
        this.cancelman = cancelman;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setFpno(String fpno) {
        this.fpno = fpno;
    }

    public void setHxid(String hxid) {
        this.hxid = hxid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInoneflag(String inoneflag) {
        this.inoneflag = inoneflag;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSjno(String sjno) {
        this.sjno = sjno;
    }

    public void setThebilltype(String thebilltype) {
        this.thebilltype = thebilltype;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setXmtype(String xmtype) {
        this.xmtype = xmtype;
    }

    public void setZpno(String zpno) {
        this.zpno = zpno;
    }

    /**
     * Returns the empty string rather than null, unlike picture, so callers get a non-null value.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
