/*
 * Holds one subscribed route for a user: a tms_code, the username, and the sending and arriving
 * province, city and area. All eight fields are strings that start empty, so no getter returns
 * null unless a setter stored null. Unlike LineInformation, it has no street level and no price
 * data. toString prints every field, and getfilterStr returns an empty string.
 */
package com.qualaro.t9.wttx.model;

import com.qualaro.t9.model.BaseModel;

//订阅的线路实体
public class LineSubscribe extends BaseModel {
    /**
     * tms_code and username are plain strings with no check on format or emptiness.
     */
    private String tms_code = "";           //订阅的标识
    private String username = "";           //用户名
    private String sendprovince = "";       //始发省
    private String sendcity = "";           //始发市
    private String sendarea = "";           //始发区
    /**
     * The arrival fields use the arrived prefix and mirror the send fields one for one.
     */
    private String arrivedprovince = "";    //到达省
    private String arrivedcity = "";        //到达市
    private String arrivedarea = "";        //到达区

    public String getArrivedarea() {
        return arrivedarea;
    }

    public void setArrivedarea(String arrivedarea) {
        this.arrivedarea = arrivedarea;
    }

    public String getArrivedcity() {
        return arrivedcity;
    }

    public void setArrivedcity(String arrivedcity) {
        this.arrivedcity = arrivedcity;
    }

    public String getArrivedprovince() {
        return arrivedprovince;
    }

    public void setArrivedprovince(String arrivedprovince) {
        this.arrivedprovince = arrivedprovince;
    }

    public String getSendarea() {
        return sendarea;
    }

    public void setSendarea(String sendarea) {
        this.sendarea = sendarea;
    }

    public String getSendcity() {
        return sendcity;
    }

    public void setSendcity(String sendcity) {
        this.sendcity = sendcity;
    }

    public String getSendprovince() {
        return sendprovince;
    }

    public void setSendprovince(String sendprovince) {
        this.sendprovince = sendprovince;
    }

    public String getTms_code() {
        return tms_code;
    }

    public void setTms_code(String tms_code) {
        this.tms_code = tms_code;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // All eight fields appear, each quoted, and a new object prints every value as ''.
        return "LineSubscribe{" +
                "tms_code='" + tms_code + '\'' +
                ", username='" + username + '\'' +
                ", sendprovince='" + sendprovince + '\'' +
                ", sendcity='" + sendcity + '\'' +
                ", sendarea='" + sendarea + '\'' +
                ", arrivedprovince='" + arrivedprovince + '\'' +
                ", arrivedcity='" + arrivedcity + '\'' +
                ", arrivedarea='" + arrivedarea + '\'' +
                '}';
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
