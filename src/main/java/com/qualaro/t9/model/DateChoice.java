/*
 * Tree node for a list of choices, with a title, an explain text, a resource string, choice and
 * expanded flags, and child nodes in itemList. addItem builds both links at once: it marks the
 * receiver as a parent and points the child back to it. setItemList and setParentDateChoice each
 * set one side only.
 */
package com.qualaro.t9.model;

import java.util.ArrayList;
import java.util.List;

public class DateChoice extends  BaseModel{
    public String title="";
    public String shrinkResources="";
    public String explain="";
    public DateChoice parentDateChoice=null;
    public boolean isParent=false;
    public boolean isChoice=false;
    public boolean isExpanded=false;
    /**
     * Starts empty, so a leaf has an empty list rather than null.
     */
    public List<DateChoice> itemList=new ArrayList<>();

    public DateChoice(String availableTime) {
        title=availableTime;
    }

    public void addItem(DateChoice child)
    {
        // isParent becomes true on the first child added. Adding the same child twice lists it
        // twice.
        this.isParent=true;
        child.parentDateChoice=this;
        itemList.add(child);
    }

    public String getExplain() {
        return explain;
    }

    public List<DateChoice> getItemList() {
        return itemList;
    }

    public DateChoice getParentDateChoice() {
        return parentDateChoice;
    }

    public String getShrinkResources() {
        return shrinkResources;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Replaces the list without setting isParent or the children's parentDateChoice.
     */
    public void setItemList(List<DateChoice> itemList) {
        this.itemList = itemList;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    public void setParentDateChoice(DateChoice parentDateChoice) {
        this.parentDateChoice = parentDateChoice;
    }

    public void setShrinkResources(String shrinkResources) {
        this.shrinkResources = shrinkResources;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // parentDateChoice prints through its own toString, so the text walks up to the root.
        // Children and isChoice are not printed, so the output grows only with depth.
        return "DateChoice{" +
                "title='" + title + '\'' +
                ", shrinkResources='" + shrinkResources + '\'' +
                ", explain='" + explain + '\'' +
                ", parentDateChoice=" + parentDateChoice +
                ", isParent=" + isParent +
                ", isExpanded=" + isExpanded +
                '}';
    }

    @Override
    public String getfilterStr() {
        return "";
    }
    /**
     * Leaves title as the empty string; the other constructor sets it.
     */
    public DateChoice() {

    }

}
