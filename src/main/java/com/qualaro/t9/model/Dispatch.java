/*
 * Carries one dispatch order record as 70 String fields. They cover the bill, shipment size and
 * charges, sending and receiving sites, driver and vehicle, several fee entries each with its own
 * status code, dispatcher verification, two odometer pairs and a destination address. Every value
 * is kept as text defaulting to "", including numbers, times and status codes, so any arithmetic,
 * date handling or code check needs parsing or string comparison first. Accessors only read and
 * overwrite single fields, toString lists all fields in declaration order, and getfilterStr always
 * returns an empty string.
 */
package com.qualaro.t9.model;

public class Dispatch extends BaseModel {

    /**
     * Builds one line with every field in declaration order, each value wrapped in single quotes.
     * A field added to the class appears here only if a matching segment is added by hand. An
     * untouched field prints as '' and a null stored through a setter prints as 'null', so the two
     * cases stay distinguishable in logs.
     */
    @Override
    public String toString() {
        return "Dispatch{" +
                "billno='" + billno + '\'' +
                ", billdate='" + billdate + '\'' +
                ", okprocess='" + okprocess + '\'' +
                ", customer='" + customer + '\'' +
                ", tel='" + tel + '\'' +
                ", mb='" + mb + '\'' +
                ", product='" + product + '\'' +
                ", bsite='" + bsite + '\'' +
                ", bsiteman='" + bsiteman + '\'' +
                ", weight='" + weight + '\'' +
                ", volumn='" + volumn + '\'' +
                ", qty='" + qty + '\'' +
                ", acctrans='" + acctrans + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", acctype='" + acctype + '\'' +
                ", esite='" + esite + '\'' +
                ", gotime='" + gotime + '\'' +
                ", arrivedtime='" + arrivedtime + '\'' +
                ", vno='" + vno + '\'' +
                ", bills='" + bills + '\'' +
                ", remark='" + remark + '\'' +
                ", state='" + state + '\'' +
                ", createby='" + createby + '\'' +
                ", regsite='" + regsite + '\'' +
                ", yewuyuan='" + yewuyuan + '\'' +
                ", chauffer='" + chauffer + '\'' +
                ", chauffermb='" + chauffermb + '\'' +
                ", accduantu='" + accduantu + '\'' +
                ", accdtdate='" + accdtdate + '\'' +
                ", accdtstate='" + accdtstate + '\'' +
                ", vehicletype='" + vehicletype + '\'' +
                ", dispatchwebid='" + dispatchwebid + '\'' +
                ", acceptdept='" + acceptdept + '\'' +
                ", acceptremark='" + acceptremark + '\'' +
                ", acceptman='" + acceptman + '\'' +
                ", iswz='" + iswz + '\'' +
                ", accguolu='" + accguolu + '\'' +
                ", accguolustate='" + accguolustate + '\'' +
                ", acctingche='" + acctingche + '\'' +
                ", acctingchestate='" + acctingchestate + '\'' +
                ", qitaman='" + qitaman + '\'' +
                ", qitadate='" + qitadate + '\'' +
                ", accticheng='" + accticheng + '\'' +
                ", accqita='" + accqita + '\'' +
                ", accremark='" + accremark + '\'' +
                ", banyungong='" + banyungong + '\'' +
                ", fetchtime='" + fetchtime + '\'' +
                ", cancelRemark='" + cancelRemark + '\'' +
                ", backdate='" + backdate + '\'' +
                ", verifyMan_dd='" + verifyMan_dd + '\'' +
                ", verifyDate_dd='" + verifyDate_dd + '\'' +
                ", verifyState_dd='" + verifyState_dd + '\'' +
                ", shouLiSection='" + shouLiSection + '\'' +
                ", startgl='" + startgl + '\'' +
                ", endgl='" + endgl + '\'' +
                ", fetchtime_2='" + fetchtime_2 + '\'' +
                ", size='" + size + '\'' +
                ", yujidate='" + yujidate + '\'' +
                ", shijidate='" + shijidate + '\'' +
                ", likaidate='" + likaidate + '\'' +
                ", homudate='" + homudate + '\'' +
                ", dedaitxt='" + dedaitxt + '\'' +
                ", qishikm='" + qishikm + '\'' +
                ", daodakm='" + daodakm + '\'' +
                ", sheng='" + sheng + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", town='" + town + '\'' +
                ", addr='" + addr + '\'' +
                ", ewebid='" + ewebid + '\'' +
                '}';
    }

