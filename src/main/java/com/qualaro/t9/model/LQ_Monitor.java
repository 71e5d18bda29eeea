/*
 * Stores a CreateDate, the Proc and Parms strings, the StartMillis and TotalMillis counters, a
 * Speed, a Remark and an IsUpload flag. The constructor binds the object to the name "LQ_Monitor"
 * through the TableName field inherited from BaseModel.
 */
package com.qualaro.t9.model;

import com.qualaro.t9.utils.DateUtils2;

public class LQ_Monitor extends BaseModel {
    /**
     * Evaluated once for each new instance, so CreateDate holds whatever DateUtils2.now() returned
     * at construction unless setCreateDate replaces it.
     */
    private String CreateDate = DateUtils2.now();
    private String Proc = "";
    private String Parms = "";
    private int StartMillis = 0;
    /**
     * StartMillis and TotalMillis are independent ints; nothing here computes the total from the
     * start value, or Speed from either.
     */
    private int TotalMillis = 0;
    private String Remark = "";
    private float Speed = 0;
    private int IsUpload = 0;// 是否已上传

    public LQ_Monitor() {
        // Field initialisers run before this body, so CreateDate is already set when TableName is
        // assigned.
        TableName = "LQ_Monitor";
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public int getIsUpload() {
        return IsUpload;
    }

    public String getParms() {
        return Parms;
    }

    public String getProc() {
        return Proc;
    }

    public String getRemark() {
        return Remark;
    }

    public float getSpeed() {
        return Speed;
    }

    public int getStartMillis() {
        return StartMillis;
    }

    public int getTotalMillis() {
        return TotalMillis;
    }

    @Override
    public String getfilterStr() {
        return "";
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setIsUpload(int isUpload) {
        IsUpload = isUpload;
    }

    public void setParms(String parms) {
        Parms = parms;
    }

    public void setProc(String proc) {
        Proc = proc;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSpeed(float speed) {
        Speed = speed;
    }

    public void setStartMillis(int startMillis) {
        StartMillis = startMillis;
    }

    public void setTotalMillis(int totalMillis) {
        TotalMillis = totalMillis;
    }
}
