/*
 * Holds one consignee record for table b_consignee as string fields that start empty, and
 * overrides Person's accessors for the shared ones. getAddress turns a null address into an empty
 * string, while the other getters return the field exactly as stored. searchTextMatching joins the
 * fields into one labelled string, and getfilterStr returns an empty string.
 */
package com.qualaro.t9.model;

import android.text.TextUtils;

public class Consignee extends Person {
    // Consignee相关数据
    private String cname= "";
    private String cgroup= "";
    private String tel= "";
    private String mb= "";
    private String address= "";
    private String acctype= "";
    /**
     * wprice, vprice and QTYPRICE are kept as strings and never parsed here; their names match the
     * wprice, vprice and qtyprice dbfield values in ChannelManage.
     */
    private String wprice= "";
    private String vprice= "";
    private String QTYPRICE= "";
    private String easycode= "";
    private String modifydate= "";
    private String parentid= "";
    private String product= "";
    private String packages= "";
    private String esite= "";
    private String middlesite= "";
    private String cid= "";
    private String consigneeid= "";
    private String consigneeokprocess= "";
    private String yewuyuan= "";
    private String man= "";
    /**
     * Left out of searchTextMatching.
     */
    private String createby= "";

    /**
     * This is the only constructor, so every instance carries TableName b_consignee.
     */
    public Consignee() {
        this.TableName = "b_consignee";
    }

    public String getAcctype() {
        return acctype;
    }

    @Override
    public String getAddress() {

        // TextUtils.isEmpty is true for both null and "", so a null passed to setAddress reads
        // back as "". The other getters, such as getTel, return null if null was set.
        return TextUtils.isEmpty(address)?"":this.address;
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

    public String getConsigneeid() {
        return consigneeid;
    }

    public String getConsigneeokprocess() {
        return consigneeokprocess;
    }

    public String getCreateby() {
        return createby;
    }

    @Override
    public String getEasycode() {
        return easycode;
    }

    @Override
    public String getEsite() {
        return esite;
    }

    @Override
    public String getMan() {
        return man;
    }

    @Override
    public String getMb() {
        return mb;
    }

    public String getMiddlesite() {
        return middlesite;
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

    public String getQTYPRICE() {
        return QTYPRICE;
    }

    @Override
    public String getTel() {
        return tel;
    }

    public String getVprice() {
        return vprice;
    }

    public String getWprice() {
        return wprice;
    }

    @Override
    public String getYewuyuan() {
        return yewuyuan;
    }

    /**
     * Field labels are part of the text. For example, cname "A" and tel "1" give
     * Consignee{cname='A', cgroup='', tel='1', ...}, so a search for a label such as tel matches
     * every consignee. address is read directly, so a null address shows as null here even though
     * getAddress gives "".
     */
    @Override
    public String searchTextMatching() {
        return "Consignee{" +
                "cname='" + cname + '\'' +
                ", cgroup='" + cgroup + '\'' +
                ", tel='" + tel + '\'' +
                ", mb='" + mb + '\'' +
                ", address='" + address + '\'' +
                ", acctype='" + acctype + '\'' +
                ", wprice='" + wprice + '\'' +
                ", vprice='" + vprice + '\'' +
                ", QTYPRICE='" + QTYPRICE + '\'' +
                ", easycode='" + easycode + '\'' +
                ", modifydate='" + modifydate + '\'' +
                ", parentid='" + parentid + '\'' +
                ", product='" + product + '\'' +
                ", packages='" + packages + '\'' +
                ", esite='" + esite + '\'' +
                ", middlesite='" + middlesite + '\'' +
                ", cid='" + cid + '\'' +
                ", consigneeid='" + consigneeid + '\'' +
                ", consigneeokprocess='" + consigneeokprocess + '\'' +
                ", yewuyuan='" + yewuyuan + '\'' +
                ", man='" + man + '\'' +
                '}';
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setConsigneeid(String consigneeid) {
        this.consigneeid = consigneeid;
    }

    public void setConsigneeokprocess(String consigneeokprocess) {
        this.consigneeokprocess = consigneeokprocess;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setEasycode(String easycode) {
        this.easycode = easycode;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    @Override
    public void setMan(String man) {
        this.man = man;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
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

    public void setQTYPRICE(String QTYPRICE) {
        this.QTYPRICE = QTYPRICE;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }

    public void setYewuyuan(String yewuyuan) {
        this.yewuyuan = yewuyuan;
    }

    /**
     * Returns an empty string rather than null.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
