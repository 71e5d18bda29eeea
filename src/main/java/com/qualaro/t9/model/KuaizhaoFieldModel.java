/*
 * Describes one column by a name, a caption and a selected flag. It offers constructors taking the
 * name and caption alone, all three values, or nothing, plus a readable toString.
 */
package com.qualaro.t9.model;

public class KuaizhaoFieldModel extends BaseModel {
    private String ColName = "";
    private String ColCaption = "";
    /**
     * Starts false. The two-argument and no-argument constructors leave it false, so only the
     * three-argument constructor or setSelect can make it true.
     */
    private boolean isSelect=false;

    public String getColCaption() {
        return ColCaption;
    }

    public String getColName() {
        return ColName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setColCaption(String colCaption) {
        ColCaption = colCaption;
    }

    public void setColName(String colName) {
        ColName = colName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // For name "a", caption "B" and a selected column, this yields
        // KuaizhaoFieldModel{ColName='a', ColCaption='B', isSelect=true}.
        return "KuaizhaoFieldModel{" +
                "ColName='" + ColName + '\'' +
                ", ColCaption='" + ColCaption + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public String getfilterStr() {
        return "";
    }

    public KuaizhaoFieldModel(String colName, String colCaption) {
        ColName = colName;
        ColCaption = colCaption;
    }

    public KuaizhaoFieldModel(String colName, String colCaption, boolean isSelect) {
        ColName = colName;
        ColCaption = colCaption;
        this.isSelect = isSelect;
    }

    public KuaizhaoFieldModel() {
    }
}
