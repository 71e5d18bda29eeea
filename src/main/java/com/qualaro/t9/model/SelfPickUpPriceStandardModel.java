/*
 * Holds one pricing standard as a flat record. String keys describe route, parties, product and
 * location. Four numeric groups follow for weight, volume, quantity and kilometre distance. Every
 * numeric field is a double that starts at 0, so an unset bound or price reads as zero rather than
 * missing. The class computes no price; it only stores values through its accessors.
 */
package com.qualaro.t9.model;

public class SelfPickUpPriceStandardModel extends BaseModel {

    /**
     * These are the match keys for the standard. All start empty, and the setters accept any
     * string, including null.
     */
    private String bsite = "";
    private String esite = "";
    private String middlesite = "";
    private String shipper = "";
    private String consignee = "";
    private String product = "";
    private String ratiotype = "";
    private String  billsendtype = "";
    private String transneed = "";

    /**
     * Four location fields are stored independently; nothing here ties one to another or requires
     * any of them to be filled.
     */
    private String sheng = "";
    private String city = "";
    private String area = "";
    private String town = "";

    /**
     * The weight group has lower and upper limits, a first weight with its first price, a per-unit
     * price, and lower and upper prices. Nothing checks that the lower limit stays below the upper
     * one, so a band of lower 10 and upper 5 is stored as given.
     */
    private double weightLowerLimit = 0;
    private double weightUpperLimit = 0;
    private double weightFirstWeight = 0;
    private double weightFirstPrice = 0;
    private double weightPrice = 0;
    private double weightLowerPrice = 0;
    private double weightUpperPrice = 0;

    /**
     * The volume group repeats the weight group's seven-field layout field for field, so code
     * written for one group can be mirrored for the other.
     */
    private double volumeLowerLimit = 0;
    private double volumeUpperLimit = 0;
    private double volumeFirstVolume = 0;
    private double volumeFirstPrice = 0;
    private double volumePrice = 0;
    private double volumeLowerPrice = 0;
    private double volumeUpperPrice = 0;

    /**
     * The quantity group follows the same layout, but its first-amount field is spelled
     * qtyFirstqty, and its accessors keep that spelling as getQtyFirstqty and setQtyFirstqty.
     */
    private double qtyLowerLimit = 0;
    private double qtyUpperLimit = 0;
    private double qtyFirstqty = 0;
    private double qtyFirstPrice = 0;
    private double qtyPrice = 0;
    private double qtyLowerPrice = 0;
    private double qtyUpperPrice = 0;

    /**
     * Distance has only the two limits and no price fields, unlike the three groups above.
     */
    private double kilometerLowerLimit = 0;
    private double kilometerUpperLimit = 0;

    /**
     * Accessors are ordered alphabetically rather than by field group, so find a getter by its
     * name, not by its position near the declaration.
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
     * Getters return the stored double unchanged; a default of 0 cannot be told apart from an
     * explicit zero.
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

    public double getQtyFirstPrice() {
        return qtyFirstPrice;
    }

    public double getQtyFirstqty() {
        return qtyFirstqty;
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

    public double getVolumeFirstPrice() {
        return volumeFirstPrice;
    }

    public double getVolumeFirstVolume() {
        return volumeFirstVolume;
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
     * Setters accept any double, including negative values and NaN, and store it without rounding.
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

    public void setQtyFirstPrice(double qtyFirstPrice) {
        this.qtyFirstPrice = qtyFirstPrice;
    }

    public void setQtyFirstqty(double qtyFirstqty) {
        this.qtyFirstqty = qtyFirstqty;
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

    public void setVolumeFirstPrice(double volumeFirstPrice) {
        this.volumeFirstPrice = volumeFirstPrice;
    }

    public void setVolumeFirstVolume(double volumeFirstVolume) {
        this.volumeFirstVolume = volumeFirstVolume;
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

    @Override
    public String getfilterStr() {
        return "";
    }
}
