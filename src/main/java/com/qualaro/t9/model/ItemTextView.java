/*
 * Pairs a freight-rate item title with its value text and an int resource, all set through the
 * constructor or setters.
 */
package com.qualaro.t9.model;

public class ItemTextView extends BaseModel {
    //运价条目标题
    private String itemText = "";
    //运价值
    private String operText = "";

    private int Resource ;

    /**
     * Leaves both texts empty and Resource at 0.
     */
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

    /**
     * Assigns all three values as given, without null checks.
     */
    public ItemTextView(String itemText, String operText, int resource) {
        this.itemText = itemText;
        this.operText = operText;
        Resource = resource;
    }

    /**
     * Always returns an empty string.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
}
