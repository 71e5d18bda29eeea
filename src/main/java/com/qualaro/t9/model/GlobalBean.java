/*
 * Holds one flat record of string and int values covering freight order, dispatch, picking and
 * delivery data, with getters and setters that store and return values unchanged. No method
 * validates, parses or derives a value: amounts, quantities and dates are kept exactly as given,
 * so any total or remaining count has to be set by the caller. The dispatch amounts, acchuikou and
 * isover start as "0", most other strings start empty, and the four int counters start at 0. Two
 * overrides from BaseModel and toString turn the state into text: searchTextMatching and toString
 * each build a labelled GlobalBean{...} string over different field subsets, while getfilterStr
 * returns null.
 */
package com.qualaro.t9.model;

/**
 * Besides accessors, the class only overrides searchTextMatching, getfilterStr and toString, so
 * nothing here checks value formats; a bean holds whatever its callers stored.
 */
public class GlobalBean extends BaseModel {
    /**
     * 送货单的信息
     */
    public String sendinoneflag = ""; //送货一车标志
    /**
     * The delivery group starting with sendinoneflag is declared public, so code may read and
     * write these fields directly or through the matching getters and setters; both routes touch
     * the same field and neither checks the value.
     */
    public String sendvehicleno = ""; //送货表 车号
    public String sendman = "";  //送货表 联系人
    public String sendmantel = "";//送货表 电话
    public String esitesenddate = ""; //送货表 送货日期
    /**
     * sendsite has accessors like its neighbours but is left out of both searchTextMatching and
     * toString, so a change to it shows in neither string.
     */
    public String sendsite = "";
    public String sendtosite = ""; //送货表 目的站点编号
    /**
     * The delivery amounts from accnow to accsendout default to an empty string rather than "0",
     * so a fresh bean returns "" from getAccnow, and a caller that parses it as a number has to
     * handle the empty case because Double.parseDouble("") throws.
     */
    public String accnow = "";  //送货表 即返现金
    public String accmonth = "";  //送货表 月结金额
    public String acchuokuankou = ""; //送货表 货款金额
    public String accsend = ""; //送货表 送货费
    public String accsendout = ""; //送货表 发货费-出站费
    public String sendmadeby = "";  //送货表 当前单录入人
    public String sendremark = "";  //送货表 当前单备注


    /***
     * 配送单表
     *
     */
    private String webid = "";//预配单号
    /**
     * From here on, fields are private and reached only through the accessors below.
     */
    private String dttosite = "";  //调度表 卸货站点编号
    private String dtsenddate = ""; //调度表 调度日期
    private String dtvehicleno = "";  //调度表 车号;
    private String dtchauffer = "";  //调度表 调度 司机;
    private String dtmadeby = ""; //调度表 调度 制单人;
    private String dtacceptman = ""; //调度表 端驳 接货人
    private String dtacceptdate = ""; //调度表 端驳 接货日期
    private String duanboflag = ""; //调度表端驳标志;
    /**
     * dtaccduantu is an amount in the dispatch group yet starts as "" rather than "0" like
     * accfirst below, so the two defaults mix within this group.
     */
    private String dtaccduantu = ""; //调度表 端驳-短途费

    private String sjmb = ""; //拣货表 司机密保
    /**
     * sjmb and chauffermb are separate fields; setting one leaves the other unchanged, and both
     * are written into searchTextMatching and toString.
     */
    private String chauffermb = ""; //调度表 司机密保

