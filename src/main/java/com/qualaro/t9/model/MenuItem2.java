/*
 * Holds one menu record in private fields with getters and setters, plus a public Childrens list
 * for building a tree of MenuItem2 nodes. Unlike MenuItem, it has no constructors and does not set
 * TableName. Its string fields default to "", and visibility, isenable and singlerole are kept as
 * strings rather than numbers or booleans.
 */
package com.qualaro.t9.model;

import java.util.ArrayList;

public class MenuItem2 extends BaseModel {
	/**
	 * gid defaults to "" rather than null, so string comparisons on it need no null guard unless
	 * setGid(null) is called.
	 */
	private String gid = "";
	private String tmscode = "";
    private String version = "";
	private String menuurl = "";
	private String menuurltype = "";
	private String menuname = "";
	private String resource = "";
	private String hotresource = "";
	/**
	 * menuindex starts at 1 and m_level at -1, and both keep these values until their setters run.
	 */
	private int menuindex = 1;
	private String visibility = "";
	private String menutype = "";
	private String parentmenu = "";
	private String isenable = "";
	private String singlerole = "";
	private String tag = "";
	/**
	 * p_gid and p_tag are plain strings. Nothing here links a child to the node whose Childrens
	 * list holds it, so callers must keep them consistent with the tree.
	 */
	private String p_gid = "";
	private String p_tag = "";
	private int m_level = -1;
	/**
	 * Initialized at declaration, so each new instance starts with an empty list.
	 */
	public ArrayList<MenuItem2> Childrens = new ArrayList<MenuItem2>();

    /**
     * Rebuilds the list only if Childrens was set to null from outside, then appends without
     * checking for duplicates.
     */
    public void AddChildMenuItem(MenuItem2 at) {
		if (Childrens == null) {
			Childrens = new ArrayList<MenuItem2>();
		}
		Childrens.add(at);
	}
	
	@Override
	public String getfilterStr() {
		return "";
	}

	public String getGid() {
		return gid;
	}

	public String getHotresource() {
		return hotresource;
	}

	public String getIsenable() {
		return isenable;
	}

	public int getM_level() {
		return m_level;
	}

	public int getMenuindex() {
		return menuindex;
	}

	public String getMenuname() {
		return menuname;
	}

	public String getMenutype() {
		return menutype;
	}

	public String getMenuurl() {
		return menuurl;
	}

	public String getMenuurltype() {
		return menuurltype;
	}

	public String getP_gid() {
		return p_gid;
	}

	public String getP_tag() {
		return p_tag;
	}

	public String getParentmenu() {
		return parentmenu;
	}

	public String getResource() {
		return resource;
	}

	public String getSinglerole() {
		return singlerole;
	}

	public String getTag() {
		return tag;
	}

	public String getTmscode() {
		return tmscode;
	}

    public String getVersion() {
        return version;
    }

	public String getVisibility() {
		return visibility;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setHotresource(String hotresource) {
		this.hotresource = hotresource;
	}

	public void setIsenable(String isenable) {
		this.isenable = isenable;
	}

	public void setM_level(int m_level) {
		this.m_level = m_level;
	}

	public void setMenuindex(int menuindex) {
		this.menuindex = menuindex;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public void setMenutype(String menutype) {
		this.menutype = menutype;
	}

	public void setMenuurl(String menuurl) {
		this.menuurl = menuurl;
	}

	public void setMenuurltype(String menuurltype) {
		this.menuurltype = menuurltype;
	}

	public void setP_gid(String p_gid) {
		this.p_gid = p_gid;
	}

	public void setP_tag(String p_tag) {
		this.p_tag = p_tag;
	}

	public void setParentmenu(String parentmenu) {
		this.parentmenu = parentmenu;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setSinglerole(String singlerole) {
		this.singlerole = singlerole;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTmscode(String tmscode) {
		this.tmscode = tmscode;
	}

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	@Override
	public String toString() {
		// Unlike the other fields, Childrens is dereferenced with an explicit toString call, so
		// this method throws NullPointerException if Childrens has been set to null. Otherwise
		// each child is printed recursively.
		return "MenuItem2{" +
				"gid='" + gid + '\'' +
				", tmscode='" + tmscode + '\'' +
                ", version='" + version + '\'' +
				", menuurl='" + menuurl + '\'' +
				", menuurltype='" + menuurltype + '\'' +
				", menuname='" + menuname + '\'' +
				", resource='" + resource + '\'' +
				", hotresource='" + hotresource + '\'' +
				", menuindex=" + menuindex +
				", visibility='" + visibility + '\'' +
				", menutype='" + menutype + '\'' +
				", parentmenu='" + parentmenu + '\'' +
				", isenable='" + isenable + '\'' +
				", singlerole='" + singlerole + '\'' +
				", tag='" + tag + '\'' +
				", p_gid='" + p_gid + '\'' +
				", p_tag='" + p_tag + '\'' +
				", m_level=" + m_level +
                ", Childrens=" + Childrens.toString() +
				'}';
	}
}
