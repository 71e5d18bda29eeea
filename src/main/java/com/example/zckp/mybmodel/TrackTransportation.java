package com.example.zckp.mybmodel;

/**
 * One position of a truck on its way, as the tracking reply lists it (createTime in milliseconds).
 */
public class TrackTransportation {
    private long createTime;
    private String address = "";
    private double lat;
    private double lon;


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
