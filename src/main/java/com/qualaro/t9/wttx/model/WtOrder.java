/*
 * Serializable waybill record holding two sets of names, phones, address parts and coordinates,
 * plus goods size, weight, counts, values, fees, an order number, a creation date and an order
 * type. The order record screen builds a list of these with JSON.parseArray from the Table rows of
 * its response and passes one to the detail screen as an Intent extra, which the Serializable
 * marker allows. Numeric fields are double except qty and ordertype, which are int, and all start
 * at 0. Of the 28 strings, 24 start null, and only the four declared at the bottom start empty.
 */
package com.qualaro.t9.wttx.model;

import java.io.Serializable;

public class WtOrder implements Serializable {
    /**
     * Money and measurement values are plain doubles, so sums can carry binary rounding (0.1 + 0.2
     * gives 0.30000000000000004), and anything adding or displaying them must round.
     */
    private double declared_value;
    private double distinct;
    private String drop_type;
    private double freight;
    /**
     * length, width and height are stored apart from volume, and nothing here derives one from the
     * others, so changing a dimension leaves volume as it was.
     */
    private double height;
    private double length;
    private String packages;
    private String pick_type;
    private double premium;
    private String product;
    private String remark;
    /**
     * The s_ and r_ fields form matching sets of name, phone number, province, city, area, street
     * and address line, declared interleaved rather than grouped.
     */
    private String s_addr;
    private String s_area;
    private String r_addr;
    private String s_city;
    private String r_area;
    /**
     * Coordinates are held as strings, so any map or distance work must parse them first.
     */
    private String s_lng;
    private String r_city;
    private String s_name;
    private String r_lat;
    private String s_phoneno;
    private String r_lng;
    private String s_province;
    private String r_name;
    private String s_street;
    private String r_phoneno;
    private double volume;
    private String r_province;
    private String wt_number;
    private String r_street;
    private String createdate;
    /**
     * qty and ordertype are the only int fields, while weight, volume and the three dimensions are
     * doubles.
     */
    private int qty;//件数；
    private double weight;//重量
    private double width;
    /**
     * ordertype is an int with no range check here; the record screen sends its own type extra of
     * 0 beside the order rather than this value.
     */
    private int ordertype;// 订单类型

    /**
     * createdate is kept as text and is never parsed or formatted here.
     */
    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public double getDeclared_value() {
        return declared_value;
    }

    public void setDeclared_value(double declared_value) {
        this.declared_value = declared_value;
    }

    /**
     * Returns a field declared at the end of the class; Java allows a method to use a field
     * declared after it, so the order has no effect.
     */
    public String getDeliverycost() {
        return deliverycost;
    }

    public void setDeliverycost(String deliverycost) {
        this.deliverycost = deliverycost;
    }

    public double getDistinct() {
        return distinct;
    }

    public void setDistinct(double distinct) {
        this.distinct = distinct;
    }

    public String getDrop_type() {
        return drop_type;
    }

    public void setDrop_type(String drop_type) {
        this.drop_type = drop_type;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(String goodstype) {
        this.goodstype = goodstype;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public String getLinecost() {
        return linecost;
    }

    public void setLinecost(String linecost) {
        this.linecost = linecost;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getPick_type() {
        return pick_type;
    }

    public void setPick_type(String pick_type) {
        this.pick_type = pick_type;
    }

    public String getPickcost() {
        return pickcost;
    }

    public void setPickcost(String pickcost) {
        this.pickcost = pickcost;
    }

    public double getPremium() {
        return premium;
    }

    public void setPremium(double premium) {
        this.premium = premium;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getR_addr() {
        return r_addr;
    }

    public void setR_addr(String r_addr) {
        this.r_addr = r_addr;
    }

    public String getR_area() {
        return r_area;
    }

    public void setR_area(String r_area) {
        this.r_area = r_area;
    }

    public String getR_city() {
        return r_city;
    }

    public void setR_city(String r_city) {
        this.r_city = r_city;
    }

    public String getR_lat() {
        return r_lat;
    }

    public void setR_lat(String r_lat) {
        this.r_lat = r_lat;
    }

    public String getR_lng() {
        return r_lng;
    }

    public void setR_lng(String r_lng) {
        this.r_lng = r_lng;
    }

    public String getR_name() {
        return r_name;
    }

    public void setR_name(String r_name) {
        this.r_name = r_name;
    }

    public String getR_phoneno() {
        return r_phoneno;
    }

    public void setR_phoneno(String r_phoneno) {
        this.r_phoneno = r_phoneno;
    }

    public String getR_province() {
        return r_province;
    }

    public void setR_province(String r_province) {
        this.r_province = r_province;
    }

    public String getR_street() {
        return r_street;
    }

    public void setR_street(String r_street) {
        this.r_street = r_street;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getS_addr() {
        return s_addr;
    }

    public void setS_addr(String s_addr) {
        this.s_addr = s_addr;
    }

    public String getS_area() {
        return s_area;
    }

    public void setS_area(String s_area) {
        this.s_area = s_area;
    }

    public String getS_city() {
        return s_city;
    }

    public void setS_city(String s_city) {
        this.s_city = s_city;
    }

    public String getS_lng() {
        return s_lng;
    }

    public void setS_lng(String s_lng) {
        this.s_lng = s_lng;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_phoneno() {
        return s_phoneno;
    }

    public void setS_phoneno(String s_phoneno) {
        this.s_phoneno = s_phoneno;
    }

    public String getS_province() {
        return s_province;
    }

    public void setS_province(String s_province) {
        this.s_province = s_province;
    }

    public String getS_street() {
        return s_street;
    }

    public void setS_street(String s_street) {
        this.s_street = s_street;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    /**
     * wt_number is a String, so leading zeros and letters in an order number are kept; it starts
     * null like the other strings without an initial value.
     */
    public String getWt_number() {
        return wt_number;
    }

    public void setWt_number(String wt_number) {
        this.wt_number = wt_number;
    }

    /**
     * These four strings start empty, so their getters return "" rather than null when no setter
     * has run, for example when a JSON row has no such key.
     */
    private String deliverycost = "";// 派费
    private String goodstype = "";// 货物类型
    private String linecost = "";// 线路费
    private String pickcost = "";// 提费
}
