/*
 * Holds a company's name, contact person, service phone, product model and introduction as strings
 * that start empty, with plain getters and setters.
 */
package com.qualaro.t9.wttx.model;

import com.qualaro.t9.model.BaseModel;

//公司的信息；
public class CompanyInfo extends BaseModel {
    private String com_name = "";//公司名称
    private String contact = "";//负责人
    private String com_tel = "";//客服电话
    private String com_model = "";//产品型号
    private String com_introduce = "";//公司简介

    public String getCom_introduce() {
        return com_introduce;
    }

    public void setCom_introduce(String com_introduce) {
        this.com_introduce = com_introduce;
    }

    public String getCom_model() {
        return com_model;
    }

    public void setCom_model(String com_model) {
        this.com_model = com_model;
    }

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getCom_tel() {
        return com_tel;
    }

    public void setCom_tel(String com_tel) {
        this.com_tel = com_tel;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    @Override
    public String getfilterStr() {
        return null;
    }
}
