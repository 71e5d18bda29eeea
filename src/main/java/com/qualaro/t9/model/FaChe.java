/*
 * Carries one vehicle dispatch record as text fields, the amounts included, with plain accessors.
 * toString turns the identifying fields into a three-line label, and getfilterStr contributes
 * nothing.
 */
package com.qualaro.t9.model;

public class FaChe extends BaseModel {
    /**
     * No field is initialised, so each starts as null, and toString prints the literal text null
     * for any field that was never set.
     */
    private String vehicleno;// 车号
    private String inonevehicleflag;// 车次
    private String billdate;// 开单日期
    private String arriveddate;// 关车日期
    private String bsite;// 起始部门
    private String esite;// 终到部门
    private String madeby;// 发车员
    private String repremark;// 备注
    private String chauffer;// 司机
    private String chauffermb;// 司机电话
    /**
     * The fee fields are Strings; nothing here sums them or checks that acctotal agrees with the
     * parts.
     */
    private String accarrived;// 到达后费用
    private String acctotal;// 运费合计
    private String accback;// 返款金额
    private String accfirst;// 一次性付费额
    private String accdaishou;// 代收款额
    private String accupdown;// 上下装费额
    private String accqita;// 其他费额

    public String getAccarrived() {
        return accarrived;
    }

    public String getAccback() {
        return accback;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public String getAccfirst() {
        return accfirst;
    }

    public String getAccqita() {
        return accqita;
    }

    public String getAcctotal() {
        return acctotal;
    }

    public String getAccupdown() {
        return accupdown;
    }

    public String getArriveddate() {
        return arriveddate;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBsite() {
        return bsite;
    }

    public String getChauffer() {
        return chauffer;
    }

    public String getChauffermb() {
        return chauffermb;
    }

    public String getEsite() {
        return esite;
    }

    public String getInonevehicleflag() {
        return inonevehicleflag;
    }

    public String getMadeby() {
        return madeby;
    }

    public String getRepremark() {
        return repremark;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public void setAccback(String accback) {
        this.accback = accback;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAccfirst(String accfirst) {
        this.accfirst = accfirst;
    }

    public void setAccqita(String accqita) {
        this.accqita = accqita;
    }

    public void setAcctotal(String acctotal) {
        this.acctotal = acctotal;
    }

    public void setAccupdown(String accupdown) {
        this.accupdown = accupdown;
    }

    public void setArriveddate(String arriveddate) {
        this.arriveddate = arriveddate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setChauffer(String chauffer) {
        this.chauffer = chauffer;
    }

    public void setChauffermb(String chauffermb) {
        this.chauffermb = chauffermb;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    public void setMadeby(String madeby) {
        this.madeby = madeby;
    }

    public void setRepremark(String repremark) {
        this.repremark = repremark;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    /**
     * Example: vehicleno "A1", inonevehicleflag "3", bsite "X", esite "Y", chauffer "D1" and
     * chauffermb "123" give three lines: "车号：A1  日期：" followed by billdate, then "车次：3  X→Y", then
     * "司机：D1  电话：123". Fees, remark, madeby and arriveddate are left out.
     */
    @Override
    public String toString() {
        return "车号：" + vehicleno +
                "  日期："+billdate+ "\n车次："+inonevehicleflag+
                "  " +bsite + "→" + esite +"\n" +
                "司机："+chauffer+"  电话："+chauffermb;
    }

    /**
     * Always returns the empty string, so the fields of this record add nothing to the filter
     * text.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
