package com.qualaro.t9.model;

/**
 * A photo waiting for upload: its file path, the waybill (unit) it belongs to, its kind and a remark. Rows of the PicPath table, sent by UpdateImageService.
 */
public class PicPath extends BaseModel {
    private String path = "";
    private String unit = "";
    private String type = "";
    private String remark = "";

    public PicPath() {
        TableName = "PicPath";
    }

    @Override
    public String getfilterStr() {
        return "";
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
