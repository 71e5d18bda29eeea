/*
 * Describes one web site record: the site and its parent site, code, phone, address, title and mb,
 * all strings defaulting to "". The constructor sets the "Web" table name through BaseModel,
 * toString shows the site, and the filter string is empty.
 */
package com.qualaro.t9.model;

public class Web extends BaseModel {

    /**
     * Only the parent's site string is stored here, not an object link, so walking up a hierarchy
     * means looking up another Web by this value.
     */
    private String parentsite = "";

    public String getParentsite() {
        return parentsite;
    }

    public void setParentsite(String p_parentsite) {
        parentsite = p_parentsite;
    }

    private String site = "";

    public String getSite() {
        return site;
    }

    public void setSite(String sSite) {
        site = sSite;
    }

    private String webcode = "";

    public String getWebcode() {
        return webcode;
    }

    public void setWebcode(String paramString) {
        webcode = paramString;
    }

    private String tel = "";

    public String getTel() {
        return tel;
    }

    public void setTel(String paramString) {
        tel = paramString;
    }

    private String webaddress = "";

    public String getWebaddress() {
        return webaddress;
    }

    public void setWebaddress(String paramString) {
        webaddress = paramString;
    }

    private String webtitle = "";

    public String getWebtitle() {
        return webtitle;
    }

    public void setWebtitle(String paramString) {
        webtitle = paramString;
    }

    private String mb = "";

    public String getMb() {
        return mb;
    }

    public void setMb(String paramString) {
        mb = paramString;
    }

    public Web() {
        TableName = "Web";
    }

    @Override
    public String toString() {
        // Adapters that render a Web through toString show its site, "" until setSite is called.
        return site;
    }

    @Override
    public String getfilterStr() {
        // Returns "", so this model supplies no filter text.
        return "";
    }

}
