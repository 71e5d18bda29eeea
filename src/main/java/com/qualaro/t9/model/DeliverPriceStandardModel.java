/*
 * Holds one delivery price standard as a mutable bean. Text fields pick out a route and shipment:
 * start, end and transfer stations, shipper, consignee, product, type fields and a four-level
 * destination address. Doubles hold three parallel pricing tiers, by weight, volume and piece
 * count, plus a kilometer range. Every getter returns its field unchanged and every setter
 * overwrites it without checks, so no pricing rule is applied here; the limits and prices only
 * mean something to code that reads them. Strings start as "" and doubles as 0, so an untouched
 * instance reads as blank text and zero amounts.
 */
package com.qualaro.t9.model;

public class DeliverPriceStandardModel extends BaseModel {

    /**
     * The four address getters (area, city, sheng, town) and the other text getters return "" for
     * a field that was never set. They return null only if a setter was given null, so callers
     * comparing them should still allow for null.
     */
    public String getArea() {
        return area;
    }

    public String getBillsendtype() {
        return billsendtype;
    }

    public String getBsite() {
        return bsite;
    }

    public String getCity() {
        return city;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getEsite() {
        return esite;
    }

    /**
     * The kilometer range is two independent doubles, and nothing here keeps the lower limit at or
     * below the upper. Both read 0 until set, so an unset range cannot be told apart from an
     * explicit range of 0 to 0.
     */
    public double getKilometerLowerLimit() {
        return kilometerLowerLimit;
    }

    public double getKilometerUpperLimit() {
        return kilometerUpperLimit;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getProduct() {
        return product;
    }

    /**
     * The piece-count getters mirror the volume and weight ones field for field: lower and upper
     * limits, a first amount (qtyFirstWeight) with its price, a per-unit price, and a price for
     * each limit. Code that treats the three tiers alike can rely on this parallel naming.
     */
    public double getQtyFirstPrice() {
        return qtyFirstPrice;
    }

    public double getQtyFirstWeight() {
        return qtyFirstWeight;
    }

    public double getQtyLowerLimit() {
        return qtyLowerLimit;
    }

    public double getQtyLowerPrice() {
        return qtyLowerPrice;
    }

    public double getQtyPrice() {
        return qtyPrice;
    }

    public double getQtyUpperLimit() {
        return qtyUpperLimit;
    }

    public double getQtyUpperPrice() {
        return qtyUpperPrice;
    }

    public String getRatiotype() {
        return ratiotype;
    }

    public String getSheng() {
        return sheng;
    }

    public String getShipper() {
        return shipper;
    }

    public String getTown() {
        return town;
    }

    public String getTransneed() {
        return transneed;
    }

    /**
     * Volume values are doubles, so a figure such as 0.1 is held as the nearest binary value.
     * Adding ten of them gives 0.9999999999999999 rather than 1, which matters if these prices are
     * summed and then compared exactly.
     */
    public double getVolumeFirstPrice() {
        return volumeFirstPrice;
    }

    public double getVolumeFirstWeight() {
        return volumeFirstWeight;
    }

    public double getVolumeLowerLimit() {
        return volumeLowerLimit;
    }

    public double getVolumeLowerPrice() {
        return volumeLowerPrice;
    }

    public double getVolumePrice() {
        return volumePrice;
    }

    public double getVolumeUpperLimit() {
        return volumeUpperLimit;
    }

    public double getVolumeUpperPrice() {
        return volumeUpperPrice;
    }

    /**
     * The weight tier holds seven doubles with no unit or currency recorded in code. A value like
     * 2.5 is kept exactly as passed, and a zero price cannot be told apart from one that was never
     * set.
     */
    public double getWeightFirstPrice() {
        return weightFirstPrice;
    }

    public double getWeightFirstWeight() {
        return weightFirstWeight;
    }

    public double getWeightLowerLimit() {
        return weightLowerLimit;
    }

    public double getWeightLowerPrice() {
        return weightLowerPrice;
    }

    public double getWeightPrice() {
        return weightPrice;
    }

    public double getWeightUpperLimit() {
        return weightUpperLimit;
    }

    public double getWeightUpperPrice() {
        return weightUpperPrice;
    }

    /**
     * Setters replace the field outright and accept any value, including null strings, negative
     * amounts or a lower limit above the upper. A null passed here is what the matching getter
     * later returns, in place of the "" default.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public void setBillsendtype(String billsendtype) {
        this.billsendtype = billsendtype;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    /**
     * Setting one kilometer limit neither reads nor changes the other. The two may be set in
     * either order, and a lower limit of 50 with an upper limit of 10 is stored as given.
     */
    public void setKilometerLowerLimit(double kilometerLowerLimit) {
        this.kilometerLowerLimit = kilometerLowerLimit;
    }

    public void setKilometerUpperLimit(double kilometerUpperLimit) {
        this.kilometerUpperLimit = kilometerUpperLimit;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Each piece-count setter changes exactly one field, so updating a whole tier takes seven
     * calls. Between those calls the object holds a mix of new and old values.
     */
    public void setQtyFirstPrice(double qtyFirstPrice) {
        this.qtyFirstPrice = qtyFirstPrice;
    }

    public void setQtyFirstWeight(double qtyFirstWeight) {
        this.qtyFirstWeight = qtyFirstWeight;
    }

    public void setQtyLowerLimit(double qtyLowerLimit) {
        this.qtyLowerLimit = qtyLowerLimit;
    }

    public void setQtyLowerPrice(double qtyLowerPrice) {
        this.qtyLowerPrice = qtyLowerPrice;
    }

    public void setQtyPrice(double qtyPrice) {
        this.qtyPrice = qtyPrice;
    }

    public void setQtyUpperLimit(double qtyUpperLimit) {
        this.qtyUpperLimit = qtyUpperLimit;
    }

    public void setQtyUpperPrice(double qtyUpperPrice) {
        this.qtyUpperPrice = qtyUpperPrice;
    }

    public void setRatiotype(String ratiotype) {
        this.ratiotype = ratiotype;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTransneed(String transneed) {
        this.transneed = transneed;
    }

    /**
     * Volume setters follow the same one-field pattern; setting volumePrice leaves
     * volumeFirstPrice and the limit prices as they were.
     */
    public void setVolumeFirstPrice(double volumeFirstPrice) {
        this.volumeFirstPrice = volumeFirstPrice;
    }

    public void setVolumeFirstWeight(double volumeFirstWeight) {
        this.volumeFirstWeight = volumeFirstWeight;
    }

    public void setVolumeLowerLimit(double volumeLowerLimit) {
        this.volumeLowerLimit = volumeLowerLimit;
    }

    public void setVolumeLowerPrice(double volumeLowerPrice) {
        this.volumeLowerPrice = volumeLowerPrice;
    }

    public void setVolumePrice(double volumePrice) {
        this.volumePrice = volumePrice;
    }

    public void setVolumeUpperLimit(double volumeUpperLimit) {
        this.volumeUpperLimit = volumeUpperLimit;
    }

    public void setVolumeUpperPrice(double volumeUpperPrice) {
        this.volumeUpperPrice = volumeUpperPrice;
    }

    public void setWeightFirstPrice(double weightFirstPrice) {
        this.weightFirstPrice = weightFirstPrice;
    }

    public void setWeightFirstWeight(double weightFirstWeight) {
        this.weightFirstWeight = weightFirstWeight;
    }

    public void setWeightLowerLimit(double weightLowerLimit) {
        this.weightLowerLimit = weightLowerLimit;
    }

    public void setWeightLowerPrice(double weightLowerPrice) {
        this.weightLowerPrice = weightLowerPrice;
    }

    public void setWeightPrice(double weightPrice) {
        this.weightPrice = weightPrice;
    }

    public void setWeightUpperLimit(double weightUpperLimit) {
        this.weightUpperLimit = weightUpperLimit;
    }

    public void setWeightUpperPrice(double weightUpperPrice) {
        this.weightUpperPrice = weightUpperPrice;
    }

    /**
     * Overrides the base class's getfilterStr with a constant "", so this model yields the same
     * non-null, empty filter text whatever its fields hold.
     */
    @Override
    public String getfilterStr(){
        return "";
    }



    //起始站
    private String bsite = "";
    //到达站
    private String esite = "";
    //中转站
    private String middlesite = "";
    //托运人
    private String shipper = "";
    //收货人
    private String consignee = "";
    //品名
    private String product = "";
    //运输类型
    private String ratiotype = "";
    //送货方式
    private String billsendtype = "";
    //中转需求
    private String transneed = "";

    /* 到达地址 */
    //省
    private String sheng = "";
    //市
    private String city = "";
    //县
    private String area = "";
    //镇
    private String town ="";

    //重量价格---------------------------------------------
    //重量下限
    private double weightLowerLimit = 0;
    //重量上限
    private double weightUpperLimit = 0;

    //首重量
    private double weightFirstWeight = 0;

    //首重量价格
    private double weightFirstPrice = 0;

    //重量价格
    private double weightPrice = 0;

    //重量下限价格
    private double weightLowerPrice = 0;

    //重量上限价格
    private double weightUpperPrice = 0;

    //体积价格--------------------------------------------------------
    //体积下限
    private double volumeLowerLimit = 0;

    //体积上限
    private double volumeUpperLimit = 0;

    //首体积
    private double volumeFirstWeight = 0;

    //首体积价格
    private double volumeFirstPrice = 0;

    //体积价格
    private double volumePrice = 0;

    //体积下限价格
    private double volumeLowerPrice = 0;

    //体积上限价格
    private double volumeUpperPrice = 0;

    //件数价格----------------------------------------------------------
    //件数下限
    private double qtyLowerLimit = 0;

    //件数上限
    private double qtyUpperLimit = 0;

    //首件
    private double qtyFirstWeight = 0;

    //首件价格
    private double qtyFirstPrice = 0;

    //件数价格
    private double qtyPrice = 0;

    //件数下限价格
    private double qtyLowerPrice = 0;

    //件数上限价格
    private double qtyUpperPrice = 0;

    //公里-------------------------------------------------------------
    //公里下限
    private double kilometerLowerLimit = 0;

    //公里上限
    private double kilometerUpperLimit = 0;
};
