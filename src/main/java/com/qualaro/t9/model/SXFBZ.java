/*
 * Holds a sxf string, a float bfb and two level bounds kept as strings. The fields have no
 * initializers, so the strings start as null and bfb as 0.0, unlike the empty-string defaults of
 * the other models. Getters return those values until a setter runs.
 */
package com.qualaro.t9.model;

public class SXFBZ {
    private String sxf;
    private float bfb;
    private String downlevel;
    private String uplevel;

    public float getBfb() {
        return bfb;
    }

    public String getDownlevel() {
        return downlevel;
    }

    public String getSxf() {
        return sxf;
    }

    public String getUplevel() {
        return uplevel;
    }

    public void setBfb(float bfb) {
        this.bfb = bfb;
    }

    public void setDownlevel(String downlevel) {
        this.downlevel = downlevel;
    }

    public void setSxf(String sxf) {
        this.sxf = sxf;
    }

    public void setUplevel(String uplevel) {
        this.uplevel = uplevel;
    }
}
