/*
 * Holds one shipper-number entry with an integer id plus number, name, creator and creation time,
 * all reached through plain accessors. toString yields the number, while getfilterStr yields null.
 */
package com.qualaro.t9.model;

public class ShipperNoMode extends BaseModel {

    /**
     * id starts at 0 and the strings at "", so unset fields read as zero or empty.
     */
    private int id = 0;
    private String shipperno="", shippername="", createby="", createtime="";

    public String getCreateby() {
        return createby;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getId() {
        return id;
    }

    public String getShippername() {
        return shippername;
    }

    public String getShipperno() {
        return shipperno;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setShippername(String shippername) {
        this.shippername = shippername;
    }

    public void setShipperno(String shipperno) {
        this.shipperno = shipperno;
    }

    @Override
    public String getfilterStr() {
        // Returns null rather than "", so callers must handle a missing filter text.
        return null;
    }
    @Override
    public String toString() {
        return shipperno;
    }

}
