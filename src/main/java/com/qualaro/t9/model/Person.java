/*
 * Declares accessors without storing anything. Every concrete subclass must implement all twelve
 * getters and three setters.
 */
package com.qualaro.t9.model;

/*收发人实体类*/
public abstract class Person extends BaseModel {
    public Person() {
    }

    public abstract String getAddress();
    public abstract String getCgroup();
    public abstract String getCname();
    public abstract String getEasycode();
    public abstract String getEsite();
    public abstract String getMan();
    public abstract String getMb();
    public abstract String getModifydate();
    public abstract String getPackages();
    public abstract String getProduct();
    public abstract String getTel();
    public abstract String getYewuyuan();
    /**
     * Only cname, man and modifydate have setters here. Code holding a Person reference can change
     * just those three values.
     */
    public abstract void setCname(String cname);
    public abstract void setMan(String man);
    public abstract void setModifydate(String modifydate);
}
