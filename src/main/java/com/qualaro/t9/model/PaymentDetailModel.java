/*
 * A mutable holder for 57 String properties. Each property is read and written through its own
 * getter and setter, with no checks, conversion or logic linking one field to another. Every field
 * starts as an empty string, so a getter returns "" rather than null until a setter stores
 * something else. Instances share no state, and setters may be called in any order.
 */
package com.qualaro.t9.model;

/**
 * The class follows the JavaBean pattern: a public no-argument constructor plus a get/set pair for
 * each field. Code that creates objects reflectively through the default constructor and then
 * calls setters can fill it in.
 */
public class PaymentDetailModel extends BaseModel {


    /**
     * The body is empty. Java still runs every field initializer before the constructor body, even
     * though the fields are declared below it. A new instance therefore starts with all 57 fields
     * set to the empty string.
     */
    public PaymentDetailModel() {

    }

    /**
     * acccr, accdr and accleft are kept as text, and this class never parses them. A caller that
     * treats them as numbers must convert them itself, and the empty default will not parse as a
     * number.
     */
    private String acccr = "";
    private String accdr = "";
    private String accleft = "";
    private String accsite = "";
    /**
     * Fields whose names end in date, such as adddate, appdate and billdate, are free text. No
     * format is checked when they are set.
     */
    private String adddate = "";
    /**
     * appby, appcontent and appdate form a by/content/date trio, as do the finapp and sp fields.
     * The class does not keep a trio consistent, so setting one member never fills or clears the
     * other two.
     */
    private String appby = "";
    private String appcontent = "";
    private String appdate = "";
    private String billdate = "";
    private String billno = "";
    private String billtype = "";
    /**
     * child and parent are two independent strings. Nothing here links one PaymentDetailModel to
     * another or checks that the two values refer to each other.
     */
    private String child = "";
    /**
     * cmonth and cyear are separate strings with no range check. They are not checked against each
     * other or against any of the date fields.
     */
    private String cmonth = "";
    private String cnno = "";
    private String cnz = "";
    private String comefrom = "";
    private String createby = "";
    private String cyear = "";
    private String dept = "";
    private String filepath = "";
    private String finappby = "";
    private String finappcontent = "";
    private String finappdate = "";
    /**
     * The three fkbank fields are set one at a time, and nothing ties the code, man and name
     * values together.
     */
    private String fkbankcode = "";
    private String fkbankman = "";
    private String fkbankname = "";
    private String fktype = "";
    /**
     * flag, ischeck and isok hold text rather than booleans. Any string can be stored, and no
     * true/false rule is applied here.
     */
    private String flag = "";
    private String glbillno = "";
    private String glid = "";
    private String id = "";
    private String indate = "";
    private String ischeck = "";
    private String isok = "";
    /**
     * The seven jk fields (jkdate, jkid, jkno, jkokdate, jkokid, jktoman, jktosite) are separate
     * values. They share no validation or ordering.
     */
    private String jkdate = "";
    private String jkid = "";
    private String jkno = "";
    private String jkokdate = "";
    private String jkokid = "";
    private String jktoman = "";
    private String jktosite = "";
    private String madeby = "";
    private String parent = "";
    private String pcontent = "";
    private String pzid = "";
    private String pzno = "";
    private String qkbillno = "";
    private String qkcheck = "";
    private String qkid = "";
    /**
     * rows is a String like the rest, and the class does no counting. Its content is whatever the
     * setter was last given.
     */
    private String rows = "";
    private String spby = "";
    private String spcontent = "";
    private String spdate = "";
    /**
     * PaymentDetailParm also has a field named xmtype. The two are separate fields, and nothing
     * copies one into the other.
     */
    private String xmtype = "" ;
    private String zht = "" ;
    private String zzdate = "";
    private String zzman = "";

    /**
     * Each getter returns the stored reference directly. Strings are immutable, so a caller cannot
     * change this object through a returned value.
     */
    public String getAcccr() {
        return acccr;
    }

    public String getAccdr() {
        return accdr;
    }

    public String getAccleft() {
        return accleft;
    }

