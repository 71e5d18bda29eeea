/*
 * Holds the settings of one report as a mutable bean: names of the report, its procedure, query
 * and role type, five int colors, chart strings, an icon URL and a modify date kept as text. Each
 * getter returns its field and each setter overwrites it with no validation, so a null passed in
 * replaces the non-null default. The constructor sets the inherited TableName, and getfilterStr
 * answers null, as in ReportHeader and ReportRole.
 */
package com.qualaro.t9.model;

public class ReportManger extends BaseModel {

    private String Name = "";
    private String ProcName = "";
    private String QueryType = "";
    private String RoleType = "";
    /**
     * The five color defaults are hex literals with the top bit set, so as Java ints they are
     * negative: 0xFFFFFFFF is -1, 0xFF000000 is -16777216 and 0xFF0000FF is -16776961. Code that
     * sign-checks these values or compares them as plain numbers sees values below zero, unlike
     * the 0 defaults in ReportHeader and ReportRole.
     */
    private int HeaderColor = 0xFF0000FF;
    private int TextColor = 0xFFFFFFFF;
    private int HeaderTextColor = 0xFFFFFFFF;
    private int LineColor = 0xFF000000;
    private int RowColor = 0xFFFFFFFF;
    private String BarChart = "";
    private String PieChart = "";
    private String LineChart = "";
    private String SplineChart = "";
    private String DountChart = "";
    private String ICOURL = "";
    private String ModifyDate = "";

    /**
     * Sets the inherited TableName to "ReportManger", spelled as the class name, on each new
     * instance.
     */
    public ReportManger() {
        TableName = "ReportManger";
    }

    public String getBarChart() {
        return BarChart;
    }

    public String getDountChart() {
        return DountChart;
    }

    public int getHeaderColor() {
        return HeaderColor;
    }

    public int getHeaderTextColor() {
        return HeaderTextColor;
    }

    public String getICOURL() {
        return ICOURL;
    }

    public String getLineChart() {
        return LineChart;
    }

    public int getLineColor() {
        return LineColor;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public String getName() {
        return Name;
    }

    public String getPieChart() {
        return PieChart;
    }

    public String getProcName() {
        return ProcName;
    }

    public String getQueryType() {
        return QueryType;
    }

    public String getRoleType() {
        return RoleType;
    }

    public int getRowColor() {
        return RowColor;
    }

    public String getSplineChart() {
        return SplineChart;
    }

    public int getTextColor() {
        return TextColor;
    }

    public void setBarChart(String barChart) {
        BarChart = barChart;
    }

    public void setDountChart(String dountChart) {
        DountChart = dountChart;
    }

    public void setHeaderColor(int headerColor) {
        HeaderColor = headerColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        HeaderTextColor = headerTextColor;
    }

    public void setICOURL(String ICOURL) {
        this.ICOURL = ICOURL;
    }

    public void setLineChart(String lineChart) {
        LineChart = lineChart;
    }

    public void setLineColor(int lineColor) {
        LineColor = lineColor;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPieChart(String pieChart) {
        PieChart = pieChart;
    }

    public void setProcName(String procName) {
        ProcName = procName;
    }

    public void setQueryType(String queryType) {
        QueryType = queryType;
    }

    public void setRoleType(String roleType) {
        RoleType = roleType;
    }

    public void setRowColor(int rowColor) {
        RowColor = rowColor;
    }

    public void setSplineChart(String splineChart) {
        SplineChart = splineChart;
    }

    public void setTextColor(int textColor) {
        TextColor = textColor;
    }


    /**
     * Returns null where ReportModel returns an empty string, so a caller handling both types must
     * allow for either result.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
