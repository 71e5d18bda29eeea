/*
 * Holds one load record as a flat, mutable set of text and numeric fields that extends BaseModel,
 * with a plain getter and setter for each field and three overrides that turn the record into
 * text. Callers fill the record through the setters and read it back through the getters; apart
 * from getAcctype, no accessor checks, converts or copies anything. searchTextMatching builds a
 * long quoted key=value dump of most fields, toString builds a short labelled summary of five of
 * them, and getfilterStr returns an empty string. The only order that matters is that a null
 * acctype becomes an empty string on its first read through getAcctype.
 */
package com.qualaro.t9.model;

/**
 * Every field belongs to the instance, so each record is independent; nothing here is static or
 * synchronized, and each setter changes only its own field.
 */
public class Package_load extends BaseModel {

    /**
     * Every String field starts as the empty string or "0", never null, so a fresh instance
     * returns a non-null value from every String getter and searchTextMatching prints '' for the
     * empty ones. A setter called with null replaces that default, and after that only acctype is
     * turned back into "" by its getter.
     */
    private String unit = "", billno = "", billdate = "", bsite = "",
            esite = "", middlesite = "";
    private String shipper = "", shippertel = "", shippermb = "",
            consignee = "", consigneetel = "";

    private String consigneemb = "", InputType = "", shippercompany = "";
    private String consigneecompany = "", accnow = "", accback = "", accmonth = "";

    private String acchuokuankou = "", acczz = "", accsend = "", accsendout = "";
    private String yewuyuan = "", createby = "", webid = "", inroadcondition = "";

    private String vehiclearrived = "", arrivedconditon = "", outcardno = "",
            backcustomer = "";

    /**
     * backqty is stored as a String, unlike loadqty, removeqty, remainqty and sendqty, which are
     * int; nothing in this class parses it, so any text, including text that is not a number, is
     * kept as given.
     */
    private String backqty = "", accoperoutstate = "";
    private String accoperoutbackstate = "";

    private String accleft = "", accreduce = "", accchangereason = "", fetchvehicleno = "";
    private String fetchchauffer = "", accfactduantu = "", bdqita = "", accsafe = "";

    private String vipno = "", addr = "", remark = "";
    private String ischecked = "", outaccpackage = "", outacczx = "",
            outacccc = "";
    private String outdate = "", outcygs = "", outbillno = "", outacc = "",
            outacc_c = "";
    private String outmadeby = "", outtraceisover = "", outremark = "", outaccback = "";
    private String outaccnow = "", outarriveddate = "";

    /**
     * prep_id is an int with a default of 0; it has a getter and setter but is not part of the
     * searchTextMatching text.
     */
    private int prep_id = 0;
    /**
     * acctotal and accys are doubles, so searchTextMatching prints them with Java's default double
     * formatting and without quotes: a fresh record shows acctotal=0.0, and after
     * setAcctotal(12.5) it shows acctotal=12.5.
     */
    private double acctotal = 0.00, accys = 0.00;
    private String address = "", product = "", qty = "", packages = "";
    private String weight = "", volumn = "", state = "";
    /**
     * acc, sfweight and sfvolumn start as the text "0" instead of an empty string, so a fresh
     * record shows acc='0' in searchTextMatching; they remain Strings and are never converted to
     * numbers here.
     */
    private String acc = "0";
    /**
     * dfyifan has no initializer, so Java gives it 0; like the other int fields, it prints
     * unquoted in searchTextMatching, as dfyifan=0 on a fresh record.
     */
    private int dfyifan;

    /**
     * sheng, city, area and town are four separate text fields; none of them is combined with
     * address or addr here, and address and addr are also independent of each other.
     */
    private String sheng = "", city = "", area = "", town = "";
    private String acctype = "", acchuikou = "";
    private String Volumn_c = "", Weight_c = "";

    /**
     * vehicleno and chauffer appear in searchTextMatching, but chauffermb does not, so its value
     * is only available through getChauffermb.
     */
    private String vehicleno = "", chauffer = "", chauffermb = "";
    private String inonevehicleflag = "";
    /**
     * loadqty is an int, while loadweight and loadvolumn are floats; only loadqty is written into
     * searchTextMatching, so within this class the two float values are only available through
     * their getters.
     */
    private int loadqty = 0;
    private float loadweight = 0;
    private float loadvolumn = 0;

    private int removeqty = 0;
    private int remainqty = 0;
    /**
     * scantime is plain text, so no date or time format is enforced; billdate, senddate, outdate
     * and outarriveddate are likewise Strings stored exactly as given.
     */
    private String scantime = "";
    private String accdaishou = "";
    private String accarrived = "";
    private String okprocess = "";

