/*
 * Describes one displayable field: a label, its current value, the database column it maps to, a
 * PType code, a visibility flag, a default value and a title colour, plus an optional TextView
 * bound to show it. Instances are built by constructor or setters and carry no behaviour beyond
 * storage.
 */
package com.qualaro.t9.model;

import android.widget.TextView;

import com.qualaro.t9.R;

public class KZAutoField extends BaseModel {
    //属性名称
    private String Name = "";
    //属性值
    private String Value = "";
    /**
     * Public and null until a caller binds a view; it is also reachable through getTbContent and
     * setTbContent.
     */
    public TextView tbContent = null;
    //对应DataBase字段
    private String DBField = "";
    //对应PType
    private int PType = 0;
    //是否显示
    private boolean isShow = true;
    //属性默认值
    private String DValue = "";

    //训览标题颜色
    private int textColor = R.color.kanban_yellow_color;

    public KZAutoField() {
    }

    public String getDBField() {
        return DBField;
    }

    public String getDValue() {
        return DValue;
    }

    public String getName() {
        return Name;
    }

    public int getPType() {
        return PType;
    }

    public TextView getTbContent() {
        return tbContent;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getValue() {
        return Value;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setDBField(String DBField) {
        this.DBField = DBField;
    }

    public void setDValue(String DValue) {
        this.DValue = DValue;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPType(int PType) {
        this.PType = PType;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTbContent(TextView tbContent) {
        this.tbContent = tbContent;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * Leaves DValue empty and textColor at R.color.kanban_yellow_color, which is a colour resource
     * id rather than a resolved colour.
     */
    public KZAutoField(String name, String value, String DBField, int PType, boolean isShow) {
        Name = name;
        Value = value;
        this.DBField = DBField;
        this.PType = PType;
        this.isShow = isShow;
    }

    /**
     * Same as the five-argument form, but replaces the default title colour with the given value.
     */
    public KZAutoField(String name, String value, String DBField, int PType, boolean isShow, int textColor) {
        Name = name;
        Value = value;
        this.DBField = DBField;
        this.PType = PType;
        this.isShow = isShow;
        this.textColor = textColor;
    }

    /**
     * Returns null rather than an empty string.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
