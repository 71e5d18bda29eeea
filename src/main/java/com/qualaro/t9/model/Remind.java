/*
 * Records one billing-change reminder: who operated and who checked it, when it was modified,
 * checked or cancelled, and the changed amounts. All of these are text, apart from an int id.
 * Fields are set and read through plain accessors, and no date or amount is parsed here.
 * getfilterStr returns null, not an empty string.
 */
package com.qualaro.t9.model;

/*
 *
 *  计费提醒
 *
 */
public class Remind extends BaseModel {
    /**
     * bsite, itype and checkman have no initializer and read as null until set, while the other
     * text fields start as an empty string.
     */
    private String bsite;//网点
    private String itype;//类型
    private String newid = "";//订单号
    private String checkman;//审核人
    /**
     * id starts at -1 rather than 0, so a reminder whose id was never assigned can be told apart
     * from one with id 0.
     */
    private int id = -1;
    private String unit = "";//单元
    private String modifyremark = "";//修改备注
    /**
     * modifycenten and modifyxm are text, so they have to be parsed before adding or comparing; as
     * strings, "100" sorts before "9".
     */
    private String modifycenten = "";//修改后总金额
    private String modifyxm = "";//修改金额
    private String operdate = "";//操作日期
    private String opersite = "";//操作网点
    private String operwebid = "";//操作员工号
    private String operman = "";//操作员
    private String checkdate = "";//审核日期
    private String canceldate = "";//取消时间
    private String modifydate = "";//修改时间

    public String getBsite() {
        return bsite;
    }

    public String getCanceldate() {
        return canceldate;
    }

    public String getCheckdate() {
        return checkdate;
    }

    public String getCheckman() {
        return checkman;
    }

    public int getId() {
        return id;
    }

    public String getItype() {
        return itype;
    }

    public String getModifycenten() {
        return modifycenten;
    }

    public String getModifydate() {
        return modifydate;
    }

    public String getModifyremark() {
        return modifyremark;
    }

    public String getModifyxm() {
        return modifyxm;
    }

    public String getNewid() {
        return newid;
    }

    public String getOperdate() {
        return operdate;
    }

    public String getOperman() {
        return operman;
    }

    public String getOpersite() {
        return opersite;
    }

    public String getOperwebid() {
        return operwebid;
    }

    public String getUnit() {
        return unit;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setCanceldate(String canceldate) {
        this.canceldate = canceldate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public void setCheckman(String checkman) {
        this.checkman = checkman;
    }

    /**
     * Overrides BaseModel's setId(int) to write this class's own id, which getId returns.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public void setModifycenten(String modifycenten) {
        this.modifycenten = modifycenten;
    }

    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    public void setModifyremark(String modifyremark) {
        this.modifyremark = modifyremark;
    }

    public void setModifyxm(String modifyxm) {
        this.modifyxm = modifyxm;
    }

    public void setNewid(String newid) {
        this.newid = newid;
    }

    public void setOperdate(String operdate) {
        this.operdate = operdate;
    }

    public void setOperman(String operman) {
        this.operman = operman;
    }

    public void setOpersite(String opersite) {
        this.opersite = opersite;
    }

    public void setOperwebid(String operwebid) {
        this.operwebid = operwebid;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String getfilterStr() {
        return null;
    }
}