    private String arriveddate = ""; //到货日期
    /**
     * The amounts from accfirst to accfetch default to the string "0", so a fresh bean returns "0"
     * from getAccfirst but "" from getAccnow; they can be parsed without an empty check until
     * something sets them to "".
     */
    private String accfirst = "0";  //调度表 运输费
    private String accarrived = "0";  //调度表 到站费
    private String accback = "0";  //调度表 管线费
    /**
     * acctotal is stored, not computed: no method here adds accfirst, accarrived, accback or the
     * other amounts, so it changes only through setAcctotal and can disagree with them.
     */
    private String acctotal = "0";  //调度表 运费合计
    private String accdaishou = "0";  //调度表 代收金额
    private String accupdown = "0";  //调度表 车回佣
    private String accqita = "0";  //调度表 其它
    /**
     * accfetch appears in searchTextMatching but not in toString, so it is missing from any text
     * built with toString.
     */
    private String accfetch = "0";  //调度表 提货费
    private String repremark = "";  //调度表 预配备注
    private String madeby = "";  //拣货表 制单人
    /**
     * flag, like createby, okprocess, accezx, senddate, accdaidian and consigneemb, is written by
     * searchTextMatching yet skipped by toString.
     */
    private String flag = "";  //拣货表 状态标志


    /**
     * 货运订单表
     */
    private String createby = "";  //货运订单表 录入人
    private String okprocess = "";  //货运订单表 结算编号
    private String accezx = "";  //货运订单表 即纸箱费

    /**
     * 货物表
     */
    private String senddate = "";
    /**
     * accdaidian starts empty, unlike the dispatch amounts that start as "0".
     */
    private String accdaidian = "";


    private String unit = ""; //预配货运合运部
    private String billno = "";  //预配货运编号
    /**
     * Dates such as billdate, senddate, arriveddate and dtsenddate are plain strings; no format is
     * parsed or checked here.
     */
    private String billdate = "";  //货运订单日期
    private String bsite = "";  //货运订单表 发货站编号
    private String esite = "";  //货运订单 目的站编号
    private String middlesite = "";  //货运表 中转站
    private String shipper = "";  //货运订单表 发货人
    private String shippertel = "";  //货运订单表 发货人电话
    private String shippermb = "";  //货运订单表 发货人密保
    private String consignee = "";  //货运订单表 货运表 收货人
    private String consigneemb = "";  //货运表 收货人密保
    private String consigneetel = "";  //货运订单表 收货人电话
    private String address = "";  //货运订单表 收货地址
    private String product = "";  //货运订单表 货物名称
    /**
     * qty is a string while loadqty, remainqty and sendqty are ints; no method converts between
     * them or relates one to another, so any such relation must be kept by the caller.
     */
    private String qty = "";  //货运订单表 件数
    private String packages = "";  //货运订单表 包装
    private String weight = "";  //货运订单表 重量
    private String volumn = "";  //货运订单表 体积
    private String state = "";  //货运订单表 状态
    private String acc = "";  //货运从订单表 付款方式
    /**
     * dfyifan is an int starting at 0 and is written without quotes in both strings, as dfyifan=0,
     * unlike the quoted string fields.
     */
    private int dfyifan = 0;
    //货运订单表的省市
    private String sheng = "";
    private String city = "";
    private String area = "";
    private String town = "";
    private String acctype = "";  //货运订单表 限时达
    /**
     * acchuikou starts as "0" while accezx, accdaidian and accyouka start empty, so a fresh bean
     * mixes both defaults across its order amounts.
     */
    private String acchuikou = "0";  //货运订单表 回扣


    /**
     * Volumn_c and Weight_c begin with a capital letter, and both strings label them with exactly
     * these names, e.g. Volumn_c=''.
     */
    private String Volumn_c = ""; //账单查询中的货物体积合计
    private String Weight_c = ""; //账单查询中的货物重量合计


    /**
     * shippercompany is kept out of both searchTextMatching and toString.
     */
    private String shippercompany = "";  //货运订单表 发货人公司

    /**
     * vehicleno is one of three vehicle fields, with dtvehicleno and sendvehicleno; each is set on
     * its own and none is copied into another.
     */
    private String vehicleno = "";  //货运订单表的车号
    private String chauffer = ""; //货运订单表 司机


    private String inonevehicleflag = ""; //一车到底
    /**
     * loadqty is an int starting at 0; its setter accepts any int, including negatives.
     */
    private int loadqty = 0;  //装车数量
    /**
     * remainqty is stored, not derived: changing qty, loadqty or sendqty leaves it as it was.
     */
    private int remainqty = 0;  //货运单 剩余数量

