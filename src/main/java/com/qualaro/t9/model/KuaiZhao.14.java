package com.qualaro.t9.model;

/**
 * This is a plain data holder in which every field is a String, including amounts, weights, counts
 * and dates. Nothing here parses, validates or converts values, and setters store the argument
 * unchanged, including null.
 */
public class KuaiZhao extends BaseModel{

    /**
     * Each field starts as either "" or a fixed literal such as "0", so a fresh instance prints no
     * null for these fields in toString. The choice of default matters to callers that parse a
     * field: "0" parses as a number and "" does not.
     */
    private String unit="";
    private String orderno="";
    private String billno="";
    private String billdate="";
    private String bsite="";
    private String esite="";
    private String middlesite="";
    /**
     * This default is a fixed non-empty literal rather than "". An instance whose okprocess is
     * never set still carries this value.
     */
    private String okprocess="自提";
    private String backqty="";
    private String shipper="";
    private String shipperId="";
    private String shippertel="";
    private String shippermb="";
    private String consignee="";
    private String consigneetel="";
    private String consigneemb="";
    private String address="";
    private String product="";
    /**
     * Fields that default to "0" hold numeric text on a fresh instance. Arithmetic on them needs
     * parsing first, and any result must be turned back into a String before it is set.
     */
    private String remainqty="0";
    private String packages="";
    private String createby="";
    private String webid="";
    private String content="";
    private String kxbilldate="";
    private String kxcreateby="";
    private String accsite="0";
    private String xmtype="";
    private String state="";
    private String acctype="";
    private String bankcode="";
    private String saddr="";
    private String acctrans="0";
    private String weight="0";
    private String volumn="0";
    private String qty="0";
    private String accdaishou="0";
    private String bankname="";
    private String bankman="";
    private String xfqiantiao="";
    private String yewuyuan="";
    private String qtyprice="";
    private String ewebid="";
    private String productstr="";
    private String packagestr="";
    private String qtystr="";
    private String weightstr="";
    private String volumnstr="";
    private String accdeclarestr="";
    private String accsafestr="";
    private String wpricestr="";
    private String vpricestr="";
    private String acctransstr="";
    private String qtypricestr="";
    private String weightinfostr="";
    private String accnow="0";
    private String accarrived="0";
    private String accback="0";
    private String accmonth="0";
    private String acchuokuankou="0";
    private String accqita="0";
    /**
     * hkfactout starts as "" while hkfactin starts as "0", so on a fresh instance only hkfactin
     * parses as a number.
     */
    private String hkfactout="";
    private String hkfactin="0";
    private String accsaferate="0";
    private String acchuikou="0";
    private String accfactduantu="0";
    private String accmujia="0";
    private String acccc="0";
    private String accbaoguan="0";
    private String accfetch="0";
    private String acczx="0";
    private String acczz="0";
    private String accdaidian="0";
    private String sxf="0";
    private String acctax="0";
    private String accjincang="0";
    private String accdeclare="0";
    private String accsafe="0";
    private String accsend="0";
    private String accpackage="0";
    private String acc="0";
    private String dfyifan="0";
    private String dfweifu="0";
    private String acchkchangenumber="0";
    private String hkmodifyreason="";
    private String hkindate="";
    private String hkoutdate="";
    private String hkisback="";
    private String hkisout="";
    /**
     * This is another fixed-literal default that every new instance carries unless a caller
     * overwrites it. Changing the literal changes that starting value everywhere.
     */
    private String transneed="公路快运";
    private String hkyifan="0";
    private String remark="";
    private String chauffer="";
    private String chauffermb="";
    private String senddate="";
    private String arriveddate="";
    private String acczzout="";
    private String accsendout="";
    private String province="";
    private String city="";
    private  String county="";
    private String town="";
    private String lng="";
    private String lat="";
    private String outbillno="";
    private String outmadeby="";
    private String outaccback="";
    private String outdate="";
    private String outcygs="";
    private String inroadcondition="";
    private String vehiclearrived="";
    private String outremark="";
    private String fetchman="";
    private String fetchmancode="";
    private String fetchmadeby="";
    private String fetchdate="";
    private String fetchremark="";
    private String vipno="";
    private String zzyddate="";
    private String zzdhaddr="";
    /**
     * acctotal defaults to "" rather than "0", unlike most acc-prefixed fields above it. It must
     * be checked for emptiness before parsing.
     */
    private String acctotal="";
    private String modifiedman="";
    private String shippercompany="";
    private String consigneecompany="";
    /**
     * These flags are String values rather than booleans, and each defaults to "0".
     */
    private String isdupproduct="0";
    private String ismodify="0";
    /**
     * billtype defaults to "1", not "0". A check for "0" does not match a fresh instance.
     */
    private String billtype="1";
    private String localremark="";
    /**
     * This is a fixed non-empty literal default, like okprocess and transneed.
     */
    private String billsendtype="专线";
    private String fapiaono="";
    private String wprice="0";
    private String vprice="0";
    private String fetchvehicleno="";
    private String fetchchauffer="";
    private String line="";
    private String bdqita="0";
    private String bdqitaremark="";
    /**
     * weight_c and volumn_c default to "0", like weight and volumn. They are separate fields, and
     * setting one pair leaves the other unchanged.
     */
    private String weight_c="0";
    private String volumn_c="0";



