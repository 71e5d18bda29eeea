/*
 * Serializable base for the data models: each object carries an ID that is -1 until set, a GUID
 * and a table name that start empty, and each subclass must supply getfilterStr.
 */
package com.example.zckp.mybmodel;

import android.text.TextUtils;

import java.io.Serializable;

public abstract   class BaseModel implements Serializable {
    public int ID = -1;
    public String GUID = "";
    public abstract String getfilterStr();
    public String TableName="";

    public void setId(int id) {
        ID = id;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
    /**
     * Returns toString, or "" when toString gives null or empty text, so callers never get null
     * back.
     */
    public String searchTextMatching(){
       if (TextUtils.isEmpty(toString())){
           return "";
       }else{
           return  toString();
       }
    }
  }
