/*
 * Holds one named entry with an integer index. The constructor sets TableName to "Remark", and
 * toString returns name, which is null until set.
 */
package com.qualaro.t9.model;

/**
 * model包:
 * 功能描述:表单
 */
public class Remark extends BaseModel {
    //要区分TableName和name
    public String name;
    public int M_Index = 0;

    public Remark() {
        TableName = "Remark";
    }

    public int getM_Index() {
        return M_Index;
    }

    public String getName() {
        return name;
    }

    public void setM_Index(int i) {
        M_Index = i;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }


    @Override
    public String getfilterStr() {
        return "";
    }
}
