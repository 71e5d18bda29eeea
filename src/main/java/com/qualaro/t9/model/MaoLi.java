/*
 * Holds one record of string fields with plain getters and setters and no logic between them. Each
 * value is stored and returned exactly as given, so any parsing of the dates or amounts happens in
 * the callers. It extends BaseModel and overrides getfilterStr to return an empty string.
 */
package com.qualaro.t9.model;

public class MaoLi extends BaseModel {
    /**
     * Only madeby and gcno start as empty strings. Every other field starts as null until its
     * setter runs, so code reading the rest must expect null.
     */
    private String madeby="";
    private String bsite;
    private String esite;
    private String arriveddate;
    private String gcno="";
    private String billdate;
    private String repremark;
    /**
     * inonevehicleflag is a String, not a boolean, so whatever flag text the caller sets is kept
     * as it is.
     */
    private String inonevehicleflag;
    private String vehicleno;
    private String chauffer;
    private String chauffermb;
    /**
     * The acc-prefixed fields are text like the others. Nothing here checks that they hold
     * numbers, and nothing relates acctotal to the other acc fields.
     */
    private String accfirst;
    private String accqita;
    private String accdaishou;
    private String accarrived;
    private String acctotal;
    private String accback;
    private String accupdown;

    /**
     * Returns an empty string whatever the field values are, so this override adds no filter text.
     */
    @Override
    public String getfilterStr() {
        return "";
    }

    /**
     * Getters return the stored reference unchanged, including null for fields that were never
     * set.
     */
    public String getAccarrived() {
        return accarrived;
    }

    public String getAccback() {
        return accback;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public String getAccfirst() {
        return accfirst;
    }

    public String getAccqita() {
        return accqita;
    }

    public String getAcctotal() {
        return acctotal;
    }

    public String getAccupdown() {
        return accupdown;
    }

    public String getArriveddate() {
        return arriveddate;
    }

    public String getBilldate() {
        return billdate;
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

    public String getEsite() {
        return esite;
    }

    public String getGcno() {
        return gcno;
    }

    public String getInonevehicleflag() {
        return inonevehicleflag;
    }

    public String getMadeby() {
        return madeby;
    }

    public String getRepremark() {
        return repremark;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    /**
     * Setters store the argument without checks. Passing null to setMadeby or setGcno replaces
     * their empty-string default with null.
     */
    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public void setAccback(String accback) {
        this.accback = accback;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAccfirst(String accfirst) {
        this.accfirst = accfirst;
    }

    public void setAccqita(String accqita) {
        this.accqita = accqita;
    }

    public void setAcctotal(String acctotal) {
        this.acctotal = acctotal;
    }

    public void setAccupdown(String accupdown) {
        this.accupdown = accupdown;
    }

    public void setArriveddate(String arriveddate) {
        this.arriveddate = arriveddate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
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

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setGcno(String gcno) {
        this.gcno = gcno;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    public void setMadeby(String madeby) {
        this.madeby = madeby;
    }

    public void setRepremark(String repremark) {
        this.repremark = repremark;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }
}
