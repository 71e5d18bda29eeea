/*
 * Holds one pricing entry as a flat set of properties with getters and setters, extending
 * BaseModel and returning null from its getfilterStr hook. String fields default to "" and numeric
 * fields default to 0, so a new instance returns no null from any getter until a setter stores
 * one. The price figures wprice, vprice and qtyprice, and the flat accsend, are strings. The range
 * bounds (weightmin and weightmax, qty1 and qty2, volumn1 and volumn2) and the per-unit fee fields
 * are doubles. Nothing in this class parses, compares or applies any of them.
 */
package com.qualaro.t9.model;

/**
 * 运价实体
 */

public class LinePrice extends BaseModel {
    /**
     * Field declarations are interleaved with the accessors below. Their position does not matter,
     * because each initialiser is a constant applied at construction.
     */
    private String customType = "";
    private String packages = "";
    private String accsend = "";
    private String accdownesite = "";
    private String acchuikou = "";

    /**
     * accsafe is a string like the other top-level fee fields, so the reader must parse any
     * numeric value.
     */
    private String accsafe = "";

    /**
     * 运价表ID
     */
    private String cid = "";

    /**
     * 运价类型ID : (应收)
     */
    private String acctype = "";

    /**
     * 起运场
     */
    private String bsite = "";

    public String getCid() {
        return cid;
    }

