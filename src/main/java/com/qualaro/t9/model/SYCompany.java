/*
 * Stores one company's row of counts and identity as strings that start empty, plus a selection
 * flag that starts false; getters and setters read and write each field directly without checks.
 */
package com.qualaro.t9.model;

public class SYCompany extends BaseModel {
    private String total="";//总件数
    private String companyid="";//公司id
    private String cygsname="";//公司名
    private String backqty="";//回单数
    private boolean checked=false;//选中

    @Override
    public String getfilterStr() {
        return null;
    }



    public String getBackqty() {
        return backqty;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getCygsname() {
        return cygsname;
    }

    public String getTotal() {
        return total;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setCygsname(String cygsname) {
        this.cygsname = cygsname;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
