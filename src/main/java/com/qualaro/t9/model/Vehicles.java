/*
 * Models one vehicle with registration, driver, owner, dimension, insurance and licence details,
 * all stored as strings defaulting to "". Beyond getters and setters it supplies a display name
 * (the vehicle number), a filter line combining vehicle number and driver, and the "Vehicles"
 * table name set through BaseModel.
 */
package com.qualaro.t9.model;

//车辆
public class Vehicles extends BaseModel {
    private String vehicleno = "";
    /**
     * Read by both getMAINCHAUFFER and getchauffer, and also feeds getfilterStr, so changing it
     * through setMAINCHAUFFER changes all three results.
     */
    private String MAINCHAUFFER = "";
    private String sjmb = "";
    private String vehicletype = "";
    private String cpuno = "";
    /**
     * Dates such as buydate, locatedate and the four end-date fields below are plain text with no
     * parsing or format check, so ordering or expiry tests must parse them first.
     */
    private String buydate = "";
    private String color = "";
    /**
     * Weight, volume and the three dimensions are strings as well; "" means unset, and arithmetic
     * needs the caller to parse and to handle "" or non-numeric text.
     */
    private String weight = "";
    private String volumn = "";
    private String length = "";
    private String width = "";
    private String height = "";
    private String jiano = "";
    private String safeno = "";
    private String safeunit = "";
    private String tagno = "";
    private String fjfno = "";
    private String jlpno = "";
    private String owener = "";
    private String ownercode = "";
    private String ownertel = "";
    private String owneraddress = "";
    private String comefrom = "";
    /**
     * Held as text rather than a boolean, so whatever values the data source uses are passed
     * through unchanged.
     */
    private String isblcak = "";
    private String sjsfz = "";
    private String sjtel = "";
    private String sjjsz = "";
    private String sjaddress = "";
    private String vaddress = "";
    private String chedw = "";
    private String site = "";
    private String vehicletype1 = "";
    private String locateflag = "";
    private String locatedate = "";
    private String gcno = "";
    private String txday = "";

    /**
     * The four end dates are grouped apart from the other fields but behave the same way: text, ""
     * until set, never validated.
     */
    private String jqxenddate = "";
    private String syxenddate = "";
    private String yyzenddate = "";
    private String nsenddate = "";

    public String getBuydate() {
        return buydate;
    }

    public String getChedw() {
        return chedw;
    }