    /**
     * Returns the same empty string regardless of any field, so this model contributes no filter
     * text to whatever uses the base class hook.
     */
    @Override
    public String getfilterStr(){
        return "";
    }

    /**
     * Each field starts as "", so a fresh Dispatch holds no null until a setter is given one.
     * Getters hand back the stored reference unchanged.
     */
    private String billno = "";
    private String billdate = ""; //开单时间
    /**
     * Status codes are text, so a check has to be written as "1".equals(okprocess) rather than a
     * numeric comparison. The "" default matches none of the listed codes, which lets a caller
     * tell an unset status apart from 0.
     */
    private String okprocess = ""; //开单状态 0：暂存 1：已审核（新单），2：修改中，
    private String customer = "";
    private String tel = "";
    private String mb = "";
    private String product = "";
    private String bsite = ""; //寄货网点
    private String bsiteman = ""; //寄货联系人
    /**
     * Weight, volume, count and the charges are numeric text. Double.parseDouble("12.5") gives
     * 12.5, but the "" default throws NumberFormatException, so an unset value must be tested
     * before parsing.
     */
    private String weight = ""; //开单重量
    private String volumn = ""; //开单体积
    private String qty = ""; //开单件数
    private String acctrans = ""; //开单运费
    private String accdaishou = ""; //开单代收
    private String acctype = ""; //结算方式
    private String esite = ""; //到达站
    private String gotime = "";
    private String arrivedtime = "";
    private String vno = "";
    private String bills = ""; //开单回单
    private String remark = ""; //开单备注
    /**
     * Only the exact text "-1" matches the void code here; values such as " -1" or "-1.0" fail a
     * string comparison even though they parse to the same number.
     */
    private String state = ""; //状态 -1作废，0未审核，1审核
    private String createby = ""; //打单人
    private String regsite = ""; //登记网点
    private String yewuyuan = ""; //业务员

    private String chauffer = ""; //司机
    private String chauffermb = ""; //司机电话
    private String accduantu = ""; //短途
    private String accdtdate = ""; //短途时间
    /**
     * accdtstate, accguolustate and acctingchestate share the same four codes, but each is stored
     * separately. One fee entry can therefore sit at a different stage from the others, and
     * nothing here keeps them in step.
     */
    private String accdtstate = ""; //短途状态 0：暂存 1：已审核,2：修改中，3：短途结束
    private String vehicletype = ""; //车辆类型
    private String dispatchwebid = ""; //接单网点
    private String acceptdept = ""; //受理网点
    private String acceptremark = ""; //受理要求
    private String acceptman = ""; //受理人
    /**
     * Kept as text rather than boolean, and no value set is fixed in code, so the spelling of yes
     * and no is whatever the writer stores.
     */
    private String iswz = ""; //是否危险品

    private String accguolu = ""; //接单过路
    private String accguolustate = ""; //接单过路状态 0：暂存 1：已审核,2：修改中，3：短途结束
    private String acctingche = ""; //接单停车
    private String acctingchestate = ""; //接单停车状态 0：暂存 1：已审核,2：修改中，3：短途结束
    private String qitaman = ""; //其它提交人
    private String qitadate = ""; //其它提交日期
    private String accticheng = ""; //提成
    private String accqita = ""; //其它费用
    private String accremark = ""; //接单备注
    private String banyungong = ""; //搬运工

    /**
     * No format is enforced on any time field. Comparing two times as strings orders them
     * correctly only when both use the same fixed-width layout; for example, "2024-01-05" and
     * "2024-1-5" would not compare as equal.
     */
    private String fetchtime = ""; //取货时间
    private String cancelRemark = ""; //撤单备注

    private String backdate = ""; //回单时间
    private String verifyMan_dd = ""; //调度审核人
    private String verifyDate_dd = ""; //调度审核时间
    /**
     * Only 0 and 1 are documented; as with the other codes, the "" default acts as a third, unset
     * state.
     */
    private String verifyState_dd = ""; //调度审核 0：未审核 1：已审核

    private String shouLiSection = ""; //受理部门

    /**
     * Odometer readings are separate strings, and no field stores their difference. A distance
     * needs both values parsed and subtracted; for example, "1250" and "1320" give 70.
     */
    private String startgl = ""; //始发公里
    private String endgl = ""; //尾程公里

    private String fetchtime_2 = ""; //取货时间2（接单预计取货时间）

    private String size = ""; //尺寸

