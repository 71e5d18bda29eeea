/*
 * Holds one handover-person entry: an int id, the site it belongs to, its default person and a
 * validity flag, with plain accessors. Unlike most models here, getfilterStr returns null rather
 * than an empty string.
 */
package com.qualaro.t9.model;

/**
 * desc : 交接人信息
 */
public class RecipientInfo extends BaseModel {

    private int id = 0;
    private String recipient_site = "";  //交接人对应的网点
    private String recipient_default_man = "";  //默认交接人
    private int is_valid = 0; //是否可用   0为可用  1为不可用

    public int getId() {
        return id;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public String getRecipient_default_man() {
        return recipient_default_man;
    }

    public String getRecipient_site() {
        return recipient_site;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public void setRecipient_default_man(String recipient_default_man) {
        this.recipient_default_man = recipient_default_man;
    }

    public void setRecipient_site(String recipient_site) {
        this.recipient_site = recipient_site;
    }

    @Override
    public String getfilterStr() {
        return null;
    }
}
