/*
 * Holds one review entry as strings: applicant, title, application number, site, date, bank code
 * and name, state, reviewer, fee type, amount, review category and mid. The long constructor fills
 * eleven of them, toString reports all thirteen, and the filter string is always empty.
 */
package com.qualaro.t9.model;

public class OAFlow extends BaseModel
{
    /**
     * Leaves every field at its empty-string default.
     */
    public OAFlow()
    {

    }

    /**
     * Declared before the fields but reads them when called, so the output reflects the latest
     * setter calls.
     */
    @Override
    public String toString()
    {
        return "OAFlow{" +
                "mid='" + mid + '\'' +
                ", applyman='" + applyman + '\'' +
                ", title='" + title + '\'' +
                ", applyno='" + applyno + '\'' +
                ", applyweb='" + applyweb + '\'' +
                ", applydate='" + applydate + '\'' +
                ", bankcode='" + bankcode + '\'' +
                ", bankname='" + bankname + '\'' +
                ", state='" + state + '\'' +
                ", bankman='" + bankman + '\'' +
                ", feexm='" + feexm + '\'' +
                ", acctotal='" + acctotal + '\'' +
                ", appline='" + appline + '\'' +
                '}';
    }

    private String mid = "";
    private String applyman = "";//申请人
    private String title = "";//标题
    private String applyno = "";//审核单号
    private String applyweb = "";//申请网点
    private String applydate = "";//申请日期
    private String bankcode = "";
    private String bankname = "";
    private String state = "";//审核状态
    private String bankman = "";//审核人
    private String feexm = "";//费用类型
    /**
     * The amount is held as text, so numeric use needs parsing first.
     */
    private String acctotal = "";//金额
    private String appline = "";//审核类别

    public String getAcctotal()
    {
        return this.acctotal;
    }

    public String getAppline()
    {
        return this.appline;
    }

    public String getApplydate()
    {
        return this.applydate;
    }

    public String getApplyman()
    {
        return this.applyman;
    }

    public String getApplyno()
    {
        return this.applyno;
    }

    public String getApplyweb()
    {
        return this.applyweb;
    }

    public String getBankcode()
    {
        return this.bankcode;
    }

    public String getBankman()
    {
        return this.bankman;
    }

    public String getBankname()
    {
        return this.bankname;
    }

    public String getFeexm()
    {
        return this.feexm;
    }

    public String getMid()
    {
        return this.mid;
    }

    public String getState()
    {
        return this.state;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setAcctotal(String acctotal)
    {
        this.acctotal = acctotal;
    }

    public void setAppline(String appline)
    {
        this.appline = appline;
    }

    public void setApplydate(String applydate)
    {
        this.applydate = applydate;
    }

    public void setApplyman(String applyman)
    {
        this.applyman = applyman;
    }

    public void setApplyno(String applyno)
    {
        this.applyno = applyno;
    }

    public void setApplyweb(String applyweb)
    {
        this.applyweb = applyweb;
    }

    public void setBankcode(String bankcode)
    {
        this.bankcode = bankcode;
    }

    public void setBankman(String bankman)
    {
        this.bankman = bankman;
    }

    public void setBankname(String bankname)
    {
        this.bankname = bankname;
    }

    public void setFeexm(String feexm)
    {
        this.feexm = feexm;
    }

    public void setMid(String mid)
    {
        this.mid = mid;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Takes eleven Strings in this order: applyman, title, applyno, applyweb, applydate, bankcode,
     * bankname, state, bankman, feexm, acctotal. Because all share one type, swapping two of them
     * still compiles. mid and appline are not parameters and keep their empty defaults until their
     * setters run.
     */
    public OAFlow(String applyman
            , String title
            , String applyno
            , String applyweb
            , String applydate

            , String bankcode
            , String bankname
            , String state
            , String bankman
            , String feexm
            , String acctotal)
    {
        this.applyman = applyman;//申请人
        this.title = title;//标题
        this.applyno = applyno;//审核单号
        this.applyweb = applyweb;//申请网点
        this.applydate = applydate;//申请日期
        this.bankcode = bankcode;
        this.bankname = bankname;
        this.state = state;//审核状态
        this.bankman = bankman;//审核人
        this.feexm = feexm;//费用类型
        this.acctotal = acctotal;//金额
    }

    /**
     * Always returns an empty string.
     */
    @Override
    public String getfilterStr()
    {
        return "";
    }
}
