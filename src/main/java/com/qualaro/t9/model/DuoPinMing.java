/*
 * Describes one goods line for storage and display. Annotated fields map to columns of the
 * DuoPinMing table, which the constructor names through the inherited TableName. Every value,
 * numeric ones included, is held as a String, so callers do their own formatting and parsing, and
 * the "0" and "" defaults reach the columns and summaries unchanged when nothing is set.
 * getfilterStr builds a one-line summary and getstr a multi-line labelled one, both from the same
 * getters. The fields without @DbColumn (unit, position, isChoice) hold caller state that the
 * annotations do not map.
 */
package com.qualaro.t9.model;

import com.qualaro.t9.base.DbColumn;

public class DuoPinMing extends BaseModel {
    private String unit = "";
    @DbColumn(DBName = "product")
    private String Product = "";
    /**
     * Only qty uses PType 1. Amounts, measures and prices use PType 2, and the text columns leave
     * PType unset.
     */
    @DbColumn(DBName = "qty", PType = 1)
    private String Qty = "0";
    @DbColumn(DBName = "packages")
    private String Packages = "";
    /**
     * The amount fields default to "0", so the summaries print 0 rather than an empty slot before
     * a value is set.
     */
    @DbColumn(DBName = "acctrans", PType = 2)
    private String acctrans = "0";
    @DbColumn(DBName = "weight", PType = 2)
    private String weight = "0";
    @DbColumn(DBName = "volumn", PType = 2)
    private String volumn = "0";
    @DbColumn(DBName = "accdeclare", PType = 2)
    private String accdeclare = "0";
    @DbColumn(DBName = "accsafe", PType = 2)
    private String accsafe = "0";
    @DbColumn(DBName = "wprice", PType = 2)
    private String wprice = "0";
    @DbColumn(DBName = "vprice", PType = 2)
    private String vprice = "0";
    @DbColumn(DBName = "qtyprice", PType = 2)
    private String qtyprice = "0";
    /**
     * The single-piece sizes are PType 2 like the amounts, yet they start as "" rather than "0",
     * so any code that reads them as numbers must handle the empty string.
     */
    @DbColumn(DBName = "singlelength", PType = 2)
    private String singlelength = "";
    @DbColumn(DBName = "singlewithth", PType = 2)
    private String singlewithth = "";
    @DbColumn(DBName = "singlehighth", PType = 2)
    private String singlehighth = "";
    @DbColumn(DBName = "singleweight", PType = 2)
    private String singleweight = "";
    /**
     * This DBName keeps mixed case, unlike the lowercase names of the other columns; a rename on
     * either side must keep the two matching.
     */
    @DbColumn(DBName = "singleVolumn", PType = 2)
    private String singleVolumn = "";
    @DbColumn(DBName = "guige")
    private String guige = "";
    @DbColumn(DBName = "cangwei")
    private String cangwei = "";
    @DbColumn(DBName = "volumninfo")
    private String volumninfo = "";
    @DbColumn(DBName = "weightinfo")
    private String weightinfo = "";

    private String position = "";

    /**
     * Sets the inherited TableName, so every instance is tied to the DuoPinMing table from
     * construction.
     */
    public DuoPinMing() {
        TableName = "DuoPinMing";
    }

    public String getAccdeclare() {
        return accdeclare;
    }

    public String getAccsafe() {
        return accsafe;
    }

    public String getAcctrans() {
        return acctrans;
    }

    public String getCangwei() {
        return cangwei;
    }

    public String getGuige() {
        return guige;
    }

    public String getPackages() {
        return Packages;
    }

    public String getPosition() {
        return position;
    }

    public String getProduct() {
        return Product;
    }

    public String getQty() {
        return Qty;
    }

    public String getQtyprice() {
        return qtyprice;
    }

    public String getSingleVolumn() {
        return singleVolumn;
    }

    public String getSinglehighth() {
        return singlehighth;
    }

    public String getSinglelength() {
        return singlelength;
    }

    public String getSingleweight() {
        return singleweight;
    }

    public String getSinglewithth() {
        return singlewithth;
    }

    public String getUnit() {
        return unit;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getVolumninfo() {
        return volumninfo;
    }

    public String getVprice() {
        return vprice;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightinfo() {
        return weightinfo;
    }

    public String getWprice() {
        return wprice;
    }


    /**
     * Example: product "Box", qty "3", packages "carton", acctrans "20", weight "5" and volumn
     * "0.1" yield "Box/3/carton    运费:20元    5kg/0.1m³". With all defaults the result is "/0/
     * 运费:0元    0kg/0m³".
     */
    @Override
    public String getfilterStr() {
        return getProduct() + "/" + getQty() + "/" + getPackages() + "    运费:" + getAcctrans() + "元    " + getWeight() + "kg/" + getVolumn() + "m³";

    }

    /**
     * Returns five lines separated by \n: product, qty and packages; weight, volume and freight;
     * declared value and insurance; volume and weight unit prices; and the per-piece unit price.
     * Unlike getfilterStr, it includes every price field.
     */
    public String getstr() {
        return "品名:" + getProduct() + "/" + getQty() + "/" + getPackages() + "\n" + getWeight() + "kg/" + getVolumn() + "m³           运费:" + getAcctrans() + "元\n声明价值:" + getAccdeclare() + "元     保险费;" + getAccsafe() + "元\n体积单价:" + getVprice() + "元     重量单价:" + getWprice() + "元\n件数单价:" + getQtyprice() + "元";
    }

    private boolean isChoice = false;

    public boolean isChoice() {
        return isChoice;
    }

    public void setAccdeclare(String accdeclare) {
        this.accdeclare = accdeclare;
    }

    public void setAccsafe(String accsafe) {
        this.accsafe = accsafe;
    }

    public void setAcctrans(String acctrans) {
        this.acctrans = acctrans;
    }

    public void setCangwei(String cangwei) {
        this.cangwei = cangwei;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public void setPackages(String packages) {
        Packages = packages;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProduct(String product) {
        Product = product;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public void setQtyprice(String qtyprice) {
        this.qtyprice = qtyprice;
    }

    public void setSingleVolumn(String singleVolumn) {
        this.singleVolumn = singleVolumn;
    }

    public void setSinglehighth(String singlehighth) {
        this.singlehighth = singlehighth;
    }

    public void setSinglelength(String singlelength) {
        this.singlelength = singlelength;
    }

    public void setSingleweight(String singleweight) {
        this.singleweight = singleweight;
    }

    public void setSinglewithth(String singlewithth) {
        this.singlewithth = singlewithth;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setVolumninfo(String volumninfo) {
        this.volumninfo = volumninfo;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightinfo(String weightinfo) {
        this.weightinfo = weightinfo;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }


}