    public String getColor() {
        return color;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getCpuno() {
        return cpuno;
    }

    public String getFjfno() {
        return fjfno;
    }

    public String getGcno() {
        return gcno;
    }

    public String getHeight() {
        return height;
    }

    public String getIsblcak() {
        return isblcak;
    }

    public String getJiano() {
        return jiano;
    }

    public String getJlpno() {
        return jlpno;
    }

    public String getJqxenddate() {
        return jqxenddate;
    }

    public String getLength() {
        return length;
    }

    public String getLocatedate() {
        return locatedate;
    }

    public String getLocateflag() {
        return locateflag;
    }

    public String getMAINCHAUFFER() {
        return MAINCHAUFFER;
    }

    public String getNsenddate() {

        return nsenddate;
    }

    public String getOwener() {
        return owener;
    }

    public String getOwneraddress() {
        return owneraddress;
    }

    public String getOwnercode() {
        return ownercode;
    }

    public String getOwnertel() {
        return ownertel;
    }

    public String getSafeno() {
        return safeno;
    }

    public String getSafeunit() {
        return safeunit;
    }

    public String getSite() {
        return site;
    }

    public String getSjaddress() {
        return sjaddress;
    }

    public String getSjjsz() {
        return sjjsz;
    }

    public String getSjmb() {
        return sjmb;
    }

    public String getSjsfz() {
        return sjsfz;
    }

    public String getSjtel() {
        return sjtel;
    }

    public String getSyxenddate() {
        return syxenddate;
    }

    public String getTagno() {
        return tagno;
    }

    public String getTxday() {
        return txday;
    }

    public String getVaddress() {
        return vaddress;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public String getVehicletype1() {
        return vehicletype1;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getWeight() {
        return weight;
    }

    public String getWidth() {
        return width;
    }

    public String getYyzenddate() {
        return yyzenddate;
    }

    /**
     * Same value as getMAINCHAUFFER under a second name; getfilterStr uses this one.
     */
    public String getchauffer() {
        return MAINCHAUFFER;
    }

    /**
     * Builds a labelled line of vehicle number then driver, joined by two spaces. With vehicleno
     * "A123" and driver "D1" the result is the vehicle label, "A123", two spaces, the driver label
     * and "D1". An unset field leaves its label followed by nothing.
     */
    @Override
    public String getfilterStr() {
        return "车号：" + getVehicleno() + "  司机：" + getchauffer();
    }

    public void setBuydate(String buydate) {
        this.buydate = buydate;
    }

    public void setChedw(String chedw) {
        this.chedw = chedw;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setCpuno(String cpuno) {
        this.cpuno = cpuno;
    }

    public void setFjfno(String fjfno) {
        this.fjfno = fjfno;
    }

    public void setGcno(String gcno) {
        this.gcno = gcno;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIsblcak(String isblcak) {
        this.isblcak = isblcak;
    }

    public void setJiano(String jiano) {
        this.jiano = jiano;
    }

    public void setJlpno(String jlpno) {
        this.jlpno = jlpno;
    }

    public void setJqxenddate(String jqxenddate) {
        this.jqxenddate = jqxenddate;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLocatedate(String locatedate) {
        this.locatedate = locatedate;
    }

    public void setLocateflag(String locateflag) {
        this.locateflag = locateflag;
    }

    /**
     * The parameter spelling differs from the field, so the assignment has no "this." and goes
     * straight to MAINCHAUFFER.
     */
    public void setMAINCHAUFFER(String mAINCHAUFFER) {
        MAINCHAUFFER = mAINCHAUFFER;
    }

    public void setNsenddate(String nsenddate) {
        this.nsenddate = nsenddate;
    }

    public void setOwener(String owener) {
        this.owener = owener;
    }

    public void setOwneraddress(String owneraddress) {
        this.owneraddress = owneraddress;
    }

    public void setOwnercode(String ownercode) {
        this.ownercode = ownercode;
    }

    public void setOwnertel(String ownertel) {
        this.ownertel = ownertel;
    }

    public void setSafeno(String safeno) {
        this.safeno = safeno;
    }

    public void setSafeunit(String safeunit) {
        this.safeunit = safeunit;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSjaddress(String sjaddress) {
        this.sjaddress = sjaddress;
    }

    public void setSjjsz(String sjjsz) {
        this.sjjsz = sjjsz;
    }

    public void setSjmb(String sjmb) {
        this.sjmb = sjmb;
    }

    public void setSjsfz(String sjsfz) {
        this.sjsfz = sjsfz;
    }

    public void setSjtel(String sjtel) {
        this.sjtel = sjtel;
    }

    public void setSyxenddate(String syxenddate) {
        this.syxenddate = syxenddate;
    }

    public void setTagno(String tagno) {
        this.tagno = tagno;
    }

    public void setTxday(String txday) {
        this.txday = txday;
    }

    public void setVaddress(String vaddress) {
        this.vaddress = vaddress;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public void setVehicletype1(String vehicletype1) {
        this.vehicletype1 = vehicletype1;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setYyzenddate(String yyzenddate) {
        this.yyzenddate = yyzenddate;
    }

    @Override
    public String toString() {
        // Lists that render a Vehicles object through toString show only its vehicle number, which
        // is "" until set.
        return vehicleno;
    }

    /**
     * Stamps the instance with the "Vehicles" table name held in BaseModel.
     */
    public Vehicles() {
        TableName = "Vehicles";
    }
}
