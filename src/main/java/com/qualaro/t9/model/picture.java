/*
 * Holds one picture record as plain strings: site, picture number, date, person, time, picture
 * type and direction, target site, description, id, an image type and a second picture field.
 * Every field defaults to "" and each setter stores its argument as given. getfilterStr returns
 * null, so any caller of it must handle null for this type.
 */
package com.qualaro.t9.model;

/**
 * 图片信息
 */
public class picture extends BaseModel {
    private String unit = "";    //网点
    private String picno = "";    //图片编号
    /**
     * Date and time are kept in two separate strings with no format enforced and nothing combining
     * them.
     */
    private String picdate = "";    //日期
    private String man = "";
    private String times = "";    //时间
    private String type = "";    //图片类型
    private String pic = "";    //图片方向
    private String gbsite = "";    //目标网点
    private String shuoming = "";    //说明
    private String id = "";    //id
    /**
     * imgtype and pic1 sit beside type and pic; each field is set independently and nothing here
     * keeps them consistent.
     */
    private String imgtype = "";    //imgtype
    private String pic1 = "";    //pic1

    /**
     * Leaves every field at ""; the record is filled through setters.
     */
    public picture() {
    }

    public String getGbsite() {
        return gbsite;
    }

    public String getId() {
        return id;
    }

    public String getImgtype() {
        return imgtype;
    }

    public String getMan() {
        return man;
    }

    public String getPic() {
        return pic;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPicdate() {
        return picdate;
    }

    public String getPicno() {
        return picno;
    }

    public String getShuoming() {
        return shuoming;
    }

    public String getTimes() {
        return times;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public void setGbsite(String gbsite) {
        this.gbsite = gbsite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPicdate(String picdate) {
        this.picdate = picdate;
    }

    public void setPicno(String picno) {
        this.picno = picno;
    }

    public void setShuoming(String shuoming) {
        this.shuoming = shuoming;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String getfilterStr() {
        // Returns null rather than "", unlike hexiao and line_price.
        return null;
    }
}
