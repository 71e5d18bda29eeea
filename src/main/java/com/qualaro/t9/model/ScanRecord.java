/*
 * Holds one scan event as ten string fields that start empty. The block comment above the class
 * lists the fields and gives the numeric codes for the scan type. The accessors copy values in and
 * out unchanged. Quantity and date stay as text, so callers must parse them.
 */
package com.qualaro.t9.model;

/*
    Unit (string, optional): 部门编码 ,默认为用户所属部门,
    Barcode (string, optional): 条码/运单号 ,
    OperDate (string, optional): 扫描日期 ,
    OperWebID (string, optional): 设备编码 ,
    OperMan (string, optional): 员工编码 ,
    OperType (string, optional): 扫描类型 1入库扫描，2装货扫描，3到货扫描，4出货扫描，5配货扫描，8送达扫描，9退货自提 ,
    InOneVehicleFlag (string, optional): 当前正在操作车辆 ,
    ScanQty (string, optional): 扫描件数 ,
    Remark (string, optional): 扫描类型备注 ,
    Contents (string, optional): 扫描内容
     */
public class ScanRecord extends BaseModel {
    /**
     * Each field is the lower-cased form of its name in the block comment; for example, OperType
     * becomes opertype and ScanQty becomes scanqty.
     */
    private String unit = "";
    private String barcode = "";
    private String operdate = "";
    private String operwebid = "";
    private String operman = "";
    private String opertype = "";
    private String inonevehicleflag = "";
    private String scanqty = "";
    private String remark = "";
    private String contents = "";

    @Override
    public String getfilterStr() {
        return "";
    }

    public String getBarcode() {
        return barcode;
    }

    public String getContents() {
        return contents;
    }

    public String getInonevehicleflag() {
        return inonevehicleflag;
    }

    public String getOperdate() {
        return operdate;
    }

    public String getOperman() {
        return operman;
    }

    public String getOpertype() {
        return opertype;
    }

    public String getOperwebid() {
        return operwebid;
    }

    public String getRemark() {
        return remark;
    }

    public String getScanqty() {
        return scanqty;
    }

    public String getUnit() {
        return unit;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    public void setOperdate(String operdate) {
        this.operdate = operdate;
    }

    public void setOperman(String operman) {
        this.operman = operman;
    }

    /**
     * Stores the scan-type code as text with no check against the codes listed above, so an
     * unlisted value such as "7" is kept as given.
     */
    public void setOpertype(String opertype) {
        this.opertype = opertype;
    }

    public void setOperwebid(String operwebid) {
        this.operwebid = operwebid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScanqty(String scanqty) {
        this.scanqty = scanqty;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
