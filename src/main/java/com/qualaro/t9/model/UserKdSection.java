/*
 * Holds one user's section assignment: user id and name, login site and web id, start and end
 * sites, and a serial number range. It does not extend BaseModel, so it has no table name or
 * filter string. The serial bounds are ints defaulting to 0, where User keeps them as strings.
 */
package com.qualaro.t9.model;

public class UserKdSection {
    /**
     * The fields are package-private, so other classes in com.qualaro.t9.model can read or write
     * them directly without going through the setters.
     */
    String userid = "";
    String username = "";
    String loginsite = "";
    String loginwebid = "";
    String bsite = "";
    String esite = "";
    /**
     * Both bounds start at 0, and nothing enforces serialnummin <= serialnummax; each setter
     * accepts any int.
     */
    int serialnummin = 0;
    int serialnummax = 0;


    public String getBsite() {
        return bsite;
    }

    public String getEsite() {
        return esite;
    }

    public String getLoginsite() {
        return loginsite;
    }

    public String getLoginwebid() {
        return loginwebid;
    }

    public int getSerialnummax() {
        return serialnummax;
    }

    public int getSerialnummin() {
        return serialnummin;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setLoginsite(String loginsite) {
        this.loginsite = loginsite;
    }

    public void setLoginwebid(String loginwebid) {
        this.loginwebid = loginwebid;
    }

    public void setSerialnummax(int serialnummax) {
        this.serialnummax = serialnummax;
    }

    public void setSerialnummin(int serialnummin) {
        this.serialnummin = serialnummin;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
