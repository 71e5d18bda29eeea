/*
 * Represents one warning message for a user: content, read state and dates, an overrun type with
 * its begin and end dates, and a remark. Its fields are public as well as wrapped by getters and
 * setters, so they can be changed either way. The constructor sets the "Warning" table name
 * through BaseModel.
 */
package com.qualaro.t9.model;

/**
 * 预警模块
 */

public class Warning extends BaseModel {
    public String UserID = "";
    /**
     * Read state is text rather than a boolean, so callers compare against whatever string values
     * the data uses.
     */
    public String IsRead = "";
    public String Content = "";
    /**
     * RevDate, ReadDate, OverBDate and OverEDate are unparsed strings and start as "".
     */
    public String RevDate = "";
    public String ReadDate = "";
    public String OverType = "";
    public String OverBDate = "";
    public String OverEDate = "";
    public String Remark = "";

    public Warning() {
        TableName = "Warning";
    }

    public String getContent() {
        return Content;
    }

    public String getIsRead() {
        return IsRead;
    }

    public String getOverBDate() {
        return OverBDate;
    }

    public String getOverEDate() {
        return OverEDate;
    }

    public String getOverType() {
        return OverType;
    }

    public String getReadDate() {
        return ReadDate;
    }

    public String getRemark() {
        return Remark;
    }

    public String getRevDate() {
        return RevDate;
    }

    public String getUserID() {
        return UserID;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public void setOverBDate(String overBDate) {
        OverBDate = overBDate;
    }

    public void setOverEDate(String overEDate) {
        OverEDate = overEDate;
    }

    public void setOverType(String overType) {
        OverType = overType;
    }

    public void setReadDate(String readDate) {
        ReadDate = readDate;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setRevDate(String revDate) {
        RevDate = revDate;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    @Override
    public String getfilterStr() {
        return null;
    }
}
