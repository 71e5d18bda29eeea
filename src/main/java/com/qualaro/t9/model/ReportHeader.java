/*
 * Holds one column definition of a report as a mutable bean, with string settings starting as
 * empty strings and int settings as 0. Every accessor reads or writes its field directly, with no
 * checks. It extends BaseModel, sets the inherited TableName in its constructor, and answers
 * getfilterStr with null.
 */
package com.qualaro.t9.model;

public class ReportHeader extends BaseModel {
    private String ReportName = "";
    private String Title = "";
    private String DBField = "";
    private String DBType = "";
    private String Format = "";
    private int ColumnIndex = 0;
    private int ShowType = 0;
    private int CellColor = 0;

    /**
     * Sets the inherited TableName to "ReportHeader" on each new instance, so the value is present
     * before any setter runs.
     */
    public ReportHeader() {
        TableName = "ReportHeader";
    }

    public int getCellColor() {
        return CellColor;
    }

    public int getColumnIndex() {
        return ColumnIndex;
    }

    public String getDBField() {
        return DBField;
    }

    public String getDBType() {
        return DBType;
    }

    public String getFormat() {
        return Format;
    }

    public String getReportName() {
        return ReportName;
    }

    public int getShowType() {
        return ShowType;
    }

    public String getTitle() {
        return Title;
    }

    public void setCellColor(int cellColor) {
        CellColor = cellColor;
    }

    public void setColumnIndex(int columnIndex) {
        ColumnIndex = columnIndex;
    }

    public void setDBField(String DBField) {
        this.DBField = DBField;
    }

    public void setDBType(String DBType) {
        this.DBType = DBType;
    }

    public void setFormat(String format) {
        Format = format;
    }

    public void setReportName(String reportName) {
        ReportName = reportName;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public void setTitle(String title) {
        Title = title;
    }


    /**
     * Returns null rather than an empty string, so a caller must check for null before calling
     * methods on the result.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
