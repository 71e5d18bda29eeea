/*
 * Groups 22 String fields. These are a start and an end location, each at four levels (site,
 * sheng, city, area), plus shipper and consignee details, a product, and a range made of
 * rangeType, p_min, p_max and rangePrice. Every field starts empty and is read and written through
 * plain accessors with no checks. The meaning of p_min and p_max depends on rangeType, so the
 * three must be read together.
 */
package com.qualaro.t9.model;

/*获取客户 实体类*/
public class PriceCustomer extends BaseModel {

    /**
     * The body is empty. Field initializers still run first, so every field of a new instance is
     * the empty string.
     */
    public PriceCustomer() {
    }

    private String id = "";
    private String bsite = "";
    private String bsheng = "";
    private String bcity = "";
    private String barea = "";
    private String esite = "";
    private String esheng = "";
    private String ecity = "";
    private String earea = "";
    private String shipper = "";
    private String product = "";
    /**
     * rangeType is not checked against any fixed set of values. Setting it does not reset p_min or
     * p_max, so changing it on an existing object changes the meaning of the bounds already
     * stored.
     */
    private String rangeType = "";
    /*当rangeType为米数时、为最小米数；当rangeType为首重续重时、为首重重量*/
    private String p_min = "";
    /*当rangeType为米数时、为最大米数；当rangeType为首重续重时、为续重重量*/
    private String p_max = "";
    /**
     * rangePrice is stored as text next to the range. The class never compares a quantity with
     * p_min or p_max and never computes a price.
     */
    private String rangePrice = "";
    private String remark = "";
    /**
     * shipperId and shipper are independent. Setting one does not look up or change the other.
     */
    private String shipperId = "";
    private String middlesite = "";
    private String accsend = "";
    private String prescription = "";
    /*收货人名字*/
    private String consignee = "";
    /*收货人手机号*/
    private String consigneeId = "";

    public String getAccsend() {
        return accsend;
    }

    public String getBarea() {
        return barea;
    }

    public String getBcity() {
        return bcity;
    }

    public String getBsheng() {
        return bsheng;
    }

    public String getBsite() {
        return bsite;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneeId() {
        return consigneeId;
    }

    public String getEarea() {
        return earea;
    }

    public String getEcity() {
        return ecity;
    }

    public String getEsheng() {
        return esheng;
    }

    public String getEsite() {
        return esite;
    }

    public String getId() {
        return id;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    /**
     * Under JavaBeans naming, this getter and setP_max expose a property called p_max, which keeps
     * the underscore of the field name.
     */
    public String getP_max() {
        return p_max;
    }

    public String getP_min() {
        return p_min;
    }

    public String getPrescription() {
        return prescription;
    }

    public String getProduct() {
        return product;
    }

    public String getRangePrice() {
        return rangePrice;
    }

    public String getRangeType() {
        return rangeType;
    }

    public String getRemark() {
        return remark;
    }

    public String getShipper() {
        return shipper;
    }

    public String getShipperId() {
        return shipperId;
    }

    public void setAccsend(String accsend) {
        this.accsend = accsend;
    }

    public void setBarea(String barea) {
        this.barea = barea;
    }

    public void setBcity(String bcity) {
        this.bcity = bcity;
    }

    public void setBsheng(String bsheng) {
        this.bsheng = bsheng;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setConsigneeId(String consigneeId) {
        this.consigneeId = consigneeId;
    }

    public void setEarea(String earea) {
        this.earea = earea;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public void setEsheng(String esheng) {
        this.esheng = esheng;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setP_max(String p_max) {
        this.p_max = p_max;
    }

    public void setP_min(String p_min) {
        this.p_min = p_min;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRangePrice(String rangePrice) {
        this.rangePrice = rangePrice;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    /**
     * Returns an empty string, so callers have no null to test for.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
