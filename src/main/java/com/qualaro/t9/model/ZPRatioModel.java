/*
 * Holds a ratio type string and two double ratios, one for weight and one for volume. They default
 * to "" and 0.0, so an unset ratio reads as zero rather than null.
 */
package com.qualaro.t9.model;

/**
 * @describe: 货品和车辆箱规比
 */
public class ZPRatioModel extends BaseModel {
    String ratiotype = "";
    double zpb_weight = 0.0;
    double zpb_volume = 0.0;

    public String getRatiotype() {
        return ratiotype;
    }

    public void setRatiotype(String ratiotype) {
        this.ratiotype = ratiotype;
    }


    public double getZpb_volume() {
        return zpb_volume;
    }

    public void setZpb_volume(double zpb_volume) {
        this.zpb_volume = zpb_volume;
    }

    public double getZpb_weight() {
        return zpb_weight;
    }

    public void setZpb_weight(double zpb_weight) {
        this.zpb_weight = zpb_weight;
    }

    /**
     * Returns null rather than a filter string.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
