/*
 * A BaseModel carrying four independent string slots, km1 to km4. Each defaults to an empty string
 * and is read or written only through its own getter and setter.
 */
package com.qualaro.t9.model.Verification;

import com.qualaro.t9.model.BaseModel;

public class KmFiltrationModel extends BaseModel {

    private String km1="";

    private String km2="";

    private String km3="";

    private String km4="";

    public String getKm1() {
        return km1;
    }

    public String getKm2() {
        return km2;
    }

    public String getKm3() {
        return km3;
    }

    public String getKm4() {
        return km4;
    }

    public void setKm1(String km1) {
        this.km1 = km1;
    }

    public void setKm2(String km2) {
        this.km2 = km2;
    }

    public void setKm3(String km3) {
        this.km3 = km3;
    }

    public void setKm4(String km4) {
        this.km4 = km4;
    }

    /**
     * Always returns an empty string, giving no filter condition whatever the km values hold.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
