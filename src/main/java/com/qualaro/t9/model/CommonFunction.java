/*
 * Holds one entry that ties a MenuItem to names (PName, FName, UserName), a type, the counters
 * Opencount and TitmeCount, a LastTime string, a remark, a resource number and menu URL strings,
 * under table name CommonFunction. Every field starts as 0, an empty string or null and is reached
 * through plain getters and setters.
 */
package com.qualaro.t9.model;

public class CommonFunction extends BaseModel {

    /**
     * Public and also reachable through getTag and setTag; stays null until set.
     */
    public MenuItem Tag=null;
    private int Opencount=0;
private int FType =0;
    private String Remark = "";
    private String PName= "";
    private String  FName= "";
    private String UserName= "";
    private int TitmeCount=0;
    private String LastTime= "";
    private int Resource=0;
    /**
     * ResourceUrl, menuurltype and menuurl are public, so code can bypass their setters.
     */
    public String ResourceUrl= "";
    public String menuurltype= "";
    public String menuurl= "";

    /**
     * Only this constructor sets TableName.
     */
    public CommonFunction()
    {
        this.TableName="CommonFunction";
    }
    public String getFName() {
        return FName;
    }

    public int getFType() {
        return FType;
    }

    public String getLastTime() {
        return LastTime;
    }

    public String getMenuurl() {
        return menuurl;
    }

    public String getMenuurltype() {
        return menuurltype;
    }

    public int getOpencount() {
        return Opencount;
    }

    public String getPName() {
        return PName;
    }

    public String getRemark() {
        return Remark;
    }

    public int getResource() {
        return Resource;
    }

    public String getResourceUrl() {
        return ResourceUrl;
    }

    public MenuItem getTag() {
        return Tag;
    }

    public int getTitmeCount() {
        return TitmeCount;
    }

    public String getUserName() {
        return UserName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public void setFType(int FType) {
        this.FType = FType;
    }

    public void setLastTime(String lastTime) {
        LastTime = lastTime;
    }

    public void setMenuurl(String menuurl) {
        this.menuurl = menuurl;
    }

    public void setMenuurltype(String menuurltype) {
        this.menuurltype = menuurltype;
    }

    public void setOpencount(int opencount) {
        Opencount = opencount;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setResource(int resource) {
        Resource = resource;
    }

    public void setResourceUrl(String resourceUrl) {
        ResourceUrl = resourceUrl;
    }

    public void setTag(MenuItem tag) {
        Tag = tag;
    }

    public void setTitmeCount(int titmeCount) {
        TitmeCount = titmeCount;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Fills Tag, FType, PName, FName, Remark and Resource. The counters, LastTime, UserName and
     * the URL fields keep their 0 or empty defaults, and TableName is not set here.
     */
    public CommonFunction(MenuItem tag,int FType, String PName, String FName, String remark, int resource)
    {
        this.Tag=tag;
        this.FType =FType;
        this.PName=PName;
        this.FName=FName;
        this.Remark=remark;
        this.Resource=resource;
    }


    /**
     * Returns null, whereas Consignee and DateChoice return an empty string here.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
