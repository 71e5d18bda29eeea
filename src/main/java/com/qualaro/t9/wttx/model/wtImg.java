/*
 * Holds three text fields (id, imgpath, loaddate), each starting as "" and read or written by one
 * accessor pair with no checks; the BaseModel filter hook returns null.
 */
package com.qualaro.t9.wttx.model;

import com.qualaro.t9.model.BaseModel;

public class wtImg extends BaseModel {


	private String loaddate = "";
	private String imgpath = "";
	private String id = "";


	/************公有方法**********************/
    public String getId() {
        return id;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getLoaddate() {
        return loaddate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setLoaddate(String loaddate) {
        this.loaddate = loaddate;
    }

	@Override
	public String getfilterStr() {
		return null;
	}

}
