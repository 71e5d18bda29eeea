/*
 * Holds one row of a surcharge range as plain text fields, read and written through getters and
 * setters with no parsing or checks. Every field starts as an empty string, so a fresh instance
 * never returns null from a getter unless a setter was handed null, and getfilterStr always
 * returns an empty string.
 */
package com.qualaro.t9.model;

/**
 * 功能描述：加收费用区间列表
 */
public class PriceRange extends BaseModel {
    private String p_type = "";
    private String p_title = "";
    private String p_index = "";
    private String p_column = "";
    /**
     * p_min and p_max are kept as raw strings; nothing here converts them to numbers or checks
     * that the minimum is below the maximum.
     */
    private String p_min = "";
    private String p_max = "";
    private String rangeType = "";

    public String getP_column() {
        return p_column;
    }

    public String getP_index() {
        return p_index;
    }

    public String getP_max() {
        return p_max;
    }

    public String getP_min() {
        return p_min;
    }

    public String getP_title() {
        return p_title;
    }

    public String getP_type() {
        return p_type;
    }

    public String getRangeType() {
        return rangeType;
    }

    public void setP_column(String p_column) {
        this.p_column = p_column;
    }

    public void setP_index(String p_index) {
        this.p_index = p_index;
    }

    public void setP_max(String p_max) {
        this.p_max = p_max;
    }

    public void setP_min(String p_min) {
        this.p_min = p_min;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public void setP_type(String p_type) {
        this.p_type = p_type;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