    private String yujidate = ""; //预计到货时间
    private String shijidate = ""; //实际到货时间
    private String likaidate = ""; //实际离开到货时间
    private String homudate = ""; //货物到达市内分担时间
    private String dedaitxt = ""; //拖车接入路名
    /**
     * This second odometer pair is independent of startgl and endgl, and nothing here keeps the
     * two pairs consistent with each other.
     */
    private String qishikm = ""; //汽车起始公里
    private String daodakm = ""; //汽车到达公里

    /**
     * The destination address is split into sheng, city, area, town and addr, with ewebid
     * alongside. Each part is set independently, so any part may stay "" while others are filled.
     */
    private String sheng = "";
    private String city = "";
    private String area = "";
    private String town = "";
    private String addr = "";
    private String ewebid = ""; //到达网点id

    /**
     * Getters return the stored String as is. Java strings are immutable, so a caller cannot alter
     * this record through a returned value, only through the setters.
     */
    public String getAccdaishou() {
        return accdaishou;
    }

    public String getAccdtdate() {
        return accdtdate;
    }

    public String getAccdtstate() {
        return accdtstate;
    }

    public String getAccduantu() {
        return accduantu;
    }

    public String getAcceptdept() {
        return acceptdept;
    }

    public String getAcceptman() {
        return acceptman;
    }

    public String getAcceptremark() {
        return acceptremark;
    }

    public String getAccguolu() {
        return accguolu;
    }

    public String getAccguolustate() {
        return accguolustate;
    }

    public String getAccqita() {
        return accqita;
    }

    public String getAccremark() {
        return accremark;
    }

    public String getAccticheng() {
        return accticheng;
    }

    public String getAcctingche() {
        return acctingche;
    }

    public String getAcctingchestate() {
        return acctingchestate;
    }

    public String getAcctrans() {
        return acctrans;
    }

    public String getAcctype() {
        return acctype;
    }

    public String getAddr() {
        return addr;
    }

    public String getArea() {
        return area;
    }

    public String getArrivedtime() {
        return arrivedtime;
    }

    public String getBackdate() {
        return backdate;
    }

