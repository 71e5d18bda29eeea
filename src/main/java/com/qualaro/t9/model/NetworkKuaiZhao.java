/*
 * Holds one order record as strings: order number and date, sending and receiving sites, shipper
 * and consignee contacts, goods and packaging, vehicle and driver details, fetch data and a few
 * extra fields, read and written by fastjson. searchTextMatching covers 25 fields and toString
 * covers the first 13. saddr, fetchdate_start and fetchdate_end appear in neither string and are
 * reached only through their accessors.
 */
package com.qualaro.t9.model;

import com.alibaba.fastjson.annotation.JSONField;

public class NetworkKuaiZhao extends BaseModel
{
    /**
     * Leaves every field at its empty-string default and sets no TableName.
     */
    public NetworkKuaiZhao()
    {

    }

    private String orderno = "";//运单号
    private String orderdate = "";//开单日期
    private String bsite = "";//发货网点
    private String esite = "";//收货网点
    private String shipper = "";
    private String shippertel = "";
    private String consignee = "";//联系人
    private String consigneetel = "";//电话
    private String product = "";//品名
    /**
     * package is a Java keyword, so the field is named packageX and fastjson's JSONField maps the
     * JSON key package onto it in both directions.
     */
    @JSONField(name = "package")
    private String packageX = "";
    /**
     * packages is a separate field from packageX; the two hold independent values.
     */
    private String packages = "";
    /**
     * qty is a String here, so this class does no numeric parsing of it.
     */
    private String qty = "";
    private String shipaddr = "";


    private String vehicleno = "";//车牌

    private String driver = "";//司机
    private String drivermb = "";
    private String operman = "";
    private String fetchdate = "";
    private String unit = "";
    private String fetchvehicleno = "";
    private String chauffer = "";
    private String chauffermb = "";
    private String zunit = "";

    private String othertext = "";

    private String ordertype = "";
    private String saddr = "";

    /**
     * These two sit beside fetchdate but are not included in either generated string.
     */
    private String fetchdate_start = "";
    private String fetchdate_end = "";

    public String getBsite()
    {
        return this.bsite;
    }

    public String getChauffer()
    {
        return this.chauffer;
    }

    public String getChauffermb()
    {
        return this.chauffermb;
    }

    public String getConsignee()
    {
        return this.consignee;
    }

    public String getConsigneetel()
    {
        return this.consigneetel;
    }

    public String getDriver()
    {
        return this.driver;
    }

    public String getDrivermb()
    {
        return this.drivermb;
    }

    public String getEsite()
    {
        return this.esite;
    }

    public String getFetchdate()
    {
        return this.fetchdate;
    }

    public String getFetchdate_end()
    {
        return this.fetchdate_end;
    }

    public String getFetchdate_start()
    {
        return this.fetchdate_start;
    }

    public String getFetchvehicleno()
    {
        return this.fetchvehicleno;
    }

    public String getOperman()
    {
        return this.operman;
    }

    public String getOrderdate()
    {
        return this.orderdate;
    }

    public String getOrderno()
    {
        return this.orderno;
    }

    public String getOrdertype()
    {
        return this.ordertype;
    }

    public String getOthertext()
    {
        return this.othertext;
    }

    public String getPackageX()
    {
        return this.packageX;
    }

    public String getPackages()
    {
        return this.packages;
    }

    public String getProduct()
    {
        return this.product;
    }

    public String getQty()
    {
        return this.qty;
    }

    public String getSaddr()
    {
        return this.saddr;
    }

    public String getShipaddr()
    {
        return this.shipaddr;
    }

    public String getShipper()
    {
        return this.shipper;
    }

    public String getShippertel()
    {
        return this.shippertel;
    }

    public String getUnit()
    {
        return this.unit;
    }

    public String getVehicleno()
    {
        return this.vehicleno;
    }

    public String getZunit()
    {
        return this.zunit;
    }