    /**
     * Setters in this block store the argument with no trimming or null check, so an empty or null
     * value replaces the default.
     */
    public void setWeight5(String weight5) {
        this.weight5 = weight5;
    }

    public void setWeight6(String weight6) {
        this.weight6 = weight6;
    }

    public void setWeight7(String weight7) {
        this.weight7 = weight7;
    }

    public void setWeight8(String weight8) {
        this.weight8 = weight8;
    }

    public void setWeight9(String weight9) {
        this.weight9 = weight9;
    }

    public void setWeight_c(String weight_c) {
        this.weight_c = weight_c;
    }

    public void setWeightinfo(String weightinfo) {
        this.weightinfo = weightinfo;
    }

    public void setWeightinfostr(String weightinfostr) {
        this.weightinfostr = weightinfostr;
    }

    public void setWeightstr(String weightstr) {
        this.weightstr = weightstr;
    }


    /**
     * The wepay_ fields default to "" and are absent from toString output.
     */
    public void setWepay_orderno(String wepay_orderno) {
        this.wepay_orderno = wepay_orderno;
    }

    public void setWepay_sxf(String wepay_sxf) {
        this.wepay_sxf = wepay_sxf;
    }

    public void setWepay_url(String wepay_url) {
        this.wepay_url = wepay_url;
    }

