/*
 * Adapts a fetcher record to the Person contract. Its own fields carry the data, and getMan and
 * setMan route the generic person name to the fetcher field. The Person getters that have no data
 * here return null or the empty string. The cname and modifydate setters discard their argument,
 * so those values cannot be stored on this type.
 */
package com.qualaro.t9.model;

public class Fetcher extends Person {

    private String billdate = "";
    private String fetcher = "";
    private String fetchmancode = "";
    private String remark = "";
    private String esite = "";
    private String consignee = "";
    private String createby = "";

    public String getBilldate() {
        return billdate;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCreateby() {
        return createby;
    }

    @Override
    public String getEsite() {
        return esite;
    }

    public String getFetcher() {
        return fetcher;
    }

    public String getFetchmancode() {
        return fetchmancode;
    }

    /**
     * Reads the same field as getFetcher, so setMan and setFetcher overwrite each other.
     */
    @Override
    public String getMan() {
        return fetcher;
    }

    public String getRemark() {
        return remark;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setFetcher(String fetcher) {
        this.fetcher = fetcher;
    }

    public void setFetchmancode(String fetchmancode) {
        this.fetchmancode = fetchmancode;
    }

    @Override
    public void setMan(String fetcher) {
        this.fetcher = fetcher;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Address, cgroup, cname, mb, modifydate and tel return null, while easycode, packages,
     * product and yewuyuan return the empty string; callers must handle both cases.
     */
    @Override
    public String getAddress() {
        return null;
    }

    @Override
    public String getCgroup() {
        return null;
    }

    @Override
    public String getCname() {
        return null;
    }

    /**
     * Discards the value, so getCname still returns null afterwards.
     */
    @Override
    public void setCname(String cname) {
    }

    @Override
    public String getEasycode() {
        return "";
    }

    @Override
    public String getMb() {
        return null;
    }

    @Override
    public String getModifydate() {
        return null;
    }

    /**
     * Like setCname, this drops the value, and getModifydate keeps returning null.
     */
    @Override
    public void setModifydate(String modifydate) {
    }

    @Override
    public String getPackages() {
        return "";
    }

    @Override
    public String getProduct() {
        return "";
    }

    @Override
    public String getTel() {
        return null;
    }

    @Override
    public String getYewuyuan() {
        return "";
    }

    @Override
    public String getfilterStr() {
        return "";
    }

}
