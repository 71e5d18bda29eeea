/*
 * Stores a company id, a user id, a counter num and a firstDate string, with getters, setters and
 * a getfilterStr that returns null.
 */
package com.qualaro.t9.model;

public class LoginErrorModel extends BaseModel{
    /**
     * These fields have no access modifier, so code in the same package can read and write them
     * directly, bypassing the setters.
     */
    String companyid = "";
    String userid = "";
    int num = 0;
    String firstDate = "";

    public String getCompanyid() {
        return companyid;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public int getNum() {
        return num;
    }

    public String getUserid() {
        return userid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String getfilterStr() {
        return null;
    }
}
