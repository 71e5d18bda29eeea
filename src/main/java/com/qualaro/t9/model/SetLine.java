/*
 * A selectable site entry with a site code and an int selection flag that starts at 0; the
 * constructor sets the inherited table name to "SetLine".
 */
package com.qualaro.t9.model;

public class SetLine extends BaseModel {
    public String Site = "";//网点编号
    public int IsChoice = 0;//是否选中

    public SetLine() {
        TableName = "SetLine";
    }

    public int getIsChoice() {
        return IsChoice;
    }

    public String getSite() {
        return Site;
    }

    public void setIsChoice(int isChoice) {
        IsChoice = isChoice;
    }

    public void setSite(String site) {
        Site = site;
    }

    @Override
    public String getfilterStr() {
        return null;
    }
}