    public String getBanyungong() {
        return banyungong;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBillno() {
        return billno;
    }

    public String getBills() {
        return bills;
    }

    public String getBsite() {
        return bsite;
    }

    public String getBsiteman() {
        return bsiteman;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public String getChauffer() {
        return chauffer;
    }

    public String getChauffermb() {
        return chauffermb;
    }

    public String getCity() {
        return city;
    }

    public String getCreateby() {
        return createby;
    }

    public String getCustomer() {
        return customer;
    }

    public String getDaodakm() {
        return daodakm;
    }

    public String getDedaitxt() {
        return dedaitxt;
    }

    public String getDispatchwebid() {
        return dispatchwebid;
    }

    public String getEndgl() {
        return endgl;
    }

    public String getEsite() {
        return esite;
    }

    public String getEwebid() {
        return ewebid;
    }

    public String getFetchtime() {
        return fetchtime;
    }

    public String getFetchtime_2() {
        return fetchtime_2;
    }

    public String getGotime() {
        return gotime;
    }

    public String getHomudate() {
        return homudate;
    }

    public String getIswz() {
        return iswz;
    }

    public String getLikaidate() {
        return likaidate;
    }

    public String getMb() {
        return mb;
    }

    public String getOkprocess() {
        return okprocess;
    }

    public String getProduct() {
        return product;
    }

    public String getQishikm() {
        return qishikm;
    }

    public String getQitadate() {
        return qitadate;
    }

    public String getQitaman() {
        return qitaman;
    }

    public String getQty() {
        return qty;
    }

    public String getRegsite() {
        return regsite;
    }

    public String getRemark() {
        return remark;
    }

    public String getSheng() {
        return sheng;
    }

    public String getShijidate() {
        return shijidate;
    }

    public String getShouLiSection() {
        return shouLiSection;
    }

    public String getSize() {
        return size;
    }

    public String getStartgl() {
        return startgl;
    }

    public String getState() {
        return state;
    }

    public String getTel() {
        return tel;
    }

    public String getTown() {
        return town;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public String getVerifyDate_dd() {
        return verifyDate_dd;
    }

    public String getVerifyMan_dd() {
        return verifyMan_dd;
    }

    public String getVerifyState_dd() {
        return verifyState_dd;
    }

    public String getVno() {
        return vno;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getWeight() {
        return weight;
    }

    public String getYewuyuan() {
        return yewuyuan;
    }

    public String getYujidate() {
        return yujidate;
    }

    /**
     * Setters overwrite the field with no parsing, trimming or validation. Passing null replaces
     * the "" default and later appears as 'null' in toString.
     */
    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAccdtdate(String accdtdate) {
        this.accdtdate = accdtdate;
    }

    public void setAccdtstate(String accdtstate) {
        this.accdtstate = accdtstate;
    }

    public void setAccduantu(String accduantu) {
        this.accduantu = accduantu;
    }

    public void setAcceptdept(String acceptdept) {
        this.acceptdept = acceptdept;
    }

    public void setAcceptman(String acceptman) {
        this.acceptman = acceptman;
    }

    public void setAcceptremark(String acceptremark) {
        this.acceptremark = acceptremark;
    }

    public void setAccguolu(String accguolu) {
        this.accguolu = accguolu;
    }

    public void setAccguolustate(String accguolustate) {
        this.accguolustate = accguolustate;
    }

    public void setAccqita(String accqita) {
        this.accqita = accqita;
    }

    public void setAccremark(String accremark) {
        this.accremark = accremark;
    }

    public void setAccticheng(String accticheng) {
        this.accticheng = accticheng;
    }

    public void setAcctingche(String acctingche) {
        this.acctingche = acctingche;
    }

    public void setAcctingchestate(String acctingchestate) {
        this.acctingchestate = acctingchestate;
    }

    public void setAcctrans(String acctrans) {
        this.acctrans = acctrans;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArrivedtime(String arrivedtime) {
        this.arrivedtime = arrivedtime;
    }

    public void setBackdate(String backdate) {
        this.backdate = backdate;
    }

    public void setBanyungong(String banyungong) {
        this.banyungong = banyungong;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setBills(String bills) {
        this.bills = bills;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setBsiteman(String bsiteman) {
        this.bsiteman = bsiteman;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public void setChauffer(String chauffer) {
        this.chauffer = chauffer;
    }

    public void setChauffermb(String chauffermb) {
        this.chauffermb = chauffermb;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setDaodakm(String daodakm) {
        this.daodakm = daodakm;
    }

    public void setDedaitxt(String dedaitxt) {
        this.dedaitxt = dedaitxt;
    }

    public void setDispatchwebid(String dispatchwebid) {
        this.dispatchwebid = dispatchwebid;
    }

    public void setEndgl(String endgl) {
        this.endgl = endgl;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setEwebid(String ewebid) {
        this.ewebid = ewebid;
    }

    public void setFetchtime(String fetchtime) {
        this.fetchtime = fetchtime;
    }

    public void setFetchtime_2(String fetchtime_2) {
        this.fetchtime_2 = fetchtime_2;
    }

    public void setGotime(String gotime) {
        this.gotime = gotime;
    }

    public void setHomudate(String homudate) {
        this.homudate = homudate;
    }

    public void setIswz(String iswz) {
        this.iswz = iswz;
    }

    public void setLikaidate(String likaidate) {
        this.likaidate = likaidate;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    /**
     * Changing okprocess does not touch state, verifyState_dd or any other status field; keeping
     * related codes consistent is left to the caller.
     */
    public void setOkprocess(String okprocess) {
        this.okprocess = okprocess;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQishikm(String qishikm) {
        this.qishikm = qishikm;
    }

    public void setQitadate(String qitadate) {
        this.qitadate = qitadate;
    }

    public void setQitaman(String qitaman) {
        this.qitaman = qitaman;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRegsite(String regsite) {
        this.regsite = regsite;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public void setShijidate(String shijidate) {
        this.shijidate = shijidate;
    }

    public void setShouLiSection(String shouLiSection) {
        this.shouLiSection = shouLiSection;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Any text is accepted; "abc" is stored without complaint and fails only when some later code
     * tries to parse it as a number.
     */
    public void setStartgl(String startgl) {
        this.startgl = startgl;
    }

    /**
     * Stores the void, unverified or verified code as given. A value outside "-1", "0" and "1" is
     * kept too, since nothing here restricts it.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public void setVerifyDate_dd(String verifyDate_dd) {
        this.verifyDate_dd = verifyDate_dd;
    }

    public void setVerifyMan_dd(String verifyMan_dd) {
        this.verifyMan_dd = verifyMan_dd;
    }

    public void setVerifyState_dd(String verifyState_dd) {
        this.verifyState_dd = verifyState_dd;
    }

    public void setVno(String vno) {
        this.vno = vno;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setYewuyuan(String yewuyuan) {
        this.yewuyuan = yewuyuan;
    }

    /**
     * As the last setter, it follows the same pattern: one field replaced, no other field read or
     * changed.
     */
    public void setYujidate(String yujidate) {
        this.yujidate = yujidate;
    }
}
