/*
 * Holds one special-site record: an id, the site, the receiving and delivering site text, and the
 * creator id and creation date, with plain getters and setters. Strings start empty and the id
 * starts at 0, the same id the add screen sends for a new entry.
 */
package com.qualaro.t9.model;

public class SpecialSiteModel extends BaseModel {
    private int id = 0;
    private String site = "";
    private String endsite = "";
    private String sendsite = "";
    private String create_userid = "";
    private String createdate = "";

    public String getCreate_userid() {
        return create_userid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getEndsite() {
        return endsite;
    }

    public int getId() {
        return id;
    }

    public String getSendsite() {
        return sendsite;
    }

    public String getSite() {
        return site;
    }

    public void setCreate_userid(String create_userid) {
        this.create_userid = create_userid;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setEndsite(String endsite) {
        this.endsite = endsite;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setSendsite(String sendsite) {
        this.sendsite = sendsite;
    }

    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Returns null, so this model supplies no filter text.
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
