/*
 * Holds one row of display data: a label text, an operation text and an int resource, with
 * getfilterStr returning an empty string rather than null.
 */
package com.example.zckp.mybmodel;

//用于数据的填入，
public class ItemTextView extends BaseModel {
    private String itemText = "";
    private String operText = "";
    /**
     * Stays 0 when the no-argument constructor is used and setResource is never called.
     */
    private  int  Resource ;

    public ItemTextView() {
    }

    public String getItemText() {
        return itemText;
    }

    public String getOperText() {
        return operText;
    }

    public int getResource() {
        return Resource;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public void setOperText(String operText) {
        this.operText = operText;
    }

    public void setResource(int resource) {
        Resource = resource;
    }

    @Override
    public String getfilterStr() {
        // Returns "" rather than null, so callers can use the result without a null check.
        return "";
    }

    public ItemTextView(String itemText, String operText, int resource) {
        this.itemText = itemText;
        this.operText = operText;
        Resource = resource;
    }
}
