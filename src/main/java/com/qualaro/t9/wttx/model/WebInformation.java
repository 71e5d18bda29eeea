package com.qualaro.t9.wttx.model;

import java.io.Serializable;

/**
 * One site (网点) of the company: name, address, map position and contacts. Rows come from the
 * server's "Table"; a row added on the screen is made with save = true and is only local until the
 * list is saved. The town is the server's "street" column.
 */
public class WebInformation implements Serializable {
    private String net_name = "";
    private String pro = "";
    private String city = "";
    private String area = "";
    private String street = "";
    private String addr = "";
    private String lat = "";
    private String lon = "";
    private String contact = "";
    private String contact_phone = "";
    private String contact_mobile = "";
    private boolean save = false;

    public WebInformation() {
    }

    public WebInformation(boolean save) {
        this.save = save;
    }

    public String getNet_name() { return net_name; }
    public void setNet_name(String net_name) { this.net_name = net_name; }
    public String getPro() { return pro; }
    public void setPro(String pro) { this.pro = pro; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getTown() { return street; }
    public void setTown(String town) { this.street = town; }
    public String getAddr() { return addr; }
    public void setAddr(String addr) { this.addr = addr; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLon() { return lon; }
    public void setLon(String lon) { this.lon = lon; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
    public String getContact_phone() { return contact_phone; }
    public void setContact_phone(String contact_phone) { this.contact_phone = contact_phone; }
    public String getContact_mobile() { return contact_mobile; }
    public void setContact_mobile(String contact_mobile) { this.contact_mobile = contact_mobile; }
    public boolean isSave() { return save; }
    public void setSave(boolean save) { this.save = save; }
}
