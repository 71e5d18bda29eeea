/*
 * Holds a four-level administrative address (province, city, county, township), each level's ID
 * and parent ID, and longitude and latitude as text. The joined full address is derived rather
 * than kept: getDetailedAdd rebuilds it from the four names on each call. Both toString and
 * getfilterStr return that result, so display and filtering use the names only, never the IDs or
 * coordinates.
 */
package com.qualaro.t9.model;

public class address extends BaseModel {

    String DetailedAdd = "";//省市区镇拼接的完整地址
    String Province = "";//省
    String City = "";//市
    String County = "";//区/县
    String Township = "";//乡/镇
    String ProvinceID = "";//省ID
    String CityID = "";//市ID
    String CountyID = "";//区 /县ID
    String TownshipID = "";//乡 / 镇ID
    String ProvinceParentID = "";//省父级ID
    String CityParentID = "";//市父级ID
    String CountyParentID = "";//区 / 县父级ID
    String TownshipParentID = "";//乡 / 镇父级ID
    String lng = "";
    String lat = "";

    public String getCity() {
        return City;
    }

    public String getCityID() {
        return CityID;
    }

    public String getCityParentID() {
        return CityParentID;
    }

    public String getCounty() {
        return County;
    }

    public String getCountyID() {
        return CountyID;
    }

    public String getCountyParentID() {
        return CountyParentID;
    }

    /**
     * Concatenates the four names with no separator and overwrites DetailedAdd. For example, "A",
     * "B", "" and "D" give "ABD": an empty level simply disappears, while a level set to null
     * appears as the text "null". Any value passed to setDetailedAdd is replaced on the next call.
     */
    public String getDetailedAdd() {
        DetailedAdd = Province + City + County + Township;
        return DetailedAdd;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getProvince() {
        return Province;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public String getProvinceParentID() {
        return ProvinceParentID;
    }

    public String getTownship() {
        return Township;
    }

    public String getTownshipID() {
        return TownshipID;
    }

    public String getTownshipParentID() {
        return TownshipParentID;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public void setCityParentID(String cityParentID) {
        CityParentID = cityParentID;
    }

    public void setCounty(String county) {
        County = county;
    }

    public void setCountyID(String countyID) {
        CountyID = countyID;
    }

    public void setCountyParentID(String countyParentID) {
        CountyParentID = countyParentID;
    }

    /**
     * The stored value lasts only until getDetailedAdd, toString or getfilterStr runs and rebuilds
     * it from the four names.
     */
    public void setDetailedAdd(String detailedAdd) {
        DetailedAdd = detailedAdd;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setProvinceID(String provinceID) {
        ProvinceID = provinceID;
    }

    public void setProvinceParentID(String provinceParentID) {
        ProvinceParentID = provinceParentID;
    }

    public void setTownship(String township) {
        Township = township;
    }

    public void setTownshipID(String townshipID) {
        TownshipID = townshipID;
    }

    public void setTownshipParentID(String townshipParentID) {
        TownshipParentID = townshipParentID;
    }

    @Override
    public String getfilterStr() {
        return getDetailedAdd();
    }

    @Override
    public String toString() {

        return getDetailedAdd();
    }

}
