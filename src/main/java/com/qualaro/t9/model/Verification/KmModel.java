/*
 * A BaseModel for one named entry, kmmc, with a level, a withdo string, and a parent reference
 * held twice, as the int ParentID and as the string pid.
 */
package com.qualaro.t9.model.Verification;

import com.qualaro.t9.model.BaseModel;

public class KmModel extends BaseModel {

    /**
     * Public with no accessor, so it is set directly; it starts at -1, like ParentID and thelevel.
     */
    public long ID=-1;

    private String kmmc="";/*科目名称*/

    private int ParentID=-1;

    private String pid="";

    private int thelevel=-1;

    private String withdo="";

    public String getKmmc() {
        return kmmc;
    }

    public int getParentID() {
        return ParentID;
    }

    public String getPid() {
        return pid;
    }

    public int getThelevel() {
        return thelevel;
    }

    public String getWithdo() {
        return withdo;
    }

    public void setKmmc(String kmmc) {
        this.kmmc = kmmc;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setThelevel(int thelevel) {
        this.thelevel = thelevel;
    }

    public void setWithdo(String withdo) {
        this.withdo = withdo;
    }

    /**
     * Returns kmmc alone, so any list or view that shows this object through toString shows just
     * that name.
     */
    @Override
    public String toString() {
        return this.kmmc;
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
