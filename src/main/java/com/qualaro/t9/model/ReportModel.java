/*
 * Holds one row of report output as a flat mutable bean whose every field is a String starting as
 * an empty string, including counts, weights, amounts and dates. Getters return the field and
 * setters overwrite it with no parsing, trimming or null check, so a value reaches callers exactly
 * as set. toString prints a subset of the fields in declaration order. getfilterStr returns an
 * empty string, not the null of the other BaseModel subclasses here. This class declares no
 * constructor, so it sets no TableName of its own.
 */
package com.qualaro.t9.model;

public class ReportModel extends BaseModel {

    /**
     * toString follows this declaration order, while the accessor blocks below are sorted by name.
     * A new field therefore needs its accessors placed in name order and, if it should print, its
     * own line added to toString by hand.
     */
    private String webid = "";
    private String accnow = "";
    private String accarrived = "";
    private String accback = "";
    private String accmonth = "";
    private String acchuikou = "";
    private String acchuokuankou = "";
    /**
     * qty, weight, volumn and piaoshu are text like the rest, so summing or comparing them needs
     * parsing first. The empty-string default makes Integer.parseInt or Double.parseDouble throw
     * NumberFormatException.
     */
    private String qty = "";
    private String weight = "";
    private String volumn = "";
    private String piaoshu = "";
    /**
     * acc, acc1, acc2, acctotal1, acctotal2 and the other acc-prefixed names are separate fields
     * with no link in this class, so setting one leaves all the others unchanged.
     */
    private String acc = "";
    private String vehicleno = "";
    private String inonevehicleflag = "";
    private String chauffer = "";
    /**
     * Nothing in this class computes sumacc or any other sum-prefixed field from other fields.
     * Each holds only what its setter last stored, so it can disagree with the unprefixed field of
     * the same suffix, such as acczz.
     */
    private String sumacc = "";
    private String accsendout = "";
    private String sumaccremoteout = "";
    private String accchauffertotal = "";
    private String ml = "";
    private String billdate = "";
    /**
     * The sum-prefixed fields from sumacczz through sumacczx sit between billdate and xm but are
     * left out of toString, so two objects that differ only in them print identically.
     */
    private String sumacczz = "";
    private String sumaccsend = "";
    private String sumacchuikou = "";
    private String sumaccpackage = "";
    private String sumaccfetch = "";
    private String sumaccdaishou = "";
    private String sumaccdaidian = "";
    private String sumsxf = "";
    private String sumacczx = "";
    private String xm = "";
    private String comefrom = "";
    private String xmtype = "";
    private String account = "";
    private String shipper = "";
    private String nottradday = "";
    private String countunit = "";
    private String recentdas = "";
    private String num = "";
    /**
     * Underscored names carry into the accessors. Under JavaBeans naming, the property derived
     * from getAcc_avg_last_year is acc_avg_last_year, the same as the field, so anything binding
     * by property name needs the underscores in its keys.
     */
    private String acc_plan = "";
    private String acc_avg = "";
    private String acc_avg_pre = "";
    private String accbili2 = "";
    private String acc_avg_last_year = "";
    private String accbili1 = "";
    private String acctotal1 = "";
    private String acc1 = "";
    private String acctotal2 = "";
    private String acc2 = "";
    /**
     * billno, billdate, backdate and similar fields are Strings, so ordering them with compareTo
     * goes character by character: "9" sorts after "10".
     */
    private String billno = "";
    private String backdate = "";
    private String backdatebsite = "";
    private String backtimeout = "";
    private String badqty = "";
    private String acclose = "";
    private String condition = "";
    private String whichstep = "";
    /**
     * accdaishou and sumaccdaishou, like accdaidian and sumaccdaidian, are independent strings.
     * Only accdaishou is printed by toString, and neither is updated when the other is set.
     */
    private String accdaishou = "";
    private String numbers = "";
    private String outcygs = "";
    private String accyf = "";
    private String accys = "";
    private String site = "";
    private String unit = "";
    private String bsite = "";
    private String esite = "";
    private String accyingshou = "";
    private String acctype = "";
    private String consignee = "";
    private String outacc = "";
    private String createby = "";
    /**
     * State is the only capitalized field here, but its accessors getState and setState yield the
     * JavaBeans property name state. Code matching on field names sees State, while code matching
     * on accessors sees state.
     */
    private String State = "";
    private String transneed = "";
    private String middlesite = "";//中转网点
    private String shippercompany = "";       //发货单位
    private String consigneecompany = "";    //收货单位
    /**
     * product through packages, and the fields from State to consigneecompany above them, are
     * declared after createby, where toString stops. None of them appear in its output, and a
     * field added here must be appended to toString to be printed.
     */
    private String product="";
    private String remainqty="";
    private String acczz="";                 //合计金额-中转费
    private String accsend="";               //合计金额-送货费
    private String accfetch="";              //合计金额-取货费
    private String accfactduantu="";
    private String remark="";
    private String accdaidian ="";
    private String packages ="";

