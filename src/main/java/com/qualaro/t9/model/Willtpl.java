/*
 * Carries a bill number, a unit and an accfactduantu string through get/set pairs. None of them
 * has a default, so each getter returns null until its setter runs.
 */
package com.qualaro.t9.model;

/**
 * @describe:流水线号
 */
public class Willtpl extends BaseModel {

    private String billno;
    private String unit;
    private String accfactduantu;

    public String getAccfactduantu() {
        return accfactduantu;
    }

    public String getBillno() {
        return billno;
    }

    public String getUnit() {
        return unit;
    }

    public void setAccfactduantu(String accfactduantu) {
        this.accfactduantu = accfactduantu;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns null rather than a filter string, so a caller that uses it must cope with null.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