    /**
     * These fields are declared below the setters that assign them. Java instance fields are
     * visible throughout the class body, so moving the declarations does not change behaviour.
     * Their initializers still run during construction, before any setter can be called.
     */
    private String weight5="";
    private String weight6="";
    private String weight7="";
    private String weight8="";
    private String weight9="";
    /**
     * wprice0 to wprice20 default to "", unlike wprice, which defaults to "0". Code that parses
     * them must handle the empty case, because Double.parseDouble("") throws
     * NumberFormatException.
     */
    private String wprice0="";
    private String wprice1="";

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }

    public void setWprice0(String wprice0) {
        this.wprice0 = wprice0;
    }

    public void setWprice1(String wprice1) {
        this.wprice1 = wprice1;
    }

    public void setWprice10(String wprice10) {
        this.wprice10 = wprice10;
    }

    public void setWprice11(String wprice11) {
        this.wprice11 = wprice11;
    }

    public void setWprice12(String wprice12) {
        this.wprice12 = wprice12;
    }

    public void setWprice13(String wprice13) {
        this.wprice13 = wprice13;
    }

    public void setWprice14(String wprice14) {
        this.wprice14 = wprice14;
    }

    public void setWprice15(String wprice15) {
        this.wprice15 = wprice15;
    }

    public void setWprice16(String wprice16) {
        this.wprice16 = wprice16;
    }

    public void setWprice17(String wprice17) {
        this.wprice17 = wprice17;
    }

    public void setWprice18(String wprice18) {
        this.wprice18 = wprice18;
    }

    public void setWprice19(String wprice19) {
        this.wprice19 = wprice19;
    }

    public void setWprice2(String wprice2) {
        this.wprice2 = wprice2;
    }

    public void setWprice20(String wprice20) {
        this.wprice20 = wprice20;
    }

    public void setWprice3(String wprice3) {
        this.wprice3 = wprice3;
    }

    public void setWprice4(String wprice4) {
        this.wprice4 = wprice4;
    }

    public void setWprice5(String wprice5) {
        this.wprice5 = wprice5;
    }

    public void setWprice6(String wprice6) {
        this.wprice6 = wprice6;
    }

    public void setWprice7(String wprice7) {
        this.wprice7 = wprice7;
    }

    public void setWprice8(String wprice8) {
        this.wprice8 = wprice8;
    }

    public void setWprice9(String wprice9) {
        this.wprice9 = wprice9;
    }

    private String wprice2="";
    private String wprice3="";
    private String wprice4="";

    public void setWpricestr(String wpricestr) {
        this.wpricestr = wpricestr;
    }

    private String wprice5="";
    private String wprice6="";
    private String wprice7="";
    private String wprice8="";
    private String wprice9="";
    private String wprice10="";

    public void setXfqiantiao(String xfqiantiao) {
        this.xfqiantiao = xfqiantiao;
    }

    private String wprice11="";
    private String wprice12="";
    private String wprice13="";
    private String wprice14="";

    public void setXmtype(String xmtype) {
        this.xmtype = xmtype;
    }

    private String wprice15="";
    private String wprice16="";
    private String wprice17="";
    private String wprice18="";
    private String wprice19="";
    private String wprice20="";
    /**
     * weightinfo and weightinfostr are separate fields. Setting one leaves the other at its own
     * value.
     */
    private String weightinfo="";

    public void setYdman(String ydman) {
        this.ydman = ydman;
    }

    private String ydman="";

    public void setYewuyuan(String yewuyuan) {
        this.yewuyuan = yewuyuan;
    }

    private String wepay_url="";
    private String wepay_orderno="";
    private String wepay_sxf="";

    public void setZxgroup(String zxgroup) {
        this.zxgroup = zxgroup;
    }

    private String zxgroup="";

    public void setZzdhaddr(String zzdhaddr) {
        this.zzdhaddr = zzdhaddr;
    }

    public void setZzyddate(String zzyddate) {
        this.zzyddate = zzyddate;
    }


    /**
     * This output leaves out several fields declared here: weightinfo, weightinfostr, zzyddate,
     * zzdhaddr, ydman, zxgroup, weight5 to weight9, wprice0 to wprice20 and the three wepay_
     * fields. Values set through those setters never appear in text built from this method.
     */
    @Override
    public String toString() {
        // Each value is wrapped in single quotes and inserted as-is. A value that contains a quote
        // is printed unchanged, and a field set to null prints as null between the quotes.
        return "KuaiZhao{" +
                "unit='" + unit + '\'' +
                ", orderno='" + orderno + '\'' +
                ", billno='" + billno + '\'' +
                ", billdate='" + billdate + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", middlesite='" + middlesite + '\'' +
                ", okprocess='" + okprocess + '\'' +
                ", backqty='" + backqty + '\'' +
                ", shipper='" + shipper + '\'' +
                ", shipperId='" + shipperId + '\'' +
                ", shippertel='" + shippertel + '\'' +
                ", shippermb='" + shippermb + '\'' +
                ", consignee='" + consignee + '\'' +
                ", consigneetel='" + consigneetel + '\'' +
                ", consigneemb='" + consigneemb + '\'' +
                ", address='" + address + '\'' +
                ", product='" + product + '\'' +
                ", remainqty='" + remainqty + '\'' +
                ", packages='" + packages + '\'' +
                ", createby='" + createby + '\'' +
                ", webid='" + webid + '\'' +
                ", content='" + content + '\'' +
                ", kxbilldate='" + kxbilldate + '\'' +
                ", kxcreateby='" + kxcreateby + '\'' +
                ", accsite='" + accsite + '\'' +
                ", xmtype='" + xmtype + '\'' +
                ", state='" + state + '\'' +
                ", acctype='" + acctype + '\'' +
                ", bankcode='" + bankcode + '\'' +
                ", saddr='" + saddr + '\'' +
                ", acctrans='" + acctrans + '\'' +
                ", weight='" + weight + '\'' +
                ", volumn='" + volumn + '\'' +
                ", qty='" + qty + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", bankname='" + bankname + '\'' +
                ", bankman='" + bankman + '\'' +
                ", xfqiantiao='" + xfqiantiao + '\'' +
                ", yewuyuan='" + yewuyuan + '\'' +
                ", qtyprice='" + qtyprice + '\'' +
                ", ewebid='" + ewebid + '\'' +
                ", productstr='" + productstr + '\'' +
                ", packagestr='" + packagestr + '\'' +
                ", qtystr='" + qtystr + '\'' +
                ", weightstr='" + weightstr + '\'' +
                ", volumnstr='" + volumnstr + '\'' +
                ", accdeclarestr='" + accdeclarestr + '\'' +
                ", accsafestr='" + accsafestr + '\'' +
                ", wpricestr='" + wpricestr + '\'' +
                ", vpricestr='" + vpricestr + '\'' +
                ", acctransstr='" + acctransstr + '\'' +
                ", qtypricestr='" + qtypricestr + '\'' +
                ", accnow='" + accnow + '\'' +
                ", accarrived='" + accarrived + '\'' +
                ", accback='" + accback + '\'' +
                ", accmonth='" + accmonth + '\'' +
                ", acchuokuankou='" + acchuokuankou + '\'' +
                ", accqita='" + accqita + '\'' +
                ", hkfactout='" + hkfactout + '\'' +
                ", hkfactin='" + hkfactin + '\'' +
                ", accsaferate='" + accsaferate + '\'' +
                ", acchuikou='" + acchuikou + '\'' +
                ", accfactduantu='" + accfactduantu + '\'' +
                ", accmujia='" + accmujia + '\'' +
                ", acccc='" + acccc + '\'' +
                ", accbaoguan='" + accbaoguan + '\'' +
                ", accfetch='" + accfetch + '\'' +
                ", acczx='" + acczx + '\'' +
                ", acczz='" + acczz + '\'' +
                ", accdaidian='" + accdaidian + '\'' +
                ", sxf='" + sxf + '\'' +
                ", acctax='" + acctax + '\'' +
                ", accjincang='" + accjincang + '\'' +
                ", accdeclare='" + accdeclare + '\'' +
                ", accsafe='" + accsafe + '\'' +
                ", accsend='" + accsend + '\'' +
                ", accpackage='" + accpackage + '\'' +
                ", acc='" + acc + '\'' +
                ", dfyifan='" + dfyifan + '\'' +
                ", dfweifu='" + dfweifu + '\'' +
                ", acchkchangenumber='" + acchkchangenumber + '\'' +
                ", hkmodifyreason='" + hkmodifyreason + '\'' +
                ", hkindate='" + hkindate + '\'' +
                ", hkoutdate='" + hkoutdate + '\'' +
                ", hkisback='" + hkisback + '\'' +
                ", hkisout='" + hkisout + '\'' +
                ", transneed='" + transneed + '\'' +
                ", hkyifan='" + hkyifan + '\'' +
                ", remark='" + remark + '\'' +
                ", chauffer='" + chauffer + '\'' +
                ", chauffermb='" + chauffermb + '\'' +
                ", senddate='" + senddate + '\'' +
                ", arriveddate='" + arriveddate + '\'' +
                ", acczzout='" + acczzout + '\'' +
                ", accsendout='" + accsendout + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", town='" + town + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", outbillno='" + outbillno + '\'' +
                ", outmadeby='" + outmadeby + '\'' +
                ", outaccback='" + outaccback + '\'' +
                ", outdate='" + outdate + '\'' +
                ", outcygs='" + outcygs + '\'' +
                ", inroadcondition='" + inroadcondition + '\'' +
                ", vehiclearrived='" + vehiclearrived + '\'' +
                ", outremark='" + outremark + '\'' +
                ", fetchman='" + fetchman + '\'' +
                ", fetchmancode='" + fetchmancode + '\'' +
                ", fetchmadeby='" + fetchmadeby + '\'' +
                ", fetchdate='" + fetchdate + '\'' +
                ", fetchremark='" + fetchremark + '\'' +
                ", vipno='" + vipno + '\'' +
                ", acctotal='" + acctotal + '\'' +
                ", modifiedman='" + modifiedman + '\'' +
                ", shippercompany='" + shippercompany + '\'' +
                ", consigneecompany='" + consigneecompany + '\'' +
                ", isdupproduct='" + isdupproduct + '\'' +
                ", ismodify='" + ismodify + '\'' +
                ", billtype='" + billtype + '\'' +
                ", localremark='" + localremark + '\'' +
                ", billsendtype='" + billsendtype + '\'' +
                ", fapiaono='" + fapiaono + '\'' +
                ", wprice='" + wprice + '\'' +
                ", vprice='" + vprice + '\'' +
                ", fetchvehicleno='" + fetchvehicleno + '\'' +
                ", fetchchauffer='" + fetchchauffer + '\'' +
                ", line='" + line + '\'' +
                ", bdqita='" + bdqita + '\'' +
                ", bdqitaremark='" + bdqitaremark + '\'' +
                ", weight_c='" + weight_c + '\'' +
                ", volumn_c='" + volumn_c + '\'' +
                ", accsend_c='" + accsend_c + '\'' +
                ", outacc_c='" + outacc_c + '\'' +
                ", vehicleno='" + vehicleno + '\'' +
                ", fetchaddr='" + fetchaddr + '\'' +
                ", fetchtel='" + fetchtel + '\'' +
                ", webaddress='" + webaddress + '\'' +
                ", webtel='" + webtel + '\'' +
                ", currenttime='" + currenttime + '\'' +
                ", blinecode='" + blinecode + '\'' +
                ", elinecode='" + elinecode + '\'' +
                ", mlinecode='" + mlinecode + '\'' +
                ", webtitle='" + webtitle + '\'' +
                ", EncryptUnit='" + EncryptUnit + '\'' +
                ", isShowTotal='" + isShowTotal + '\'' +
                ", printer='" + printer + '\'' +
                ", bsiteRatio='" + bsiteRatio + '\'' +
                ", middlesiteRatio='" + middlesiteRatio + '\'' +
                ", esiteRatio='" + esiteRatio + '\'' +
                ", modifydate='" + modifydate + '\'' +
                ", oper='" + oper + '\'' +
                ", paytype='" + paytype + '\'' +
                ", appcontent='" + appcontent + '\'' +
                ", appdate='" + appdate + '\'' +
                ", acchksign='" + acchksign + '\'' +
                ", acchkoutfact='" + acchkoutfact + '\'' +
                ", hkouttype='" + hkouttype + '\'' +
                ", outacc='" + outacc + '\'' +
                ", outacctype='" + outacctype + '\'' +
                ", sendmadeby='" + sendmadeby + '\'' +
                ", sendvehicleno='" + sendvehicleno + '\'' +
                ", esitesenddate='" + esitesenddate + '\'' +
                ", sendinoneflag='" + sendinoneflag + '\'' +
                ", sendtosite='" + sendtosite + '\'' +
                ", sendman='" + sendman + '\'' +
                ", backdate='" + backdate + '\'' +
                ", backdatebsite='" + backdatebsite + '\'' +
                ", backremark='" + backremark + '\'' +
                ", fetchagent='" + fetchagent + '\'' +
                ", fetchagentcode='" + fetchagentcode + '\'' +
                ", arrivedconditon='" + arrivedconditon + '\'' +
                ", backcustomer='" + backcustomer + '\'' +
                ", inonevehicleflag='" + inonevehicleflag + '\'' +
                ", teldate='" + teldate + '\'' +
                ", backremarkone='" + backremarkone + '\'' +
                ", backremark3='" + backremark3 + '\'' +
                ", hkpostdate='" + hkpostdate + '\'' +
                ", backesitesignman='" + backesitesignman + '\'' +
                ", backbsiteacceptman='" + backbsiteacceptman + '\'' +
                ", backtocustomercreateby='" + backtocustomercreateby + '\'' +
                ", tosite='" + tosite + '\'' +
                ", outaccnow='" + outaccnow + '\'' +
                ", accoperoutstate='" + accoperoutstate + '\'' +
                ", accoperoutbackstate='" + accoperoutbackstate + '\'' +
                ", sendremark='" + sendremark + '\'' +
                ", backdatebsite3='" + backdatebsite3 + '\'' +
                ", dttosite='" + dttosite + '\'' +
                ", modifyremark='" + modifyremark + '\'' +
                ", accerror='" + accerror + '\'' +
                ", accezx='" + accezx + '\'' +
                ", accecc='" + accecc + '\'' +
                ", accadd='" + accadd + '\'' +
                ", accreduce='" + accreduce + '\'' +
                ", accchangereason='" + accchangereason + '\'' +
                ", sendmantel='" + sendmantel + '\'' +
                ", isagent='" + isagent + '\'' +
                ", hxstate='" + hxstate + '\'' +
                ", hkstate='" + hkstate + '\'' +
                ", tydprintcount='" + tydprintcount + '\'' +
                ", id='" + id + '\'' +
                ", down_unit='" + down_unit + '\'' +
                ", outaccpackage='" + outaccpackage + '\'' +
                ", outacczx='" + outacczx + '\'' +
                ", outacccc='" + outacccc + '\'' +
                ", up_coid='" + up_coid + '\'' +
                ", up_tmscode='" + up_tmscode + '\'' +
                ", up_name='" + up_name + '\'' +
                ", down_name='" + down_name + '\'' +
                ", down_coid='" + down_coid + '\'' +
                ", down_tmscode='" + down_tmscode + '\'' +
                ", createdate='" + createdate + '\'' +
                ", jsdate='" + jsdate + '\'' +
                ", site='" + site + '\'' +
                ", source='" + source + '\'' +
                ", Province='" + Province + '\'' +
                ", Area='" + Area + '\'' +
                ", Street='" + Street + '\'' +
                ", orderdate='" + orderdate + '\'' +
                ", consigneeaddr='" + consigneeaddr + '\'' +
                '}';
    }

    /**
     * This returns the same empty string for every instance, whatever the fields hold. No field of
     * this class ever affects the result.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