    private String accezx = "";
    private String senddate = "", othertext = "";
    private String accdaidian = "";
    private String lsname = "";

    private int sendqty = 0;
    private String transneed = "";
    private String barcode = "";

    private String sfweight = "0";
    private String sfvolumn = "0";

    /**
     * accsend_c is a float that is separate from the String accsend, so changing one never changes
     * the other. It and the fields after it (hkwsNum, deliveryId, kdunit and willSite) are left
     * out of searchTextMatching.
     */
    private float accsend_c = 0.0f;
    private int hkwsNum = 0;
    private String deliveryId = "";
    private String kdunit = "";
    private String willSite = "";

    /**
     * Returns the stored text as it is; for a fresh record that is "0" rather than an empty
     * string.
     */
    public String getAcc() {
        return acc;
    }

    public String getAccarrived() {
        return accarrived;
    }

    public String getAccback() {
        return accback;
    }

    public String getAccchangereason() {
        return accchangereason;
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

    public String getAccfactduantu() {
        return accfactduantu;
    }

    public String getAcchuikou() {
        return acchuikou;
    }

    public String getAcchuokuankou() {
        return acchuokuankou;
    }

    public String getAccleft() {
        return accleft;
    }

    public String getAccmonth() {
        return accmonth;
    }

    public String getAccnow() {
        return accnow;
    }

    public String getAccoperoutbackstate() {
        return accoperoutbackstate;
    }

    public String getAccoperoutstate() {
        return accoperoutstate;
    }

    public String getAccreduce() {
        return accreduce;
    }

    public String getAccsafe() {
        return accsafe;
    }

    public String getAccsend() {
        return accsend;
    }

    public float getAccsend_c() {
        return accsend_c;
    }

    public String getAccsendout() {
        return accsendout;
    }

    /**
     * Returns the raw double with no rounding, so a caller that stores 0.1 + 0.2 gets back
     * 0.30000000000000004.
     */
    public double getAcctotal() {
        return acctotal;
    }

    /**
     * Unlike every other getter, this one writes to the object: a null acctype is replaced with ""
     * and the replacement is kept. For example, after setAcctype(null) the field is null, and
     * searchTextMatching would print acctype='null'; once getAcctype() has been called it returns
     * "", and later dumps print acctype=''.
     */
    public String getAcctype() {
        if (acctype == null)
            acctype = "";
        return acctype;
    }

    public double getAccys() {
        return accys;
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

    public String getArea() {
        return area;
    }

    public String getArrivedconditon() {
        return arrivedconditon;
    }

    public String getBackcustomer() {
        return backcustomer;
    }

    public String getBackqty() {
        return backqty;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBdqita() {
        return bdqita;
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

    public String getConsigneecompany() {
        return consigneecompany;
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

    public String getDeliveryId() {
        return deliveryId;
    }

    /**
     * Returns 0 until setDfyifan is called, because the field has no explicit initializer.
     */
    public int getDfyifan() {
        return dfyifan;
    }

    public String getEsite() {
        return esite;
    }

    public String getFetchchauffer() {
        return fetchchauffer;
    }

    public String getFetchvehicleno() {
        return fetchvehicleno;
    }

    public int getHkwsNum() {
        return hkwsNum;
    }

    public String getInonevehicleflag() {
        return inonevehicleflag;
    }

    /**
     * Reads the capitalised field InputType; the field and the getter's suffix are the same word
     * with the same case, while the setter's parameter starts in lower case.
     */
    public String getInputType() {
        return InputType;
    }

    public String getInroadcondition() {
        return inroadcondition;
    }

    public String getIschecked() {
        return ischecked;
    }

    public String getKdunit() {
        return kdunit;
    }

    public int getLoadqty() {
        return loadqty;
    }

    /**
     * The float getters return single-precision values, so a value stored as 0.1f comes back as
     * 0.1f and widens to about 0.10000000149 when assigned to a double.
     */
    public float getLoadvolumn() {
        return loadvolumn;
    }

    public float getLoadweight() {
        return loadweight;
    }

    public String getLsname() {
        return lsname;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getOkprocess() {
        return okprocess;
    }

    public String getOthertext() {
        return othertext;
    }

    public String getOutacc() {
        return outacc;
    }

    public String getOutacc_c() {
        return outacc_c;
    }

    public String getOutaccback() {
        return outaccback;
    }

    public String getOutacccc() {
        return outacccc;
    }

    public String getOutaccnow() {
        return outaccnow;
    }

    public String getOutaccpackage() {
        return outaccpackage;
    }

    public String getOutacczx() {
        return outacczx;
    }

    public String getOutarriveddate() {
        return outarriveddate;
    }

    public String getOutbillno() {
        return outbillno;
    }

    public String getOutcardno() {
        return outcardno;
    }

    public String getOutcygs() {
        return outcygs;
    }

    public String getOutdate() {
        return outdate;
    }

    public String getOutmadeby() {
        return outmadeby;
    }

    public String getOutremark() {
        return outremark;
    }

    public String getOuttraceisover() {
        return outtraceisover;
    }

    public String getPackages() {
        return packages;
    }

    public int getPrep_id() {
        return prep_id;
    }

    public String getProduct() {
        return product;
    }

    public String getQty() {
        return qty;
    }

    public int getRemainqty() {
        return remainqty;
    }

    public String getRemark() {
        return remark;
    }

    public int getRemoveqty() {
        return removeqty;
    }

    public String getScantime() {
        return scantime;
    }

    public String getSenddate() {
        return senddate;
    }

    public int getSendqty() {
        return sendqty;
    }

    /**
     * Returns text, "0" by default; a caller that needs a number has to parse it and handle text
     * that is not numeric.
     */
    public String getSfvolumn() {
        return sfvolumn;
    }

    public String getSfweight() {
        return sfweight;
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

    /**
     * Returns the same value that toString prints last; this is an empty string until setState is
     * called.
     */
    public String getState() {
        return state;
    }

    public String getTown() {
        return town;
    }

    public String getTransneed() {
        return transneed;
    }

    public String getUnit() {
        return unit;
    }

    public String getVehiclearrived() {
        return vehiclearrived;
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

    /**
     * Reads the capitalised field Volumn_c, which is a different field from the volumn returned by
     * getVolumn; searchTextMatching lists both of them.
     */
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

    public String getWillSite() {
        return willSite;
    }

    public String getYewuyuan() {
        return yewuyuan;
    }

    /**
     * Builds one string of name='value' pairs inside Package_load{...}, quoting String fields and
     * leaving int and double fields unquoted. Fields follow declaration order, except that
     * prep_id, chauffermb, loadweight, loadvolumn, sfweight, sfvolumn, accsend_c, hkwsNum,
     * deliveryId, kdunit and willSite are not included. A null String field appears as the text
     * null, because string concatenation turns null into "null". Values are inserted as they are,
     * so a value that contains a quote or a comma is not escaped.
     */
    @Override
    public String searchTextMatching() {

        // Every pair after the first starts with ", ", so there is no separator before the closing
        // brace; a record with unit "U" and every other field at its default begins
        // Package_load{unit='U', billno='', billdate='' and ends with barcode=''}.
        return "Package_load{" +
                "unit='" + unit + '\'' +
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
                ", consigneemb='" + consigneemb + '\'' +
                ", InputType='" + InputType + '\'' +
                ", shippercompany='" + shippercompany + '\'' +
                ", consigneecompany='" + consigneecompany + '\'' +
                ", accnow='" + accnow + '\'' +
                ", accback='" + accback + '\'' +
                ", accmonth='" + accmonth + '\'' +
                ", acchuokuankou='" + acchuokuankou + '\'' +
                ", acczz='" + acczz + '\'' +
                ", accsend='" + accsend + '\'' +
                ", accsendout='" + accsendout + '\'' +
                ", yewuyuan='" + yewuyuan + '\'' +
                ", createby='" + createby + '\'' +
                ", webid='" + webid + '\'' +
                ", inroadcondition='" + inroadcondition + '\'' +
                ", vehiclearrived='" + vehiclearrived + '\'' +
                ", arrivedconditon='" + arrivedconditon + '\'' +
                ", outcardno='" + outcardno + '\'' +
                ", backcustomer='" + backcustomer + '\'' +
                ", backqty='" + backqty + '\'' +
                ", accoperoutstate='" + accoperoutstate + '\'' +
                ", accoperoutbackstate='" + accoperoutbackstate + '\'' +
                ", accleft='" + accleft + '\'' +
                ", accreduce='" + accreduce + '\'' +
                ", accchangereason='" + accchangereason + '\'' +
                ", fetchvehicleno='" + fetchvehicleno + '\'' +
                ", fetchchauffer='" + fetchchauffer + '\'' +
                ", accfactduantu='" + accfactduantu + '\'' +
                ", bdqita='" + bdqita + '\'' +
                ", accsafe='" + accsafe + '\'' +
                ", vipno='" + vipno + '\'' +
                ", addr='" + addr + '\'' +
                ", remark='" + remark + '\'' +
                ", ischecked='" + ischecked + '\'' +
                ", outaccpackage='" + outaccpackage + '\'' +
                ", outacczx='" + outacczx + '\'' +
                ", outacccc='" + outacccc + '\'' +
                ", outdate='" + outdate + '\'' +
                ", outcygs='" + outcygs + '\'' +
                ", outbillno='" + outbillno + '\'' +
                ", outacc='" + outacc + '\'' +
                ", outacc_c='" + outacc_c + '\'' +
                ", outmadeby='" + outmadeby + '\'' +
                ", outtraceisover='" + outtraceisover + '\'' +
                ", outremark='" + outremark + '\'' +
                ", outaccback='" + outaccback + '\'' +
                ", outaccnow='" + outaccnow + '\'' +
                ", outarriveddate='" + outarriveddate + '\'' +
                ", acctotal=" + acctotal +
                ", accys=" + accys +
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
                ", removeqty=" + removeqty +
                ", remainqty=" + remainqty +
                ", scantime='" + scantime + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", accarrived='" + accarrived + '\'' +
                ", okprocess='" + okprocess + '\'' +
                ", accezx='" + accezx + '\'' +
                ", senddate='" + senddate + '\'' +
                ", othertext='" + othertext + '\'' +
                ", accdaidian='" + accdaidian + '\'' +
                ", lsname='" + lsname + '\'' +
                ", sendqty=" + sendqty +
                ", transneed='" + transneed + '\'' +
                ", barcode='" + barcode + '\'' +
                '}';
    }

    /**
     * Stores the text with no check; passing null replaces the "0" default, and searchTextMatching
     * then prints acc='null'.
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

    public void setAccchangereason(String accchangereason) {
        this.accchangereason = accchangereason;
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

    public void setAccfactduantu(String accfactduantu) {
        this.accfactduantu = accfactduantu;
    }

    public void setAcchuikou(String acchuikou) {
        this.acchuikou = acchuikou;
    }

    public void setAcchuokuankou(String acchuokuankou) {
        this.acchuokuankou = acchuokuankou;
    }

    public void setAccleft(String accleft) {
        this.accleft = accleft;
    }

    public void setAccmonth(String accmonth) {
        this.accmonth = accmonth;
    }

    public void setAccnow(String accnow) {
        this.accnow = accnow;
    }

    public void setAccoperoutbackstate(String accoperoutbackstate) {
        this.accoperoutbackstate = accoperoutbackstate;
    }

    public void setAccoperoutstate(String accoperoutstate) {
        this.accoperoutstate = accoperoutstate;
    }

    public void setAccreduce(String accreduce) {
        this.accreduce = accreduce;
    }

    public void setAccsafe(String accsafe) {
        this.accsafe = accsafe;
    }

    public void setAccsend(String accsend) {
        this.accsend = accsend;
    }

    public void setAccsend_c(float accsend_c) {
        this.accsend_c = accsend_c;
    }

    public void setAccsendout(String accsendout) {
        this.accsendout = accsendout;
    }

    /**
     * Accepts any double, including negative values, NaN and the infinities, which
     * searchTextMatching would print as NaN or Infinity.
     */
    public void setAcctotal(double acctotal) {
        this.acctotal = acctotal;
    }

    /**
     * Stores null as given; the conversion to "" happens only later, in getAcctype, so the field
     * can hold null between this call and the next read.
     */
    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setAccys(double accys) {
        this.accys = accys;
    }

    public void setAcczz(String acczz) {
        this.acczz = acczz;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArrivedconditon(String arrivedconditon) {
        this.arrivedconditon = arrivedconditon;
    }

    public void setBackcustomer(String backcustomer) {
        this.backcustomer = backcustomer;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBdqita(String bdqita) {
        this.bdqita = bdqita;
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

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDfyifan(int dfyifan) {
        this.dfyifan = dfyifan;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setFetchchauffer(String fetchchauffer) {
        this.fetchchauffer = fetchchauffer;
    }

    public void setFetchvehicleno(String fetchvehicleno) {
        this.fetchvehicleno = fetchvehicleno;
    }

    public void setHkwsNum(int hkwsNum) {
        this.hkwsNum = hkwsNum;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    /**
     * Assigns without this because the parameter, inputType, differs in case from the field,
     * InputType. Renaming the parameter to InputType would make this line assign the parameter to
     * itself and leave the field unchanged.
     */
    public void setInputType(String inputType) {
        InputType = inputType;
    }

    public void setInroadcondition(String inroadcondition) {
        this.inroadcondition = inroadcondition;
    }

    public void setIschecked(String ischecked) {
        this.ischecked = ischecked;
    }

    public void setKdunit(String kdunit) {
        this.kdunit = kdunit;
    }

    /**
     * Takes any int with no range check, so zero and negative counts are stored as given.
     */
    public void setLoadqty(int loadqty) {
        this.loadqty = loadqty;
    }

    /**
     * Stores the float as given; nothing here keeps it consistent with weight, volumn, sfweight or
     * sfvolumn, which are separate String fields.
     */
    public void setLoadvolumn(float loadvolumn) {
        this.loadvolumn = loadvolumn;
    }

    public void setLoadweight(float loadweight) {
        this.loadweight = loadweight;
    }

    public void setLsname(String lsname) {
        this.lsname = lsname;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setOkprocess(String okprocess) {
        this.okprocess = okprocess;
    }

    public void setOthertext(String othertext) {
        this.othertext = othertext;
    }

    public void setOutacc(String outacc) {
        this.outacc = outacc;
    }

    public void setOutacc_c(String outacc_c) {
        this.outacc_c = outacc_c;
    }

    public void setOutaccback(String outaccback) {
        this.outaccback = outaccback;
    }

    public void setOutacccc(String outacccc) {
        this.outacccc = outacccc;
    }

    public void setOutaccnow(String outaccnow) {
        this.outaccnow = outaccnow;
    }

    public void setOutaccpackage(String outaccpackage) {
        this.outaccpackage = outaccpackage;
    }

    public void setOutacczx(String outacczx) {
        this.outacczx = outacczx;
    }

    public void setOutarriveddate(String outarriveddate) {
        this.outarriveddate = outarriveddate;
    }

    public void setOutbillno(String outbillno) {
        this.outbillno = outbillno;
    }

    public void setOutcardno(String outcardno) {
        this.outcardno = outcardno;
    }

    public void setOutcygs(String outcygs) {
        this.outcygs = outcygs;
    }

    public void setOutdate(String outdate) {
        this.outdate = outdate;
    }

    public void setOutmadeby(String outmadeby) {
        this.outmadeby = outmadeby;
    }

    public void setOutremark(String outremark) {
        this.outremark = outremark;
    }

    public void setOuttraceisover(String outtraceisover) {
        this.outtraceisover = outtraceisover;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setPrep_id(int prep_id) {
        this.prep_id = prep_id;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * qty is text, unlike loadqty; it is stored without parsing, and toString prints it after its
     * label exactly as given, including "null" if null is passed.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    /**
     * Nothing here works out remainqty from loadqty and removeqty or keeps the three in step; each
     * of their setters changes only its own field.
     */
    public void setRemainqty(int remainqty) {
        this.remainqty = remainqty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemoveqty(int removeqty) {
        this.removeqty = removeqty;
    }

    public void setScantime(String scantime) {
        this.scantime = scantime;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public void setSendqty(int sendqty) {
        this.sendqty = sendqty;
    }

    public void setSfvolumn(String sfvolumn) {
        this.sfvolumn = sfvolumn;
    }

    public void setSfweight(String sfweight) {
        this.sfweight = sfweight;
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

    public void setState(String state) {
        this.state = state;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTransneed(String transneed) {
        this.transneed = transneed;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVehiclearrived(String vehiclearrived) {
        this.vehiclearrived = vehiclearrived;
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

    /**
     * The field is Volumn_c and the parameter is volumn_c, so the different case lets the
     * assignment work without this, as in setInputType.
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

    /**
     * The field is Weight_c and the parameter is weight_c; this is separate from setWeight and
     * leaves the weight field untouched.
     */
    public void setWeight_c(String weight_c) {
        Weight_c = weight_c;
    }

    /**
     * willSite has only this setter and getWillSite; it is not included in either text override,
     * so a change here does not show up in searchTextMatching or toString.
     */
    public void setWillSite(String willSite) {
        this.willSite = willSite;
    }

    public void setYewuyuan(String yewuyuan) {
        this.yewuyuan = yewuyuan;
    }

    /**
     * Builds a short summary from only unit, billno, esite, qty and state, each placed after a
     * fixed label. The separators differ: a carriage return follows the unit, esite and qty
     * values, and a line feed follows billno. With unit "U1", billno "B7", esite "E", qty "3" and
     * state "S", the result is label+U1, \r, label+B7, \n, label+E, \r, label+3, \r, label+S. A
     * null field prints as null.
     */
    @Override
    public String toString() {
        return "运单:" + unit + "\r" + "货号" + billno + "\n" + "到站：" + esite + "\r" + "件数："
                + qty + "\r" + "状态:" + state;
    }

    /**
     * Returns the empty string for every record whatever its field values are; unlike
     * searchTextMatching, no field is included in it.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