    /**
     * Getters run in name order, case ignored, and each returns its field directly. The
     * empty-string default comes back until a setter stores something else, and a stored null
     * comes back as null.
     */
    public String getAcc() {
        return acc;
    }

    public String getAcc1() {
        return acc1;
    }

    public String getAcc2() {
        return acc2;
    }

    public String getAcc_avg() {
        return acc_avg;
    }

    public String getAcc_avg_last_year() {
        return acc_avg_last_year;
    }

    public String getAcc_avg_pre() {
        return acc_avg_pre;
    }

    public String getAcc_plan() {
        return acc_plan;
    }

    public String getAccarrived() {
        return accarrived;
    }

    public String getAccback() {
        return accback;
    }

    public String getAccbili1() {
        return accbili1;
    }

    public String getAccbili2() {
        return accbili2;
    }

    public String getAccchauffertotal() {
        return accchauffertotal;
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

    public String getAcclose() {
        return acclose;
    }

    public String getAccmonth() {
        return accmonth;
    }

    public String getAccnow() {
        return accnow;
    }

    public String getAccount() {
        return account;
    }

    public String getAccsend() {
        return accsend;
    }

    public String getAccsendout() {
        return accsendout;
    }

    public String getAcctotal1() {
        return acctotal1;
    }

    public String getAcctotal2() {
        return acctotal2;
    }

    public String getAcctype() {
        return acctype;
    }

    public String getAccyf() {
        return accyf;
    }

    public String getAccyingshou() {
        return accyingshou;
    }

    public String getAccys() {
        return accys;
    }

    public String getAcczz() {
        return acczz;
    }

    public String getBackdate() {
        return backdate;
    }

    public String getBackdatebsite() {
        return backdatebsite;
    }

    public String getBacktimeout() {
        return backtimeout;
    }

    public String getBadqty() {
        return badqty;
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

    public String getComefrom() {
        return comefrom;
    }

    public String getCondition() {
        return condition;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneecompany() {
        return consigneecompany;
    }

    public String getCountunit() {
        return countunit;
    }

    public String getCreateby() {
        return createby;
    }

    public String getEsite() {
        return esite;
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

    public String getNottradday() {
        return nottradday;
    }

    public String getNum() {
        return num;
    }

    /**
     * num and numbers are distinct fields, each with its own accessors, and both appear in
     * toString.
     */
    public String getNumbers() {
        return numbers;
    }

    public String getOutacc() {
        return outacc;
    }

    public String getOutcygs() {
        return outcygs;
    }

    public String getPackages() {
        return packages;
    }

    public String getPiaoshu() {
        return piaoshu;
    }

    public String getProduct() {
        return product;
    }

    public String getQty() {
        return qty;
    }

    public String getRecentdas() {
        return recentdas;
    }

    public String getRemainqty() {
        return remainqty;
    }

    public String getRemark() {
        return remark;
    }

    public String getShipper() {
        return shipper;
    }

    public String getShippercompany() {
        return shippercompany;
    }

    public String getSite() {
        return site;
    }

    /**
     * Reads the capitalized State field through the lowercase property name state.
     */
    public String getState() {
        return State;
    }

    public String getSumacc() {
        return sumacc;
    }

    public String getSumaccdaidian() {
        return sumaccdaidian;
    }

    public String getSumaccdaishou() {
        return sumaccdaishou;
    }

    public String getSumaccfetch() {
        return sumaccfetch;
    }

    public String getSumacchuikou() {
        return sumacchuikou;
    }

    public String getSumaccpackage() {
        return sumaccpackage;
    }

    public String getSumaccremoteout() {
        return sumaccremoteout;
    }

    public String getSumaccsend() {
        return sumaccsend;
    }

    public String getSumacczx() {
        return sumacczx;
    }

    public String getSumacczz() {
        return sumacczz;
    }

    public String getSumsxf() {
        return sumsxf;
    }

    public String getTransneed() {
        return transneed;
    }

    public String getUnit() {
        return unit;
    }

    public String getVehicleno() {
        return vehicleno;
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

    public String getWhichstep() {
        return whichstep;
    }

    public String getXm() {
        return xm;
    }

    public String getXmtype() {
        return xmtype;
    }

    /**
     * Setters follow the same name order as the getters and store the argument as is. Nothing
     * rejects null, so setAcc(null) makes getAcc return null and makes toString print acc='null'.
     */
    public void setAcc(String acc) {
        this.acc = acc;
    }

    public void setAcc1(String acc1) {
        this.acc1 = acc1;
    }

    public void setAcc2(String acc2) {
        this.acc2 = acc2;
    }

    public void setAcc_avg(String acc_avg) {
        this.acc_avg = acc_avg;
    }

    public void setAcc_avg_last_year(String acc_avg_last_year) {
        this.acc_avg_last_year = acc_avg_last_year;
    }

    public void setAcc_avg_pre(String acc_avg_pre) {
        this.acc_avg_pre = acc_avg_pre;
    }

    public void setAcc_plan(String acc_plan) {
        this.acc_plan = acc_plan;
    }

    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public void setAccback(String accback) {
        this.accback = accback;
    }

    public void setAccbili1(String accbili1) {
        this.accbili1 = accbili1;
    }

    public void setAccbili2(String accbili2) {
        this.accbili2 = accbili2;
    }

    public void setAccchauffertotal(String accchauffertotal) {
        this.accchauffertotal = accchauffertotal;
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

    public void setAcclose(String acclose) {
        this.acclose = acclose;
    }

    public void setAccmonth(String accmonth) {
        this.accmonth = accmonth;
    }

    public void setAccnow(String accnow) {
        this.accnow = accnow;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccsend(String accsend) {
        this.accsend = accsend;
    }

    public void setAccsendout(String accsendout) {
        this.accsendout = accsendout;
    }

    public void setAcctotal1(String acctotal1) {
        this.acctotal1 = acctotal1;
    }

    public void setAcctotal2(String acctotal2) {
        this.acctotal2 = acctotal2;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAccyf(String accyf) {
        this.accyf = accyf;
    }

    public void setAccyingshou(String accyingshou) {
        this.accyingshou = accyingshou;
    }

    public void setAccys(String accys) {
        this.accys = accys;
    }

    public void setAcczz(String acczz) {
        this.acczz = acczz;
    }

    public void setBackdate(String backdate) {
        this.backdate = backdate;
    }

    public void setBackdatebsite(String backdatebsite) {
        this.backdatebsite = backdatebsite;
    }

    public void setBacktimeout(String backtimeout) {
        this.backtimeout = backtimeout;
    }

    public void setBadqty(String badqty) {
        this.badqty = badqty;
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

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setConsigneecompany(String consigneecompany) {
        this.consigneecompany = consigneecompany;
    }

    public void setCountunit(String countunit) {
        this.countunit = countunit;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setEsite(String esite) {
        this.esite = esite;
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

    public void setNottradday(String nottradday) {
        this.nottradday = nottradday;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public void setOutacc(String outacc) {
        this.outacc = outacc;
    }

    public void setOutcygs(String outcygs) {
        this.outcygs = outcygs;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setPiaoshu(String piaoshu) {
        this.piaoshu = piaoshu;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRecentdas(String recentdas) {
        this.recentdas = recentdas;
    }

    public void setRemainqty(String remainqty) {
        this.remainqty = remainqty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setShippercompany(String shippercompany) {
        this.shippercompany = shippercompany;
    }

    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Assigns State without this. because the parameter is the lowercase state, which differs in
     * case and so does not shadow the field.
     */
    public void setState(String state) {
        State = state;
    }

    public void setSumacc(String sumacc) {
        this.sumacc = sumacc;
    }

    public void setSumaccdaidian(String sumaccdaidian) {
        this.sumaccdaidian = sumaccdaidian;
    }

    public void setSumaccdaishou(String sumaccdaishou) {
        this.sumaccdaishou = sumaccdaishou;
    }

    public void setSumaccfetch(String sumaccfetch) {
        this.sumaccfetch = sumaccfetch;
    }

    public void setSumacchuikou(String sumacchuikou) {
        this.sumacchuikou = sumacchuikou;
    }

    public void setSumaccpackage(String sumaccpackage) {
        this.sumaccpackage = sumaccpackage;
    }

    public void setSumaccremoteout(String sumaccremoteout) {
        this.sumaccremoteout = sumaccremoteout;
    }

    public void setSumaccsend(String sumaccsend) {
        this.sumaccsend = sumaccsend;
    }

    public void setSumacczx(String sumacczx) {
        this.sumacczx = sumacczx;
    }

    public void setSumacczz(String sumacczz) {
        this.sumacczz = sumacczz;
    }

    public void setSumsxf(String sumsxf) {
        this.sumsxf = sumsxf;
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

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWhichstep(String whichstep) {
        this.whichstep = whichstep;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public void setXmtype(String xmtype) {
        this.xmtype = xmtype;
    }

    /**
     * Builds a single line of name='value' pairs wrapped in ReportModel{...}, covering fields from
     * webid to createby in declaration order. Values are inserted unescaped, so a quote or comma
     * inside a value appears verbatim. After only setWebid("A1"), the text begins
     * ReportModel{webid='A1', accnow=''.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so this method does not
        // throw when a setter has stored null.
        return "ReportModel{" +
                "webid='" + webid + '\'' +
                ", accnow='" + accnow + '\'' +
                ", accarrived='" + accarrived + '\'' +
                ", accback='" + accback + '\'' +
                ", accmonth='" + accmonth + '\'' +
                ", acchuikou='" + acchuikou + '\'' +
                ", acchuokuankou='" + acchuokuankou + '\'' +
                ", qty='" + qty + '\'' +
                ", weight='" + weight + '\'' +
                ", volumn='" + volumn + '\'' +
                ", piaoshu='" + piaoshu + '\'' +
                ", acc='" + acc + '\'' +
                ", vehicleno='" + vehicleno + '\'' +
                ", inonevehicleflag='" + inonevehicleflag + '\'' +
                ", chauffer='" + chauffer + '\'' +
                ", sumacc='" + sumacc + '\'' +
                ", accsendout='" + accsendout + '\'' +
                ", sumaccremoteout='" + sumaccremoteout + '\'' +
                ", accchauffertotal='" + accchauffertotal + '\'' +
                ", ml='" + ml + '\'' +
                ", billdate='" + billdate + '\'' +
                ", xm='" + xm + '\'' +
                ", comefrom='" + comefrom + '\'' +
                ", xmtype='" + xmtype + '\'' +
                ", account='" + account + '\'' +
                ", shipper='" + shipper + '\'' +
                ", nottradday='" + nottradday + '\'' +
                ", countunit='" + countunit + '\'' +
                ", recentdas='" + recentdas + '\'' +
                ", num='" + num + '\'' +
                ", acc_plan='" + acc_plan + '\'' +
                ", acc_avg='" + acc_avg + '\'' +
                ", acc_avg_pre='" + acc_avg_pre + '\'' +
                ", accbili2='" + accbili2 + '\'' +
                ", acc_avg_last_year='" + acc_avg_last_year + '\'' +
                ", accbili1='" + accbili1 + '\'' +
                ", acctotal1='" + acctotal1 + '\'' +
                ", acc1='" + acc1 + '\'' +
                ", acctotal2='" + acctotal2 + '\'' +
                ", acc2='" + acc2 + '\'' +
                ", billno='" + billno + '\'' +
                ", backdate='" + backdate + '\'' +
                ", backdatebsite='" + backdatebsite + '\'' +
                ", backtimeout='" + backtimeout + '\'' +
                ", badqty='" + badqty + '\'' +
                ", acclose='" + acclose + '\'' +
                ", condition='" + condition + '\'' +
                ", whichstep='" + whichstep + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", numbers='" + numbers + '\'' +
                ", outcygs='" + outcygs + '\'' +
                ", accyf='" + accyf + '\'' +
                ", accys='" + accys + '\'' +
                ", site='" + site + '\'' +
                ", unit='" + unit + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", accyingshou='" + accyingshou + '\'' +
                ", acctype='" + acctype + '\'' +
                ", consignee='" + consignee + '\'' +
                ", outacc='" + outacc + '\'' +
                ", createby='" + createby + '\'' +
                '}';
    }

    /**
     * Returns an empty string, where ReportHeader, ReportManger and ReportRole return null. A
     * caller that tests only for null treats this class as having a filter string. A caller that
     * calls isEmpty() on the result throws NullPointerException on those other classes.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