    /***
     * 货运订单表
     */
    private String accyouka = ""; //货运订单表 油卡
    private String accyoukano = "";  //  货运订单表 油卡号

    /**
     * sendqty shows up in searchTextMatching only; toString stops before it.
     */
    private int sendqty = 0; //送货数量

    private String origin = "";//始发站

    /**
     * isover is a string that starts as "0"; it appears in searchTextMatching output but not in
     * toString.
     */
    private String isover = "0";  //上中转是否有回单 （1是0否)


    //返单号
    private String gcno = "";


    /***
     * 货物表
     */
    private String fcssheng = "";
    /**
     * The fcs and fc region fields, together with fromaddress and toaddress, are held apart from
     * sheng, city, area, town and address; their values never reach either text form.
     */
    private String fcscity = "";
    private String fcsarea = "";
    private String fcstown = "";
    private String fromaddress = "";
    private String fcsheng = "";
    private String fccity = "";
    private String fcarea = "";
    private String fctown = "";
    private String toaddress = "";

    /**
     * unloadTime and othertext are likewise kept out of both strings and are reachable only
     * through their getters and setters.
     */
    private String unloadTime = ""; //卸货时间

    private String othertext = "";


    /**
     * Getters return the stored reference as is, with no defaulting: if a setter was given null,
     * the getter returns null rather than the field's initial "" or "0".
     */
    public String getAcc() {
        return acc;
    }

    /**
     * Returns "0" on a fresh bean because of the field's initializer, unlike the delivery amounts
     * whose getters return "".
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

    public String getAccezx() {
        return accezx;
    }

    public String getAccfetch() {
        return accfetch;
    }

    public String getAccfirst() {
        return accfirst;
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

    public String getAccqita() {
        return accqita;
    }

    public String getAccsend() {
        return accsend;
    }

    public String getAccsendout() {
        return accsendout;
    }

    public String getAcctotal() {
        return acctotal;
    }

    public String getAcctype() {
        return acctype;
    }

    public String getAccupdown() {
        return accupdown;
    }

    public String getAccyouka() {
        return accyouka;
    }

    public String getAccyoukano() {
        return accyoukano;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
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

    public String getCity() {
        return city;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneemb() {
        return consigneemb;
    }

    public String getConsigneetel() {
        return consigneetel;
    }

    public String getCreateby() {
        return createby;
    }

    /**
     * Returns a primitive int, so the result is never null; an unset bean yields 0.
     */
    public int getDfyifan() {
        return dfyifan;
    }

    public String getDtaccduantu() {
        return dtaccduantu;
    }

    public String getDtacceptdate() {
        return dtacceptdate;
    }

    public String getDtacceptman() {
        return dtacceptman;
    }

    public String getDtchauffer() {
        return dtchauffer;
    }

    public String getDtmadeby() {
        return dtmadeby;
    }

    public String getDtsenddate() {
        return dtsenddate;
    }

    public String getDttosite() {
        return dttosite;
    }

    public String getDtvehicleno() {
        return dtvehicleno;
    }

    public String getDuanboflag() {
        return duanboflag;
    }

    public String getEsite() {
        return esite;
    }

    public String getEsitesenddate() {
        return esitesenddate;
    }

    public String getFcarea() {
        return fcarea;
    }

    public String getFccity() {
        return fccity;
    }

    public String getFcsarea() {
        return fcsarea;
    }

    public String getFcscity() {
        return fcscity;
    }

    public String getFcsheng() {
        return fcsheng;
    }

    public String getFcssheng() {
        return fcssheng;
    }

    public String getFcstown() {
        return fcstown;
    }

    public String getFctown() {
        return fctown;
    }

    public String getFlag() {
        return flag;
    }

    public String getFromaddress() {
        return fromaddress;
    }

    public String getGcno() {
        return gcno;
    }

    public String getInonevehicleflag() {
        return inonevehicleflag;
    }

