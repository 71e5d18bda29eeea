/*
 * Holds the settings of one table column: name, caption, summary flag, format, colour, last
 * update, source procedure, order and display type. The constructor names the table "TableColAPP".
 * getfilterStr returns the column name, so filtering these rows works on ColName alone.
 */
package com.qualaro.t9.model;

public class TableColTitle extends BaseModel {

    /**
     * Every string starts as "" and both integers start at 0, so an unset column has empty text
     * and order 0.
     */
    private String ColName = "";
    private String ColCaption = "";
    private String AllowSummary = "";
    private String ColFormat = "";
    private String ColColor = "";
    private String LastUpdate = "";
    private String FromProc = "";
    private int OrderID = 0;
    private int ShowType = 0;


    public TableColTitle(){
        TableName = "TableColAPP";
    }

    public String getAllowSummary() {
        return AllowSummary;
    }

    public String getColCaption() {
        return ColCaption;
    }

    public String getColColor() {
        return ColColor;
    }

    public String getColFormat() {
        return ColFormat;
    }

    public String getColName() {
        return ColName;
    }

    public String getFromProc() {
        return FromProc;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public int getOrderID() {
        return OrderID;
    }

    public int getShowType() {
        return ShowType;
    }

    @Override
    public String getfilterStr() {
        // Only ColName is used for filtering; the caption and the other fields do not take part.
        return ColName;
    }

    public void setAllowSummary(String AllowSummary) {
        this.AllowSummary = AllowSummary;
    }

    public void setColCaption(String ColCaption) {
        this.ColCaption = ColCaption;
    }

    public void setColColor(String ColColor) {
        this.ColColor = ColColor;
    }

    public void setColFormat(String ColFormat) {
        this.ColFormat = ColFormat;
    }

    public void setColName(String ColName) {
        this.ColName = ColName;
    }

    public void setFromProc(String FromProc) {
        this.FromProc = FromProc;
    }

    /**
     * The last-update value is stored as text, with no date parsing or format check.
     */
    public void setLastUpdate(String lastUpdate) {
        this.LastUpdate = lastUpdate;
    }

    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

}
