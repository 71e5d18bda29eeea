/*
 * Holds one stock-warning record: dh and fh counts, quantities, volumes and weights, plus the
 * operating site and web id, times, type, a company-user key and two flags, all reached through
 * plain accessors. The constructor names the table "StockWarning". Every count and measure is
 * stored as a string with no parsing, and getfilterStr returns null.
 */
package com.qualaro.t9.model;

public class Stock extends BaseModel {

    /**
     * OperWebid and OverType have no initialiser, so their getters return null until they are set,
     * unlike the other strings, which start as "".
     */
    private String OperWebid;
    private String OverType;
    /**
     * isAdd and openType are both false until set.
     */
    private boolean isAdd;
    private String OverTime = "";
    private String OperSite = "";
    private String dhNum = "";
    private String fhNum = "";
    private String dhQty = "";
    private String fhQty = "";
    private String dhvolume = "";
    private String dhweight = "";
    private String fhvolume = "";
    private String fhweight = "";
    private String type = "";
    private String Mydate = "";
    /**
     * Stored as a single combined string; this class does not split it or check its format.
     */
    private String CompanyidUserid = "";
    private boolean openType = false;

    public Stock(){
        // Sets the inherited TableName to "StockWarning" for each new instance.
        TableName = "StockWarning";
    }

    public boolean isOpenType() {
        return openType;
    }

    public void setOpenType(boolean openType) {
        this.openType = openType;
    }

    /**
     * Returns the date exactly as stored, in whatever text format the caller used, and "" if it
     * was never set.
     */
    public String getMydate() {

        return Mydate;
    }


    public void setMydate(String mydate) {
        Mydate = mydate;
    }

    public String getOverTime() {
        return OverTime;
    }

    public String getCompanyidUserid() {
        return CompanyidUserid;
    }

    public void setCompanyidUserid(String CompanyidUserid) {
        this.CompanyidUserid = CompanyidUserid;
    }

    public void setOverTime(String OverTime) {
        this.OverTime = OverTime;
    }

    public String getOverType() {
        return OverType;
    }

    public void setOverType(String OverType) {
        this.OverType = OverType;
    }

    /**
     * The isAdd field is read by isAdd() and written by setAdd(), following bean naming for a
     * boolean property called add.
     */
    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getOperWebid() {
        return OperWebid;
    }

    public void setOperWebid(String operWebid) {
        OperWebid = operWebid;
    }

    public String getOperSite() {
        return OperSite;
    }

    public void setOperSite(String operSite) {
        this.OperSite = operSite;
    }

    public String getDhNum() {
        return dhNum;
    }

    public void setDhNum(String dhNum) {
        this.dhNum = dhNum;
    }

    public String getFhNum() {
        return fhNum;
    }

    public void setFhNum(String fhNum) {
        this.fhNum = fhNum;
    }

    public String getDhQty() {
        return dhQty;
    }

    public void setDhQty(String dhQty) {
        this.dhQty = dhQty;
    }

    public String getFhQty() {
        return fhQty;
    }

    public void setFhQty(String fhQty) {
        this.fhQty = fhQty;
    }

    public String getDhvolume() {
        return dhvolume;
    }

    public void setDhvolume(String dhvolume) {
        this.dhvolume = dhvolume;
    }

    public String getDhweight() {
        return dhweight;
    }

    public void setDhweight(String dhweight) {
        this.dhweight = dhweight;
    }

    public String getFhvolume() {
        return fhvolume;
    }

    public void setFhvolume(String fhvolume) {
        this.fhvolume = fhvolume;
    }

    public String getFhweight() {
        return fhweight;
    }

    public void setFhweight(String fhweight) {
        this.fhweight = fhweight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getfilterStr() {
        // Returns null, not "", so code that builds filter text must handle a null result for
        // stock rows.
        return null;
    }
}
