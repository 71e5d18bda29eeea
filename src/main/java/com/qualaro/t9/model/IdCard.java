/*
 * Holds the fields of a verification result record as a bean. Most fields are typed Object, so
 * they accept whatever value type a binder supplies, while ciphertext, dn and picture are strings.
 * The one piece of logic turns the ciphertext string into an IdCardInfo by stripping backslashes
 * and parsing the remainder with fastjson. Everything else is plain get and set with no checks.
 */
package com.qualaro.t9.model;

import com.alibaba.fastjson.JSON;

public class IdCard {

    private Object appEidCode;
    private Object attach;
    private Object biz_sequence_id;
    private String ciphertext;
    private String dn;
    private Object extension;
    private String picture;
    private Object reqID;
    private Object result;
    private Object result_detail;
    private Object result_msg;
    private Object result_time;
    private Object similarity;
    private Object version;

    public Object getAppEidCode() {
        return appEidCode;
    }

    public Object getAttach() {
        return attach;
    }

    public Object getBiz_sequence_id() {
        return biz_sequence_id;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public String getDn() {
        return dn;
    }

    public Object getExtension() {
        return extension;
    }

    /**
     * Deletes every backslash in ciphertext, then parses what remains as JSON into a new
     * IdCardInfo on each call. For example, the text {\"a\":1} becomes {"a":1} before parsing.
     * Backslashes inside values are removed too, not only those before quotes. A null ciphertext
     * throws NullPointerException before parsing. Text that is not valid JSON after stripping
     * makes fastjson throw.
     */
    public IdCardInfo getIdCardInfot(){
        String replace = ciphertext.replace("\\","");
        return JSON.parseObject(replace,IdCardInfo.class);
    }

    public String getPicture() {
        return picture;
    }

    public Object getReqID() {
        return reqID;
    }

    public Object getResult() {
        return result;
    }

    public Object getResult_detail() {
        return result_detail;
    }

    public Object getResult_msg() {
        return result_msg;
    }

    public Object getResult_time() {
        return result_time;
    }

    public Object getSimilarity() {
        return similarity;
    }

    public Object getVersion() {
        return version;
    }

    public void setAppEidCode(Object appEidCode) {
        this.appEidCode = appEidCode;
    }

    public void setAttach(Object attach) {
        this.attach = attach;
    }

    public void setBiz_sequence_id(Object biz_sequence_id) {
        this.biz_sequence_id = biz_sequence_id;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setExtension(Object extension) {
        this.extension = extension;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setReqID(Object reqID) {
        this.reqID = reqID;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setResult_detail(Object result_detail) {
        this.result_detail = result_detail;
    }

    public void setResult_msg(Object result_msg) {
        this.result_msg = result_msg;
    }

    public void setResult_time(Object result_time) {
        this.result_time = result_time;
    }

    public void setSimilarity(Object similarity) {
        this.similarity = similarity;
    }

    public void setVersion(Object version) {
        this.version = version;
    }
}
