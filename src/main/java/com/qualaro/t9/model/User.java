/*
 * Carries the logged-in user's profile and session data: identity, company, login site and web id,
 * contact details, group ids, token, search lines and version. Almost every text field defaults to
 * "" so that reads rarely return null; the serial number bounds are the exception. The constructor
 * tags the instance with the table name "User" through BaseModel, and toString shows the username.
 */
package com.qualaro.t9.model;

public class User extends BaseModel {
    private String CusName = "";

    public String getCusName() {
        return CusName;
    }

    public void setCusName(String cusname) {
        CusName = cusname;
    }

    private String customId = "";

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customerID) {
        customId = customerID;
    }

    private String loginsite = "";

    public String getLoginsite() {
        return loginsite;
    }

    /**
     * Second name for getLoginsite: both return the same loginsite field, so setLoginsite changes
     * what both report.
     */
    public String getBSite() {
        return loginsite;

    }

    public void setLoginsite(String Bsite) {
        loginsite = Bsite;
    }

    /**
     * 当前登录人所属的网点代码
     */
    private String loginwebid = "";

    /**
     * 获取当前登录人所属的网点代码
     *
     * @return 当前登录人所属的网点代码
     */
    public String getLoginwebid() {
        return loginwebid;
    }

    /**
     * Second name for getLoginwebid, reading the same loginwebid field.
     */
    public String getWebid() {
        return loginwebid;
    }

    /**
     * 设置当前登录人所属的网点代码
     *
     * @param WebID 当前登录人所属的网点代码
     */
    public void setLoginwebid(String WebID) {
        loginwebid = WebID;
    }

    /**
     * Unlike the other text fields this has no initializer, so it is null until set. The same is
     * true of serialnummin. Both are strings here, so range comparisons need parsing first.
     */
    private String serialnummax;

    public String getSerialnummax() {
        return serialnummax;
    }

    public void setSerialnummax(String n) {
        serialnummax = n;
    }

    private String serialnummin;

    public String getSerialnummin() {
        return serialnummin;
    }

    public void setSerialnummin(String n) {
        serialnummin = n;
    }

    private String userid = "";

    public String getUserid() {
        return userid;
    }

    public void setUserid(String p_id) {
        userid = p_id;
    }

    private String username = "";

    public String getUsername() {
        return username;
    }

    public void setUsername(String p_id) {
        username = p_id;
    }

    private String password = "";

    public String getPassword() {
        return password;
    }

    public void setPassword(String p_id) {
        password = p_id;
    }

    private String phone = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String p_id) {
        phone = p_id;
    }

    private String gsname = "";

    public String getGsname() {
        return gsname;
    }

    public void setGsname(String p_gsname) {
        gsname = p_gsname;
    }

    private String company = "";

    public String getCompany() {
        return company;
    }

    public void setCompany(String p_company) {
        company = p_company;
    }

    private String companyname = "";

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String p_companyname) {
        companyname = p_companyname;
    }

    private String tel = "";

    public String getTel() {
        return tel;
    }

    public void setTel(String p_tel) {
        tel = p_tel;
    }

    private String address = "";

    public String getAddress() {
        return address;
    }

    public void setAddress(String p_address) {
        address = p_address;
    }

    private String loginwebcode = "";

    public String getLoginwebcode() {
        return loginwebcode;
    }

    public void setLoginwebcode(String p_loginwebcode) {
        loginwebcode = p_loginwebcode;
    }

    private String groupname = "";

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String p_groupname) {
        groupname = p_groupname;
    }

    private String mb = "";

    public String getMb() {
        return mb;
    }

    public void setMb(String p_mb) {
        mb = p_mb;
    }

    private String qq = "";

    public String getQq() {
        return qq;
    }

    public void setQq(String p_qq) {
        qq = p_qq;
    }

    private String email = "";

    public String getEmail() {
        return email;
    }

    public void setEmail(String p_email) {
        email = p_email;
    }

    private String groupidapp = "";

    public String getGroupidapp() {
        return groupidapp;
    }

    public void setGroupidapp(String p_groupidapp) {
        groupidapp = p_groupidapp;
    }

    private String gexingqianming = "";

    public String getGexingqianming() {
        return gexingqianming;
    }

    public void setGexingqianming(String p_gexingqianming) {
        gexingqianming = p_gexingqianming;
    }

    private String birth = "";

    public String getBirth() {
        return birth;
    }

    public void setBirth(String p_birth) {
        birth = p_birth;
    }

    /**
     * Defaults to a non-empty value, unlike the other text fields, so a User that never had setSex
     * called still reports one.
     */
    private String sex = "男";

    public String getSex() {
        return sex;
    }

    public void setSex(String s) {
        sex = s;
    }

    private String zhiwei = "";

    public String getZhiwei() {
        return zhiwei;
    }

    public void setZhiwei(String p_zhiwei) {
        zhiwei = p_zhiwei;
    }

    private String groupid = "";

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String p_groupid) {
        groupid = p_groupid;
    }

    private String pcgroupid = "";

    public String getPcgroupid() {
        return pcgroupid;
    }

    public void setPcgroupid(String p_pcgroup) {
        pcgroupid = p_pcgroup;
    }

    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String p_token) {
        token = p_token;
    }

    private String searchsite = "";

    public String getSearchsite() {
        return searchsite;
    }

    public void setSearchsite(String p_searchsite) {
        searchsite = p_searchsite;
    }

    /**
     * Starts at -1 rather than 0 and stays there until setVersion is called.
     */
    private int version = -1;

    public int getVersion() {
        return version;
    }

    public void setVersion(int p_version) {
        version = p_version;
    }

    private String userpic = "";

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String p_userpic) {
        userpic = p_userpic;
    }

    /**
     * usermb and userphone are separate fields with separate setters. Setting one leaves the
     * other, and the phone and mb fields, unchanged.
     */
    private String usermb = "";

    public String getUsermb() {
        return usermb;
    }

    //用户手机号码
    private String userphone = "";

    public String getUserphone() {
        return userphone;
    }

    public void setUsermb(String p_usermb) {
        usermb = p_usermb;
    }

    public void setUserphone(String p_phone) {
        userphone = p_phone;
    }

    /**
     * The dd-prefixed id and name are kept apart from userid and username, and nothing here copies
     * one pair into the other.
     */
    private String dduserid = "";

    public String getDduserid() {
        return dduserid;
    }

    public void setDduserid(String paramString) {
        this.dduserid = paramString;
    }

    private String ddusername = "";

    public String getDdusername() {
        return ddusername;
    }

    public void setDdusername(String paramString) {
        this.ddusername = paramString;
    }

    private String zht = "";

    public String getZht() {
        return zht;
    }

    public void setZht(String zht1) {
        zht = zht1;
    }

    private String BsiteSearchLine = "";

    public String getBsiteSearchLine() {
        return BsiteSearchLine;
    }

    public void setBsiteSearchLine(String BsiteSearchLine1) {
        BsiteSearchLine = BsiteSearchLine1;
    }

    private String EsiteSearchLine = "";

    public String getEsiteSearchLine() {
        return EsiteSearchLine;
    }

    public void setEsiteSearchLine(String EsiteSearchLine1) {
        EsiteSearchLine = EsiteSearchLine1;
    }

    /**
     * Stored as a raw JSON string; this class never parses it, so malformed text is kept as is.
     */
    private String lineSectionJson = "";

    public String getLineSectionJson() {
        return lineSectionJson;
    }

    public void setLineSectionJson(String lineSectionJson1) {
        lineSectionJson = lineSectionJson1;
    }


    /**
     * TableName is inherited from BaseModel; setting it here ties every new User to the "User"
     * table name.
     */
    public User() {
        TableName = "User";
    }

    @Override
    public String getfilterStr() {
        return "";
    }

    @Override
    public String toString() {
        // Lists and adapters that render a User through toString show the username. That is "" by
        // default, and null only if setUsername(null) was called.
        return username;
    }

}