    public String getIsover() {
        return isover;
    }

    public int getLoadqty() {
        return loadqty;
    }

    public String getMadeby() {
        return madeby;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getOkprocess() {
        return okprocess;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOthertext() {
        return othertext;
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

    /**
     * Returns remainqty exactly as last set; it is not recalculated, so after setLoadqty(3) on a
     * fresh bean with qty "10" it still returns 0.
     */
    public int getRemainqty() {
        return remainqty;
    }

    public String getRepremark() {
        return repremark;
    }

    public String getSenddate() {
        return senddate;
    }

    public String getSendinoneflag() {
        return sendinoneflag;
    }

    public String getSendmadeby() {
        return sendmadeby;
    }

    public String getSendman() {
        return sendman;
    }

    public String getSendmantel() {
        return sendmantel;
    }

    public int getSendqty() {
        return sendqty;
    }

    public String getSendremark() {
        return sendremark;
    }

    public String getSendsite() {
        return sendsite;
    }

    public String getSendtosite() {
        return sendtosite;
    }

    public String getSendvehicleno() {
        return sendvehicleno;
    }

    public String getSheng() {
        return sheng;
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

    public String getSjmb() {
        return sjmb;
    }

    public String getState() {
        return state;
    }

    public String getToaddress() {
        return toaddress;
    }

    public String getTown() {
        return town;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnloadTime() {
        return unloadTime;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getVolumn_c() {
        return Volumn_c;
    }

    public String getWebid() {
        return webid;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeight_c() {
        return Weight_c;
    }

    /**
     * Setters store the argument as given with no trimming, parsing or null check; a later
     * searchTextMatching or toString then renders null as the text null, e.g. setAcc(null) yields
     * acc='null'.
     */
    public void setAcc(String acc) {
        this.acc = acc;
    }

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

    public void setAccezx(String accezx) {
        this.accezx = accezx;
    }

    public void setAccfetch(String accfetch) {
        this.accfetch = accfetch;
    }

    /**
     * Replacing the "0" default with "" or non-numeric text is accepted here; anything that reads
     * accfirst as a number then has to cope with it.
     */
    public void setAccfirst(String accfirst) {
        this.accfirst = accfirst;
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

    public void setAccqita(String accqita) {
        this.accqita = accqita;
    }

    public void setAccsend(String accsend) {
        this.accsend = accsend;
    }

    public void setAccsendout(String accsendout) {
        this.accsendout = accsendout;
    }

    /**
     * Sets the total on its own; the parts such as accfirst and accarrived are neither touched nor
     * checked against it.
     */
    public void setAcctotal(String acctotal) {
        this.acctotal = acctotal;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAccupdown(String accupdown) {
        this.accupdown = accupdown;
    }

    public void setAccyouka(String accyouka) {
        this.accyouka = accyouka;
    }

    public void setAccyoukano(String accyoukano) {
        this.accyoukano = accyoukano;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArriveddate(String arriveddate) {
        this.arriveddate = arriveddate;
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

    public void setChauffer(String chauffer) {
        this.chauffer = chauffer;
    }

    public void setChauffermb(String chauffermb) {
        this.chauffermb = chauffermb;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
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

    /**
     * Accepts any int, including negatives; no range is enforced.
     */
    public void setDfyifan(int dfyifan) {
        this.dfyifan = dfyifan;
    }

    public void setDtaccduantu(String dtaccduantu) {
        this.dtaccduantu = dtaccduantu;
    }

    public void setDtacceptdate(String dtacceptdate) {
        this.dtacceptdate = dtacceptdate;
    }

    public void setDtacceptman(String dtacceptman) {
        this.dtacceptman = dtacceptman;
    }

    public void setDtchauffer(String dtchauffer) {
        this.dtchauffer = dtchauffer;
    }

    public void setDtmadeby(String dtmadeby) {
        this.dtmadeby = dtmadeby;
    }

    public void setDtsenddate(String dtsenddate) {
        this.dtsenddate = dtsenddate;
    }

    public void setDttosite(String dttosite) {
        this.dttosite = dttosite;
    }

    public void setDtvehicleno(String dtvehicleno) {
        this.dtvehicleno = dtvehicleno;
    }

    public void setDuanboflag(String duanboflag) {
        this.duanboflag = duanboflag;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setEsitesenddate(String esitesenddate) {
        this.esitesenddate = esitesenddate;
    }

    public void setFcarea(String fcarea) {
        this.fcarea = fcarea;
    }

    public void setFccity(String fccity) {
        this.fccity = fccity;
    }

    public void setFcsarea(String fcsarea) {
        this.fcsarea = fcsarea;
    }

    public void setFcscity(String fcscity) {
        this.fcscity = fcscity;
    }

    public void setFcsheng(String fcsheng) {
        this.fcsheng = fcsheng;
    }

    public void setFcssheng(String fcssheng) {
        this.fcssheng = fcssheng;
    }

    public void setFcstown(String fcstown) {
        this.fcstown = fcstown;
    }

    public void setFctown(String fctown) {
        this.fctown = fctown;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFromaddress(String fromaddress) {
        this.fromaddress = fromaddress;
    }

    public void setGcno(String gcno) {
        this.gcno = gcno;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    public void setIsover(String isover) {
        this.isover = isover;
    }

    /**
     * Does not adjust remainqty or sendqty and is not checked against qty; e.g. setLoadqty(12)
     * with qty "10" is stored unchanged.
     */
    public void setLoadqty(int loadqty) {
        this.loadqty = loadqty;
    }

    public void setMadeby(String madeby) {
        this.madeby = madeby;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setOkprocess(String okprocess) {
        this.okprocess = okprocess;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOthertext(String othertext) {
        this.othertext = othertext;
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

    public void setRemainqty(int remainqty) {
        this.remainqty = remainqty;
    }

    public void setRepremark(String repremark) {
        this.repremark = repremark;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public void setSendinoneflag(String sendinoneflag) {
        this.sendinoneflag = sendinoneflag;
    }

    public void setSendmadeby(String sendmadeby) {
        this.sendmadeby = sendmadeby;
    }

    /**
     * Has the same effect as assigning the public sendman field directly; both leave the same
     * state.
     */
    public void setSendman(String sendman) {
        this.sendman = sendman;
    }

    public void setSendmantel(String sendmantel) {
        this.sendmantel = sendmantel;
    }

    /**
     * Because sendqty appears only in searchTextMatching, this call changes that string but leaves
     * toString output as it was.
     */
    public void setSendqty(int sendqty) {
        this.sendqty = sendqty;
    }

    public void setSendremark(String sendremark) {
        this.sendremark = sendremark;
    }

    public void setSendsite(String sendsite) {
        this.sendsite = sendsite;
    }

    public void setSendtosite(String sendtosite) {
        this.sendtosite = sendtosite;
    }

    public void setSendvehicleno(String sendvehicleno) {
        this.sendvehicleno = sendvehicleno;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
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

    public void setSjmb(String sjmb) {
        this.sjmb = sjmb;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setToaddress(String toaddress) {
        this.toaddress = toaddress;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    /**
     * Builds one labelled text of the bean, key='value' for strings and key=value for ints, inside
     * GlobalBean{...}; it covers more fields than toString, including accfetch, flag, createby,
     * okprocess, accezx, senddate, accdaidian, consigneemb, accyouka, accyoukano, sendqty, origin
     * and isover, yet omits sendsite, shippercompany, gcno, the fcs and fc region fields,
     * fromaddress, toaddress, unloadTime and othertext.
     */
    @Override
    public String searchTextMatching() {
        // On a fresh bean the result starts GlobalBean{sendinoneflag='', sendvehicleno='' and
        // later holds accfirst='0' and loadqty=0; since key names are part of the text, a
        // substring search also hits labels such as shipper= whatever the values are.
        return "GlobalBean{" +
                "sendinoneflag='" + sendinoneflag + '\'' +
                ", sendvehicleno='" + sendvehicleno + '\'' +
                ", sendman='" + sendman + '\'' +
                ", sendmantel='" + sendmantel + '\'' +
                ", esitesenddate='" + esitesenddate + '\'' +
                ", sendtosite='" + sendtosite + '\'' +
                ", accnow='" + accnow + '\'' +
                ", accmonth='" + accmonth + '\'' +
                ", acchuokuankou='" + acchuokuankou + '\'' +
                ", accsend='" + accsend + '\'' +
                ", accsendout='" + accsendout + '\'' +
                ", sendmadeby='" + sendmadeby + '\'' +
                ", sendremark='" + sendremark + '\'' +
                ", webid='" + webid + '\'' +
                ", dttosite='" + dttosite + '\'' +
                ", dtsenddate='" + dtsenddate + '\'' +
                ", dtvehicleno='" + dtvehicleno + '\'' +
                ", dtchauffer='" + dtchauffer + '\'' +
                ", dtmadeby='" + dtmadeby + '\'' +
                ", dtacceptman='" + dtacceptman + '\'' +
                ", dtacceptdate='" + dtacceptdate + '\'' +
                ", duanboflag='" + duanboflag + '\'' +
                ", dtaccduantu='" + dtaccduantu + '\'' +
                ", sjmb='" + sjmb + '\'' +
                ", chauffermb='" + chauffermb + '\'' +
                ", arriveddate='" + arriveddate + '\'' +
                ", accfirst='" + accfirst + '\'' +
                ", accarrived='" + accarrived + '\'' +
                ", accback='" + accback + '\'' +
                ", acctotal='" + acctotal + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", accupdown='" + accupdown + '\'' +
                ", accqita='" + accqita + '\'' +
                ", accfetch='" + accfetch + '\'' +
                ", repremark='" + repremark + '\'' +
                ", madeby='" + madeby + '\'' +
                ", flag='" + flag + '\'' +
                ", createby='" + createby + '\'' +
                ", okprocess='" + okprocess + '\'' +
                ", accezx='" + accezx + '\'' +
                ", senddate='" + senddate + '\'' +
                ", accdaidian='" + accdaidian + '\'' +
                ", unit='" + unit + '\'' +
                ", billno='" + billno + '\'' +
                ", billdate='" + billdate + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", middlesite='" + middlesite + '\'' +
                ", shipper='" + shipper + '\'' +
                ", shippertel='" + shippertel + '\'' +
                ", shippermb='" + shippermb + '\'' +
                ", consignee='" + consignee + '\'' +
                ", consigneemb='" + consigneemb + '\'' +
                ", consigneetel='" + consigneetel + '\'' +
                ", address='" + address + '\'' +
                ", product='" + product + '\'' +
                ", qty='" + qty + '\'' +
                ", packages='" + packages + '\'' +
                ", weight='" + weight + '\'' +
                ", volumn='" + volumn + '\'' +
                ", state='" + state + '\'' +
                ", acc='" + acc + '\'' +
                ", dfyifan=" + dfyifan +
                ", sheng='" + sheng + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", town='" + town + '\'' +
                ", acctype='" + acctype + '\'' +
                ", acchuikou='" + acchuikou + '\'' +
                ", Volumn_c='" + Volumn_c + '\'' +
                ", Weight_c='" + Weight_c + '\'' +
                ", vehicleno='" + vehicleno + '\'' +
                ", chauffer='" + chauffer + '\'' +
                ", inonevehicleflag='" + inonevehicleflag + '\'' +
                ", loadqty=" + loadqty +
                ", remainqty=" + remainqty +
                ", accyouka='" + accyouka + '\'' +
                ", accyoukano='" + accyoukano + '\'' +
                ", sendqty=" + sendqty +
                ", origin='" + origin + '\'' +
                ", isover='" + isover + '\'' +
                '}';
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    /**
     * The field name Volumn_c differs in case from the parameter volumn_c, so the plain assignment
     * reaches the field without a this prefix.
     */
    public void setVolumn_c(String volumn_c) {
        Volumn_c = volumn_c;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeight_c(String weight_c) {
        Weight_c = weight_c;
    }

    /**
     * Uses the same key='value' layout as searchTextMatching but a shorter list that ends after
     * remainqty, so the two strings differ and an edit to one list does not carry over to the
     * other.
     */
    @Override
    public String toString() {
        // Built by plain concatenation, so a null field prints as null; e.g. setConsignee(null)
        // gives consignee='null' here and in searchTextMatching.
        return "GlobalBean{" +
                "sendinoneflag='" + sendinoneflag + '\'' +
                ", sendvehicleno='" + sendvehicleno + '\'' +
                ", sendman='" + sendman + '\'' +
                ", sendmantel='" + sendmantel + '\'' +
                ", esitesenddate='" + esitesenddate + '\'' +
                ", sendtosite='" + sendtosite + '\'' +
                ", accnow='" + accnow + '\'' +
                ", accmonth='" + accmonth + '\'' +
                ", acchuokuankou='" + acchuokuankou + '\'' +
                ", accsend='" + accsend + '\'' +
                ", accsendout='" + accsendout + '\'' +
                ", sendmadeby='" + sendmadeby + '\'' +
                ", sendremark='" + sendremark + '\'' +
                ", webid='" + webid + '\'' +
                ", dttosite='" + dttosite + '\'' +
                ", dtsenddate='" + dtsenddate + '\'' +
                ", dtvehicleno='" + dtvehicleno + '\'' +
                ", dtchauffer='" + dtchauffer + '\'' +
                ", dtmadeby='" + dtmadeby + '\'' +
                ", dtacceptman='" + dtacceptman + '\'' +
                ", dtacceptdate='" + dtacceptdate + '\'' +
                ", duanboflag='" + duanboflag + '\'' +
                ", dtaccduantu='" + dtaccduantu + '\'' +
                ", sjmb='" + sjmb + '\'' +
                ", chauffermb='" + chauffermb + '\'' +
                ", arriveddate='" + arriveddate + '\'' +
                ", accfirst='" + accfirst + '\'' +
                ", accarrived='" + accarrived + '\'' +
                ", accback='" + accback + '\'' +
                ", acctotal='" + acctotal + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", accupdown='" + accupdown + '\'' +
                ", accqita='" + accqita + '\'' +
                ", repremark='" + repremark + '\'' +
                ", madeby='" + madeby + '\'' +
                ", unit='" + unit + '\'' +
                ", billno='" + billno + '\'' +
                ", billdate='" + billdate + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", middlesite='" + middlesite + '\'' +
                ", shipper='" + shipper + '\'' +
                ", shippertel='" + shippertel + '\'' +
                ", shippermb='" + shippermb + '\'' +
                ", consignee='" + consignee + '\'' +
                ", consigneetel='" + consigneetel + '\'' +
                ", address='" + address + '\'' +
                ", product='" + product + '\'' +
                ", qty='" + qty + '\'' +
                ", packages='" + packages + '\'' +
                ", weight='" + weight + '\'' +
                ", volumn='" + volumn + '\'' +
                ", state='" + state + '\'' +
                ", acc='" + acc + '\'' +
                ", dfyifan=" + dfyifan +
                ", sheng='" + sheng + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", town='" + town + '\'' +
                ", acctype='" + acctype + '\'' +
                ", acchuikou='" + acchuikou + '\'' +
                ", Volumn_c='" + Volumn_c + '\'' +
                ", Weight_c='" + Weight_c + '\'' +
                ", vehicleno='" + vehicleno + '\'' +
                ", chauffer='" + chauffer + '\'' +
                ", inonevehicleflag='" + inonevehicleflag + '\'' +
                ", loadqty=" + loadqty +
                ", remainqty=" + remainqty +
                '}';
    }

    /**
     * Always returns null instead of building a filter string, so any caller of getfilterStr on
     * this bean receives null and must handle it.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
