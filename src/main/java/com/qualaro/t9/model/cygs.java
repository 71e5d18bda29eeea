/*
 * Holds one carrier or branch-site record as plain strings: contact and address details for the
 * local and remote ends, site management data such as hours, agent level, company, default site
 * and line, and the carrier name with departure and arrival phones, arrival station, its address
 * and three price values. Every field is a String that defaults to "" and is stored by its setter
 * as given, so numbers, dates and the delete flag are not parsed or checked here. getfilterStr
 * returns the carrier name, and toString builds a five-line summary for display.
 */
package com.qualaro.t9.model;

public class cygs extends BaseModel {

    private String bsite = ""; //所在地
    private String man = ""; //联系人
    private String tel = ""; //电话
    private String mb = ""; //手机号码
    private String loaladdr = ""; //当地地址
    private String remoteaddr = "";//异地地址
    private String remotetel = "";//异地电话
    private String remotemb = "";//异地手机号


    private String site = ""; //网点名称
    private String hours = ""; //营业时间
    private String chairman = ""; //区域经理
    private String dlevel = ""; //代理级别
    private String companyid = "";//所属公司
    private String defaultweb = "";//默认站点
    private String line = "";//所属线路
    private String modifydate = "";//修改日期
    private String id = "";//id
    private String IsDelete = "";//删除状态


    private String gsname = "";//承运单位
    private String btel = "";//发站电话
    private String etel = "";//到站电话
    /**
     * These three prices have no label and are kept as text; unlike line_price, which stores its
     * prices as float, nothing here converts them.
     */
    private String wprice = "";
    private String vprice = "";
    private String qtyprice = "";
    private String esite = "";//到站
    private String esiteaddress = "";//到站地址

    /**
     * Leaves every field at ""; the record is filled through setters.
     */
    public cygs() {

    }


    public String getBsite() {
        return bsite;
    }

    public String getBtel() {
        return btel;
    }

    public String getChairman() {
        return chairman;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getDefaultweb() {
        return defaultweb;
    }

    public String getDlevel() {
        return dlevel;
    }

    public String getEsite() {
        return esite;
    }

    public String getEsiteaddress() {
        return esiteaddress;
    }

    public String getEtel() {
        return etel;
    }

    public String getGsname() {
        return gsname;
    }

    public String getHours() {
        return hours;
    }

    public String getId() {
        return id;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public String getLine() {
        return line;
    }

    public String getLoaladdr() {
        return loaladdr;
    }

    public String getMan() {
        return man;
    }

    public String getMb() {
        return mb;
    }

    public String getModifydate() {
        return modifydate;
    }

    public String getQtyprice() {
        return qtyprice;
    }

    public String getRemoteaddr() {
        return remoteaddr;
    }

    public String getRemotemb() {
        return remotemb;
    }

    public String getRemotetel() {
        return remotetel;
    }

    public String getSite() {
        return site;
    }

    public String getTel() {
        return tel;
    }

    public String getVprice() {
        return vprice;
    }

    public String getWprice() {
        return wprice;
    }


    /**
     * Exposes only the carrier name; site, contacts, addresses and prices play no part in this
     * string.
     */
    @Override
    public String getfilterStr() {
        return getGsname();
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setBtel(String btel) {
        this.btel = btel;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setDefaultweb(String defaultweb) {
        this.defaultweb = defaultweb;
    }

    public void setDlevel(String dlevel) {
        this.dlevel = dlevel;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setEsiteaddress(String esiteaddress) {
        this.esiteaddress = esiteaddress;
    }

    public void setEtel(String etel) {
        this.etel = etel;
    }

    public void setGsname(String gsname) {
        this.gsname = gsname;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setLoaladdr(String loaladdr) {
        this.loaladdr = loaladdr;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    public void setQtyprice(String qtyprice) {
        this.qtyprice = qtyprice;
    }

    public void setRemoteaddr(String remoteaddr) {
        this.remoteaddr = remoteaddr;
    }

    public void setRemotemb(String remotemb) {
        this.remotemb = remotemb;
    }

    public void setRemotetel(String remotetel) {
        this.remotetel = remotetel;
    }

    public void setSite(String site) {
        this.site = site;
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

    @Override
    public String toString() {
        // Builds five lines joined by "\n", each starting with a space: carrier, departure phone,
        // arrival station, arrival phone and arrival address. The arrival-station label is padded
        // with spaces so its two characters line up roughly with the four-character labels. For
        // gsname "A", btel "1", esite "B", etel "2" and esiteaddress "C" the result reads "
        // 承运单位：A\n 发站电话：1\n 到        站：B\n 到站电话：2\n 地址：C", and a null field prints as "null".
        String str = " 承运单位：" + getGsname() + "\n 发站电话：" + getBtel()
                + "\n 到        站：" + getEsite() + "\n 到站电话：" + getEtel()
                + "\n 地址：" + getEsiteaddress();
        return str;
    }
}
