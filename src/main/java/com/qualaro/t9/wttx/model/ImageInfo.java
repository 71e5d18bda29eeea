/*
 * Serializable record of one order picture: its remote full and compressed paths, type, date,
 * owning order id, local path, note and an isNew flag.
 */
package com.qualaro.t9.wttx.model;

import java.io.Serializable;

/**
 * 订单图片类
 */


public class ImageInfo implements Serializable {
    private String id = "-1";// 主键
    private String imgpath = "";// 图片网络地址
    private String minpath = "";// 压缩图片网络地址
    private String imgtype = "";// 图片类型
    private String loaddate = "";// 日期
    private String pid = "";// 订单id
    private boolean isNew = true;// 是否新
    /**
     * Unlike the other strings, imglocalPath has no initial value, so getImglocalPath returns null
     * until it is set.
     */
    private String imglocalPath;// 图片本地地址
    private String describe = "";// 备注

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImglocalPath() {
        return imglocalPath;
    }

    public void setImglocalPath(String imglocalPath) {
        this.imglocalPath = imglocalPath;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getImgtype() {
        return imgtype;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public String getLoaddate() {
        return loaddate;
    }

    public void setLoaddate(String loaddate) {
        this.loaddate = loaddate;
    }

    public String getMinpath() {
        return minpath;
    }

    public void setMinpath(String minpath) {
        this.minpath = minpath;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * setNew and isNew pair as the bean property new over the field isNew.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @Override
    public String toString() {
        // Joins type and remote path with no separator: imgtype "A" and imgpath "x.jpg" give
        // "Ax.jpg", and a new object gives an empty string.
        return imgtype + imgpath;
    }
}