    /**
     * Builds matching text from 25 fields, leaving out saddr, fetchdate_start and fetchdate_end.
     * The result includes the class name, field labels and quotes, so any substring test against
     * it also sees that fixed text. A null field appears as the word null.
     */
    @Override
    public String searchTextMatching()
    {
        return "NetworkKuaiZhao{" +
                "orderno='" + orderno + '\'' +
                ", orderdate='" + orderdate + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", shipper='" + shipper + '\'' +
                ", shippertel='" + shippertel + '\'' +
                ", consignee='" + consignee + '\'' +
                ", consigneetel='" + consigneetel + '\'' +
                ", product='" + product + '\'' +
                ", packageX='" + packageX + '\'' +
                ", packages='" + packages + '\'' +
                ", qty='" + qty + '\'' +
                ", shipaddr='" + shipaddr + '\'' +
                ", vehicleno='" + vehicleno + '\'' +
                ", driver='" + driver + '\'' +
                ", drivermb='" + drivermb + '\'' +
                ", operman='" + operman + '\'' +
                ", fetchdate='" + fetchdate + '\'' +
                ", unit='" + unit + '\'' +
                ", fetchvehicleno='" + fetchvehicleno + '\'' +
                ", chauffer='" + chauffer + '\'' +
                ", chauffermb='" + chauffermb + '\'' +
                ", zunit='" + zunit + '\'' +
                ", othertext='" + othertext + '\'' +
                ", ordertype='" + ordertype + '\'' +
                '}';
    }

    public void setBsite(String bsite)
    {
        this.bsite = bsite;
    }

    public void setChauffer(String chauffer)
    {
        this.chauffer = chauffer;
    }

    public void setChauffermb(String chauffermb)
    {
        this.chauffermb = chauffermb;
    }

    public void setConsignee(String consignee)
    {
        this.consignee = consignee;
    }

    public void setConsigneetel(String consigneetel)
    {
        this.consigneetel = consigneetel;
    }

    public void setDriver(String driver)
    {
        this.driver = driver;
    }

    public void setDrivermb(String drivermb)
    {
        this.drivermb = drivermb;
    }

    public void setEsite(String esite)
    {
        this.esite = esite;
    }

    public void setFetchdate(String fetchdate)
    {
        this.fetchdate = fetchdate;
    }

    public void setFetchdate_end(String fetchdate_end)
    {
        this.fetchdate_end = fetchdate_end;
    }

    public void setFetchdate_start(String fetchdate_start)
    {
        this.fetchdate_start = fetchdate_start;
    }

    public void setFetchvehicleno(String fetchvehicleno)
    {
        this.fetchvehicleno = fetchvehicleno;
    }

    public void setOperman(String operman)
    {
        this.operman = operman;
    }

    public void setOrderdate(String orderdate)
    {
        this.orderdate = orderdate;
    }

    public void setOrderno(String orderno)
    {
        this.orderno = orderno;
    }

    public void setOrdertype(String ordertype)
    {
        this.ordertype = ordertype;
    }

    public void setOthertext(String othertext)
    {
        this.othertext = othertext;
    }

    /**
     * Writes packages, the same field as setPackages, not packageX.
     */
    public void setPackage(String packages)
    {
        this.packages = packages;
    }

    public void setPackageX(String packageX)
    {
        this.packageX = packageX;
    }

    public void setPackages(String packages)
    {
        this.packages = packages;
    }

    public void setProduct(String product)
    {
        this.product = product;
    }

    public void setQty(String qty)
    {
        this.qty = qty;
    }

    public void setSaddr(String saddr)
    {
        this.saddr = saddr;
    }

    public void setShipaddr(String shipaddr)
    {
        this.shipaddr = shipaddr;
    }

    public void setShipper(String shipper)
    {
        this.shipper = shipper;
    }

    public void setShippertel(String shippertel)
    {
        this.shippertel = shippertel;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public void setVehicleno(String vehicleno)
    {
        this.vehicleno = vehicleno;
    }

    public void setZunit(String zunit)
    {
        this.zunit = zunit;
    }

    /**
     * Lists only orderno through shipaddr, 13 fields, so the vehicle, driver, fetch and remaining
     * fields never show in it.
     */
    @Override
    public String toString()
    {
        return "NetworkKuaiZhao{" +
                "orderno='" + orderno + '\'' +
                ", orderdate='" + orderdate + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", shipper='" + shipper + '\'' +
                ", shippertel='" + shippertel + '\'' +
                ", consignee='" + consignee + '\'' +
                ", consigneetel='" + consigneetel + '\'' +
                ", product='" + product + '\'' +
                ", packageX='" + packageX + '\'' +
                ", packages='" + packages + '\'' +
                ", qty='" + qty + '\'' +
                ", shipaddr='" + shipaddr + '\'' +
                '}';
    }

    /**
     * Always returns an empty string, unlike NetworkDetail, which returns its wholesalemarket.
     */
    @Override
    public String getfilterStr()
    {
        return "";
    }
}
