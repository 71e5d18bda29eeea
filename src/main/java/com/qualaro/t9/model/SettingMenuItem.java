/*
 * Describes one settings-menu entry: display text, an optional value text, image resources, a menu
 * type, an optional tag, and the class to open when the entry is chosen. Every other constructor
 * first calls the no-argument one, so TableName is always "SettingMenuItem". Each constructor then
 * fills only the fields it takes, and the rest keep their declared defaults.
 */
package com.qualaro.t9.model;

//设置菜单
public class SettingMenuItem extends BaseModel {

    public String Name = "";// 名称
    public String NameInfo = "";//值
    public int Resource;// 图片
    /**
     * The default is -1 when no background is given; only the constructors that take bgResource
     * replace it.
     */
    public int BgResource = -1;// 背景图片
    public int MenuType = 1; // 菜单类型
    public Object Tag = null;
    public Class<?> ClassObj;// 点击后打开的类
    public int LeftResource;// 左侧或顶层图片
    public boolean isHasDivision = false;//是否需要分隔线,默认不需要

    @Override
    public String getfilterStr() {
        return "";
    }

    public SettingMenuItem() {
        TableName = "SettingMenuItem";
    }

    public String getNameInfo() {
        return NameInfo;
    }

    public int getResource() {
        return Resource;
    }


    public boolean isHasDivision() {
        return isHasDivision;
    }

    public void setHasDivision(boolean hasDivision) {
        isHasDivision = hasDivision;
    }

    public void setNameInfo(String nameInfo) {
        NameInfo = nameInfo;
    }

    public void setResource(int resource) {
        Resource = resource;
    }

    public SettingMenuItem(String name, int resource, int menuType, Class<?> classObj) {
        this();
        Name = name;
        Resource = resource;
        MenuType = menuType;
        ClassObj = classObj;
    }

    public SettingMenuItem(String name, String nameinfo, int resource, int menuType, Class<?> classObj) {
        this();
        Name = name;
        Resource = resource;
        MenuType = menuType;
        NameInfo = nameinfo;
        ClassObj = classObj;
    }

    /**
     * With three ints, the order is resource, bgResource, then menuType; swapping any two still
     * compiles because all are int.
     */
    public SettingMenuItem(String name, int resource, int bgResource, int menuType, Class<?> classObj) {
        this();
        Name = name;
        Resource = resource;
        MenuType = menuType;
        ClassObj = classObj;
        BgResource = bgResource;
    }

    public SettingMenuItem(String name, String nameInfo, int resource, int bgResource, int menuType, Class<?> classObj) {
        this();
        Name = name;
        Resource = resource;
        MenuType = menuType;
        ClassObj = classObj;
        BgResource = bgResource;
        NameInfo = nameInfo;
    }

    /**
     * The boolean sets isHasDivision, which otherwise stays false; note that the parameter is
     * spelled isHasDivison.
     */
    public SettingMenuItem(String name, int resource, int bgResource, boolean isHasDivison, int menuType, Class<?> classObj) {
        this();
        Name = name;
        Resource = resource;
        MenuType = menuType;
        ClassObj = classObj;
        BgResource = bgResource;
        isHasDivision = isHasDivison;
    }


    public SettingMenuItem(String name, String nameInfo, int resource, int bgResource, boolean isHasDivison, int menuType, Class<?> classObj) {
        this();
        Name = name;
        Resource = resource;
        MenuType = menuType;
        ClassObj = classObj;
        BgResource = bgResource;
        NameInfo = nameInfo;
        isHasDivision = isHasDivison;
    }

    /**
     * This is the only constructor that sets LeftResource. Its first int is leftResource and its
     * second is resource, whereas resource is the first int in every other overload, so swapped
     * arguments compile without any error.
     */
    public SettingMenuItem(String name,String nameInfo, int leftResource, int resource,int bgResource, int menuType, Class<?> classObj) {
        this();
        Name = name;
        Resource = resource;
        MenuType = menuType;
        ClassObj = classObj;
        BgResource = bgResource;
        NameInfo = nameInfo;
        LeftResource = leftResource;
    }

}