    public String getAccsite() {
        return accsite;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getAppby() {
        return appby;
    }

    public String getAppcontent() {
        return appcontent;
    }

    public String getAppdate() {
        return appdate;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBillno() {
        return billno;
    }

    public String getBilltype() {
        return billtype;
    }

    public String getChild() {
        return child;
    }

    public String getCmonth() {
        return cmonth;
    }

    public String getCnno() {
        return cnno;
    }

    public String getCnz() {
        return cnz;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getCreateby() {
        return createby;
    }

    public String getCyear() {
        return cyear;
    }

    public String getDept() {
        return dept;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFinappby() {
        return finappby;
    }

    public String getFinappcontent() {
        return finappcontent;
    }

    public String getFinappdate() {
        return finappdate;
    }

    public String getFkbankcode() {
        return fkbankcode;
    }

    public String getFkbankman() {
        return fkbankman;
    }

    public String getFkbankname() {
        return fkbankname;
    }

    public String getFktype() {
        return fktype;
    }

    public String getFlag() {
        return flag;
    }

    public String getGlbillno() {
        return glbillno;
    }

    public String getGlid() {
        return glid;
    }

    public String getId() {
        return id;
    }

    public String getIndate() {
        return indate;
    }

    public String getIscheck() {
        return ischeck;
    }

    public String getIsok() {
        return isok;
    }

    public String getJkdate() {
        return jkdate;
    }

    public String getJkid() {
        return jkid;
    }

    public String getJkno() {
        return jkno;
    }

    public String getJkokdate() {
        return jkokdate;
    }

    public String getJkokid() {
        return jkokid;
    }

    public String getJktoman() {
        return jktoman;
    }

    public String getJktosite() {
        return jktosite;
    }

    public String getMadeby() {
        return madeby;
    }

    public String getParent() {
        return parent;
    }

    public String getPcontent() {
        return pcontent;
    }

    public String getPzid() {
        return pzid;
    }

    public String getPzno() {
        return pzno;
    }

    public String getQkbillno() {
        return qkbillno;
    }

    public String getQkcheck() {
        return qkcheck;
    }

    public String getQkid() {
        return qkid;
    }

    public String getRows() {
        return rows;
    }

    public String getSpby() {
        return spby;
    }

    public String getSpcontent() {
        return spcontent;
    }

    public String getSpdate() {
        return spdate;
    }

    public String getXmtype() {
        return xmtype;
    }

    public String getZht() {
        return zht;
    }

    public String getZzdate() {
        return zzdate;
    }

    public String getZzman() {
        return zzman;
    }

    /**
     * Each setter stores its argument as given, with no trimming or null check. Passing null
     * replaces the empty default, and the matching getter then returns null.
     */
    public void setAcccr(String acccr) {
        this.acccr = acccr;
    }

    public void setAccdr(String accdr) {
        this.accdr = accdr;
    }

    public void setAccleft(String accleft) {
        this.accleft = accleft;
    }

    public void setAccsite(String accsite) {
        this.accsite = accsite;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public void setAppby(String appby) {
        this.appby = appby;
    }

    public void setAppcontent(String appcontent) {
        this.appcontent = appcontent;
    }

    public void setAppdate(String appdate) {
        this.appdate = appdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public void setCmonth(String cmonth) {
        this.cmonth = cmonth;
    }

    public void setCnno(String cnno) {
        this.cnno = cnno;
    }

    public void setCnz(String cnz) {
        this.cnz = cnz;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setCyear(String cyear) {
        this.cyear = cyear;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFinappby(String finappby) {
        this.finappby = finappby;
    }

    public void setFinappcontent(String finappcontent) {
        this.finappcontent = finappcontent;
    }

    public void setFinappdate(String finappdate) {
        this.finappdate = finappdate;
    }

    public void setFkbankcode(String fkbankcode) {
        this.fkbankcode = fkbankcode;
    }

    public void setFkbankman(String fkbankman) {
        this.fkbankman = fkbankman;
    }

    public void setFkbankname(String fkbankname) {
        this.fkbankname = fkbankname;
    }

    public void setFktype(String fktype) {
        this.fktype = fktype;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGlbillno(String glbillno) {
        this.glbillno = glbillno;
    }

    public void setGlid(String glid) {
        this.glid = glid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public void setIsok(String isok) {
        this.isok = isok;
    }

    public void setJkdate(String jkdate) {
        this.jkdate = jkdate;
    }

    public void setJkid(String jkid) {
        this.jkid = jkid;
    }

    public void setJkno(String jkno) {
        this.jkno = jkno;
    }

    public void setJkokdate(String jkokdate) {
        this.jkokdate = jkokdate;
    }

    public void setJkokid(String jkokid) {
        this.jkokid = jkokid;
    }

    public void setJktoman(String jktoman) {
        this.jktoman = jktoman;
    }

    public void setJktosite(String jktosite) {
        this.jktosite = jktosite;
    }

    public void setMadeby(String madeby) {
        this.madeby = madeby;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPcontent(String pcontent) {
        this.pcontent = pcontent;
    }

    public void setPzid(String pzid) {
        this.pzid = pzid;
    }

    public void setPzno(String pzno) {
        this.pzno = pzno;
    }

    public void setQkbillno(String qkbillno) {
        this.qkbillno = qkbillno;
    }

    public void setQkcheck(String qkcheck) {
        this.qkcheck = qkcheck;
    }

    public void setQkid(String qkid) {
        this.qkid = qkid;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setSpby(String spby) {
        this.spby = spby;
    }

    public void setSpcontent(String spcontent) {
        this.spcontent = spcontent;
    }

    public void setSpdate(String spdate) {
        this.spdate = spdate;
    }

    public void setXmtype(String xmtype) {
        this.xmtype = xmtype;
    }

    public void setZht(String zht) {
        this.zht = zht;
    }

    public void setZzdate(String zzdate) {
        this.zzdate = zzdate;
    }

    public void setZzman(String zzman) {
        this.zzman = zzman;
    }

    /**
     * This override returns null, not the empty string returned by the Price models' overrides.
     * Any caller that uses the result must test for null before calling a method on it.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
