/*
 * Serializable value holder for one stop of a truck order: its side, the place names from province
 * down to street address, a position, and its place in the stop order. The text fields start as ""
 * rather than null, the numbers as 0, and first as false.
 */
package com.example.zckp.mybmodel;

import java.io.Serializable;

/**
 * A loading (type 0) or unloading (type 1) address of a truck order; addType -1/0/1 and first tell its place among the stops.
 */
public class MYBAddressInfo implements Serializable {
    /**
     * Stays 0 unless set, so the no-argument constructor gives a loading address.
     */
    private int type;
    private String province = "";
    private String city = "";
    private String district = "";
    private String town = "";
    private String addr = "";
    /**
     * Both default to 0.0, so an unset position can't be told apart from a real 0,0 by its value
     * alone.
     */
    private double lat;
    private double lng;
    private int addType;
    private boolean first;

    public MYBAddressInfo() {
    }

    /**
     * For when the side is known up front; every other field keeps its default.
     */
    public MYBAddressInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Setters accept null, which replaces the "" default.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
