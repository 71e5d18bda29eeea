/*
 * Holds one warning receipt entry: a site string, a time string and an isAdd flag, each with a
 * getter and setter and nothing else.
 */
package com.qualaro.t9.model;

/**
 * 预警回执模块
 */

public class WarningReceiptMode {
    String seite = "";
    String time = "";
    /**
     * Starts false and changes only through setAdd.
     */
    boolean isAdd = false;

    public String getSeite() {
        return seite;
    }

    public String getTime() {
        return time;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setSeite(String seite) {
        this.seite = seite;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
