/*
 * Holds one goods record: product, packages, quantity, weight and volumn, shipper contact, sheng,
 * city, area, town and addr, wholesalemarket, fetch person, date and time, identifiers and a
 * checked flag. Fields start at an empty string, zero or false, so getters return non-null values
 * unless a setter was given null. getfilterStr exposes wholesalemarket; the rest are plain
 * accessors.
 */
package com.qualaro.t9.model;

public class NetworkDetail extends BaseModel
{
    /**
     * Unlike MyLocation's constructor, this one sets no TableName.
     */
    public NetworkDetail()
    {

    }

    private String product = "";
    private String packages = "";
    /**
     * qty is an int and weight and volumn are floats here, while NetworkKuaiZhao keeps qty as a
     * String.
     */
    private int qty = 0;
    private float weight = 0;
    private float volumn = 0;
    private String shipper = "";
    private String shippertel = "";
    private String sheng = "";
    private String city = "";
    private String area = "";
    private String town = "";
    private String addr = "";
    private String wholesalemarket = "";
    private String fetchman = "";
    private String fetchdate = "";
    private String fetchtime = "";
    private String wid = "";
    /**
     * This lowercase String id is separate from the inherited int ID that MyLocation fills from
     * the database, since Java names are case-sensitive.
     */
    private String id = "";
    private String openid = "";
    private int takestate = 0;
    /**
     * No constructor or other member sets checked; it changes only through setChecked and starts
     * false.
     */
    private boolean checked = false;

    public String getAddr()
    {
        return addr;
    }

    public String getArea()
    {
        return area;
    }

    public String getCity()
    {
        return city;
    }

    public String getFetchdate()
    {
        return fetchdate;
    }

    public String getFetchman()
    {
        return fetchman;
    }

    public String getFetchtime()
    {
        return fetchtime;
    }

    public String getId()
    {
        return id;
    }

    public String getOpenid()
    {
        return openid;
    }

    public String getPackages()
    {
        return packages;
    }

    public String getProduct()
    {
        return product;
    }

    public int getQty()
    {
        return qty;
    }

    public String getSheng()
    {
        return sheng;
    }

    public String getShipper()
    {
        return shipper;
    }

    public String getShippertel()
    {
        return shippertel;
    }

    public int getTakestate()
    {
        return takestate;
    }

    public String getTown()
    {
        return town;
    }

    public float getVolumn()
    {
        return volumn;
    }

    public float getWeight()
    {
        return weight;
    }

    public String getWholesalemarket()
    {
        return wholesalemarket;
    }

    public String getWid()
    {
        return wid;
    }

    /**
     * Returns wholesalemarket, so the filter string is that value alone and is empty until set.
     */
    @Override
    public String getfilterStr()
    {
        return wholesalemarket;
    }

    public boolean isChecked()
    {
        return this.checked;
    }

    public void setAddr(String addr)
    {
        this.addr = addr;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setFetchdate(String fetchdate)
    {
        this.fetchdate = fetchdate;
    }

    public void setFetchman(String fetchman)
    {
        this.fetchman = fetchman;
    }

    public void setFetchtime(String fetchtime)
    {
        this.fetchtime = fetchtime;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setOpenid(String openid)
    {
        this.openid = openid;
    }

    public void setPackages(String packages)
    {
        this.packages = packages;
    }

    public void setProduct(String product)
    {
        this.product = product;
    }

    public void setQty(int qty)
    {
        this.qty = qty;
    }

    public void setSheng(String sheng)
    {
        this.sheng = sheng;
    }

    public void setShipper(String shipper)
    {
        this.shipper = shipper;
    }

    public void setShippertel(String shippertel)
    {
        this.shippertel = shippertel;
    }

    public void setTakestate(int takestate)
    {
        this.takestate = takestate;
    }

    public void setTown(String town)
    {
        this.town = town;
    }

    public void setVolumn(float volumn)
    {
        this.volumn = volumn;
    }

    public void setWeight(float weight)
    {
        this.weight = weight;
    }

    public void setWholesalemarket(String wholesalemarket)
    {
        this.wholesalemarket = wholesalemarket;
    }

    public void setWid(String wid)
    {
        this.wid = wid;
    }
}
