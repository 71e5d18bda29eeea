package com.qualaro.t9.model;

/**
 * The holder of a read identity card: name and card number.
 */
public class IdCardInfo {
    private String name = "";
    private String idnum = "";


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }
}
