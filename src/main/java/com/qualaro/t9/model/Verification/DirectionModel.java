/*
 * A BaseModel holding three string fields, direction, isdefault and bsite, each with a getter and
 * setter. isdefault starts as "0" while the other two start empty.
 */
package com.qualaro.t9.model.Verification;

import com.qualaro.t9.model.BaseModel;

public class DirectionModel extends BaseModel {

    private String direction="";
    private String isdefault="0";
    private String bsite="";

    public String getBsite() {
        return bsite;
    }

    public String getDirection() {
        return direction;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    /**
     * Returns an empty string, so this model adds no filter text.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
