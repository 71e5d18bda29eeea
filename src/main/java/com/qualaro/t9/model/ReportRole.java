/*
 * Holds one role entry for a report: a report name, a role, a content string and two int colors
 * that start at 0. Unlike the other models here, its fields are public, so callers may write them
 * directly; since each setter only assigns, both routes have the same effect. The constructor sets
 * the inherited TableName, and getfilterStr returns null.
 */
package com.qualaro.t9.model;

public class ReportRole extends BaseModel {
    public String ReportName = "";
    public String Role = "";
    public String Content = "";
    public int RowColor = 0;
    public int SelectColor = 0;

    public ReportRole() {
        TableName= "ReportRole";
    }

    public String getContent() {
        return Content;
    }

    public String getReportName() {
        return ReportName;
    }

    public String getRole() {
        return Role;
    }

    public int getRowColor() {
        return RowColor;
    }

    public int getSelectColor() {
        return SelectColor;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setReportName(String reportName) {
        ReportName = reportName;
    }

    public void setRole(String role) {
        Role = role;
    }

    public void setRowColor(int rowColor) {
        RowColor = rowColor;
    }

    public void setSelectColor(int selectColor) {
        SelectColor = selectColor;
    }

    @Override
    public String getfilterStr() {
        return null;
    }
}
