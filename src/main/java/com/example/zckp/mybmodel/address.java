/*
 * Holds a place as region names, their IDs and parent IDs, and coordinates, and builds its display
 * text by joining province, city, county and township. toString delegates to getDetailedAdd, so
 * BaseModel.searchTextMatching returns that joined text. The private fields (type, Lon, area,
 * sheng, town, address and the others declared with them) start as null, while the package-level
 * fields start as empty strings. Getters and setters pair by field, and in a few cases the case of
 * the name decides which field is used, such as City versus city.
 */
package com.example.zckp.mybmodel;

public class address extends BaseModel {
  private  String type;
    private  String Lon;
    private  String area;
    private  String sheng;
    private  String city;
    private  String town;
    private  String address;
    private  String Lat;
    String  DetailedAdd = "";//详细地址,从省到详细地址
    String  Province = "";
    String  City = "";
    String  County = "";
    String  Township = "";
    String ProvinceID = "";
    String CityID = "";
    String CountyID = "";
    String TownshipID = "";
    String ProvinceParentID = "";
    String CityParentID = "";
    String CountyParentID = "";
    String TownshipParentID = "";
    String lng = "";// 经度
    String lat = "";// 纬度
    public String getType() {
        return type;
    }

    public String getLon() {
        return Lon;
    }

    public String getArea() {
        return area;
    }

    public String getSheng() {
        return sheng;
    }

    /**
     * Returns the capitalized City field, which setCity writes and getDetailedAdd joins.
     */
    public String getCity() {
        return City;
    }

    public String getTown() {
        return town;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Reads the lowercase lat field, the same one setLat writes.
     */
    public String getLat() {
        return lat;
    }

    public String getDetailedAdd() {
        // Rebuilt from the four region names on every call, overwriting DetailedAdd, so a value
        // passed to setDetailedAdd is replaced the next time this runs. Example: Province "广东省",
        // City "深圳市", County "南山区" and an empty Township give "广东省深圳市南山区". Empty parts add
        // nothing, but a part set to null is appended as the text "null".
        DetailedAdd = Province+City+County+Township;
        return DetailedAdd;
    }

    public String getProvince() {
        return Province;
    }

    public String getCounty() {
        return County;
    }

    public String getTownship() {
        return Township;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    @Override
    public String getfilterStr() {
        return null;
    }

    public String getCityID() {
        return CityID;
    }

    public String getCountyID() {
        return CountyID;
    }

    public String getTownshipID() {
        return TownshipID;
    }

    public String getProvinceParentID() {
        return ProvinceParentID;
    }

    public String getCityParentID() {
        return CityParentID;
    }

    public String getCountyParentID() {
        return CountyParentID;
    }

    public String getTownshipParentID() {
        return TownshipParentID;
    }

    public String getLng() {
        return lng;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Writes Lon, a different field from lng, which getLng returns.
     */
    public void setLon(String lon) {
        Lon = lon;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setDetailedAdd(String detailedAdd) {
        DetailedAdd = detailedAdd;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setCounty(String county) {
        County = county;
    }

    public void setTownship(String township) {
        Township = township;
    }

    public void setProvinceID(String provinceID) {
        ProvinceID = provinceID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public void setCountyID(String countyID) {
        CountyID = countyID;
    }

    public void setTownshipID(String townshipID) {
        TownshipID = townshipID;
    }

    public void setProvinceParentID(String provinceParentID) {
        ProvinceParentID = provinceParentID;
    }

    public void setCityParentID(String cityParentID) {
        CityParentID = cityParentID;
    }

    public void setCountyParentID(String countyParentID) {
        CountyParentID = countyParentID;
    }

    public void setTownshipParentID(String townshipParentID) {
        TownshipParentID = townshipParentID;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {

        // Gives the joined region text, so list displays and searchTextMatching show the same
        // value as getDetailedAdd.
        return getDetailedAdd();
    }
}