    public String getAccsafe() {
        return accsafe;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setAccsafe(String accsafe) {
        this.accsafe = accsafe;
    }

    /**
     * 最大重量
     */
    private double weightmax = 0;

    /**
     * 最小重量
     */
    private double weightmin = 0;

    /**
     * 运价项目ID
     */
    private String parentid = "";

    /**
     * 收货方名称
     */
    private String consignee = "";

    /**
     * Both weight bounds default to 0, so an unset entry reads as a range from 0 to 0; nothing
     * here keeps weightmin at or below weightmax.
     */
    public double getWeightmax() {
        return weightmax;
    }

    public double getWeightmin() {
        return weightmin;
    }

    /**
     * Setters accept any double, including negative values or NaN, without validation.
     */
    public void setWeightmax(double weightmax) {
        this.weightmax = weightmax;
    }

    public void setWeightmin(double weightmin) {
        this.weightmin = weightmin;
    }

    public String getParentid() {
        return parentid;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    /**
     * 品名
     */
    private String product = "";

    /**
     * 重量运价
     */
    private String wprice = "";

    /**
     * 体积运价
     */
    private String vprice = "";

    /**
     * 件数运价
     */
    private String qtyprice = "";

    /**
     * qty1 and qty2 are a pair of doubles that default to 0 and are read and written separately;
     * the class does not require qty1 to be at most qty2.
     */
    private double qty1 = 0;

    private double qty2 = 0;

    /**
     * 件数快递费：
     **/
    private double qaccsend = 0;

    /**
     * 件数转送费 :
     **/
    private double qacctrans = 0;

    /**
     * qaccsend and qacctrans are numeric, unlike the string accsend field, so they can be used
     * without parsing.
     */
    public double getQaccsend() {
        return qaccsend;
    }

    public double getQacctrans() {
        return qacctrans;
    }

    public void setQaccsend(double qaccsend) {
        this.qaccsend = qaccsend;
    }

    public void setQacctrans(double qacctrans) {
        this.qacctrans = qacctrans;
    }

    public double getQty1() {
        return qty1;
    }

    public double getQty2() {
        return qty2;
    }

    public void setQty1(double qty1) {
        this.qty1 = qty1;
    }

    public void setQty2(double qty2) {
        this.qty2 = qty2;
    }

    /**
     * The volume range [volumn1, volumn2) the volume price applies to, like qty1/qty2 for pieces.
     */
    private double volumn1 = 0;

    /**
     * volumn2 defaults to 0 like volumn1; nothing here applies the pair as a range or enforces an
     * order between them.
     */
    private double volumn2 = 0;

    public double getVolumn1() {
        return volumn1;
    }

    public double getVolumn2() {
        return volumn2;
    }

    public void setVolumn1(double volumn1) {
        this.volumn1 = volumn1;
    }

    public void setVolumn2(double volumn2) {
        this.volumn2 = volumn2;
    }

    public String getProduct() {
        return product;
    }

    /**
     * Price getters return strings. A caller that converts one to a number must handle the ""
     * default, which Double.parseDouble rejects with a NumberFormatException.
     */
    public String getWprice() {
        return wprice;
    }

    public String getVprice() {
        return vprice;
    }

    public String getQtyprice() {
        return qtyprice;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }

    public void setQtyprice(String qtyprice) {
        this.qtyprice = qtyprice;
    }

    /**
     * 收货场
     */
    private String esite = "";

    /**
     * 单位类型
     */
    private String unittype = "";

    /**
     * vaccsend is a double that defaults to 0 and is stored independently of the string accsend
     * and of the other send fees, qaccsend and waccsend.
     */
    private double vaccsend = 0;

    /**
     * 体积转送费
     */
    private double vacctrans = 0;

    /**
     * 提货费
     */
    private double vaccfetch = 0;

    /**
     * 重量转送费
     */
    private double wacctrans = 0;

    /**
     * 转送费下限
     */
    private double lowacctrans = 0;

    /**
     * 提货费
     */
    private double waccfetch = 0;

    /**
     * 重量快递费
     */
    private double waccsend = 0;

    public double getWaccsend() {
        return waccsend;
    }

    public void setWaccsend(double waccsend) {
        this.waccsend = waccsend;
    }

    public double getWaccfetch() {
        return waccfetch;
    }

    public void setWaccfetch(double waccfetch) {
        this.waccfetch = waccfetch;
    }

    public double getVacctrans() {
        return vacctrans;
    }

    public void setVacctrans(double vacctrans) {
        this.vacctrans = vacctrans;
    }

    /**
     * lowacctrans is only stored here; no code in this class compares it with wacctrans, vacctrans
     * or qacctrans.
     */
    public double getLowacctrans() {
        return lowacctrans;
    }

    public void setLowacctrans(double lowacctrans) {
        this.lowacctrans = lowacctrans;
    }

    public double getVaccfetch() {
        return vaccfetch;
    }

    public void setVaccfetch(double vaccfetch) {
        this.vaccfetch = vaccfetch;
    }

    public double getWacctrans() {
        return wacctrans;
    }

    public void setWacctrans(double wacctrans) {
        this.wacctrans = wacctrans;
    }

    public double getVaccsend() {
        return vaccsend;
    }

    public void setVaccsend(double vaccsend) {
        this.vaccsend = vaccsend;
    }

    public String getAcctype() {
        return acctype;
    }

    public String getBsite() {
        return bsite;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public String getEsite() {
        return esite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public String getAccdownesite() {
        return accdownesite;
    }

    public String getAcchuikou() {
        return acchuikou;
    }

    public void setAccdownesite(String accdownesite) {
        this.accdownesite = accdownesite;
    }

    public void setAcchuikou(String acchuikou) {
        this.acchuikou = acchuikou;
    }

    public String getCustomType() {
        return customType;
    }

    public String getPackages() {
        return packages;
    }

    public String getAccsend() {
        return accsend;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setAccsend(String accsend) {
        this.accsend = accsend;
    }

    /**
     * Returns null rather than an empty string, so callers that use the result in string
     * operations must check for null first.
     */
    @Override
    public String getfilterStr() {
        return null;
    }

    /**
     * Although it is declared after getfilterStr, this field is initialised to "" at construction
     * like the fields above.
     */
    private String shippername="";

    public String getShippername() {
        return shippername;
    }

    public void setShippername(String shippername) {
        this.shippername = shippername;
    }
}
