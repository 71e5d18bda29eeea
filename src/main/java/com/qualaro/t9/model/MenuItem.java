/*
 * Describes one menu entry and its child entries as public fields, built through a chain of
 * constructors that fill in defaults. Every constructor ends up calling the no-argument one. That
 * constructor creates an empty Childrens list and sets the inherited TableName to "FuncitonMenu",
 * so later code can add children without a null check unless Childrens is reassigned. Constructors
 * taking an int resource fill Resource; those taking a String url fill ResourceUrl instead and
 * leave Resource at 0x0.
 */
package com.qualaro.t9.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class MenuItem extends BaseModel {

    public String uniPath = "";//用来存应用图片，或者其他地址
    public String Name = ""; // 模块名称
    public int Resource = 0x0; // 模块图片
    public int M_Index = 0; // 模块编号
    public int Visibility = 1; // 模块显示/隐藏
    public int MenuType = 1; // 页面模块类型
    public String ParentGUID = ""; // 父菜单名称
    public int TextColor = 0; // 字体颜色
    public ArrayList<MenuItem> Childrens = null; // 列表菜单集合
    public Class<?> ClassObj; // 显示对应Activity对象
    public int IsEnable = 0; // 是否为可展开菜单
    public String Tag = ""; // 菜单标识
    public boolean SingleRole = false;   //是否为单独角色菜单
    public String Remark = "";
    public boolean isAnimation = false;
    public int AnimationResource = 0x0;
    public String ResourceUrl = ""; // 模块图片地址
    public String menuurltype = "";
    public String menuurl = "";

    /**
     * hotresource has no initializer. It stays null when built by the no-argument constructor or
     * either animation constructor, while the string-chain constructors set it to "" by default.
     */
    public  String hotresource;

    public MenuItem() {
        Childrens = new ArrayList<MenuItem>();
        this.TableName = "FuncitonMenu";
    }

    /**
     * The four shorter int-resource constructors each add an empty string for the next missing
     * argument (tag, urlpath, remark, hotresource) and delegate, ending in the full constructor
     * below.
     */
    public MenuItem(String Name, int resource, int index, int visibility,
                    int menuType, String parentGUID, Class<?> obj){
        this(Name, resource, index,visibility, menuType, parentGUID, obj, "");
    }
    public MenuItem(String Name, int resource, int index, int visibility,
                    int menuType, String parentGUID, Class<?> obj, String tag){
        this(Name, resource, index,visibility, menuType, parentGUID, obj, tag, "");
    }
    public MenuItem(String Name, int resource, int index, int visibility,
                    int menuType, String parentGUID, Class<?> obj, String tag, String urlpath){
        this(Name, resource, index,visibility, menuType, parentGUID, obj, tag, urlpath, "");
    }
    public MenuItem(String Name, int resource, int index, int visibility,
                    int menuType, String parentGUID, Class<?> obj, String tag, String urlpath,String remark){
        this(Name, resource, index,visibility, menuType, parentGUID, obj, tag, urlpath, remark, "");
    }
    public MenuItem(String Name, int resource, int index, int visibility,
                    int menuType, String parentGUID, Class<?> obj, String tag, String urlpath, String remark,String hotresource) {
        this();
        this.Name = Name;
        this.Resource = resource;
        this.M_Index = index;
        this.Visibility = visibility;
        this.MenuType = menuType;
        this.ParentGUID = parentGUID;
        this.ClassObj = obj;
        this.Tag = tag;
        this.Remark = remark;
        this.uniPath = urlpath;
        this.hotresource = hotresource;

        // SingleRole is derived from tag. TextUtils.isEmpty is true for null or "", so tag ""
        // gives false, while any non-empty tag such as "x" gives true.
        this.SingleRole = !TextUtils.isEmpty(tag);
    }
    /**
     * Takes animation settings instead of urlpath and hotresource, so uniPath keeps its "" default
     * and hotresource stays null. Java tells the two eleven-argument overloads apart by the
     * boolean and int parameter types.
     */
    public MenuItem(String Name, int resource, int index, int visibility,
                    int menuType, String parentGUID, Class<?> obj, String tag, String remark,boolean isAnimation,int AnimationResource) {
        this();
        this.Name = Name;
        this.Resource = resource;
        this.M_Index = index;
        this.Visibility = visibility;
        this.MenuType = menuType;
        this.ParentGUID = parentGUID;
        this.ClassObj = obj;
        this.Tag = tag;
        this.Remark = remark;
        this.SingleRole = !TextUtils.isEmpty(tag);
        this.isAnimation = isAnimation;
        this.AnimationResource = AnimationResource;
    }

    /**
     * Chains to the next constructor with hotresource "". Unlike the int-resource versions, this
     * chain also sets IsEnable from enable.
     */
    public MenuItem(String Name, String url, int index, int visibility,
                    int menuType, String parentGUID, Class<?> obj, String tag, String remark,String menuurltype,String menuurl, int enable) {
        this(Name, url,  index, visibility,
                 menuType, parentGUID, obj, tag, remark,menuurltype,menuurl,enable,"");
    }
    public MenuItem(String Name, String url, int index, int visibility,
                    int menuType, String parentGUID, Class<?> obj, String tag, String remark,String menuurltype,String menuurl, int enable,String hotresource) {
        this();
        this.Name = Name;
        // Only ResourceUrl is set here and Resource keeps 0x0, so readers of these items must
        // check ResourceUrl rather than Resource.
        ResourceUrl = url;
        this.M_Index = index;
        this.Visibility = visibility;
        this.MenuType = menuType;
        this.ParentGUID = parentGUID;
        this.ClassObj = obj;
        this.Tag = tag;
        this.Remark = remark;
        this.SingleRole = !TextUtils.isEmpty(tag);
        this.menuurltype = menuurltype;
        this.menuurl = menuurl;
        this.IsEnable = enable;
        this.hotresource = hotresource;
    }

    public MenuItem(String Name, String url, int index, int visibility,
                    int menuType, String parentGUID, Class<?> obj, String tag, String remark,boolean isAnimation,int AnimationResource) {
        this();
        this.Name = Name;
        ResourceUrl = url;
        this.M_Index = index;
        this.Visibility = visibility;
        this.MenuType = menuType;
        this.ParentGUID = parentGUID;
        this.ClassObj = obj;
        this.Tag = tag;
        this.Remark = remark;
        this.SingleRole = !TextUtils.isEmpty(tag);
        this.isAnimation = isAnimation;
        this.AnimationResource = AnimationResource;
    }

    /**
     * Recreates the list if Childrens was set to null through the public field, then appends at.
     * Duplicates and null are accepted, and children keep the order of the calls.
     */
    public void AddChildMenuItem(MenuItem at) {
        if (Childrens == null) {
            Childrens = new ArrayList<MenuItem>();
        }
        Childrens.add(at);
    }

    @Override
    public String getfilterStr() {
        return "";
    }

    @Override
    public String toString() {
        // Prints only some of the fields: uniPath, Remark, ResourceUrl, menuurltype, menuurl,
        // hotresource and the animation fields are left out. It nests each child's toString
        // through the list, so deep trees give long output, and a null Childrens prints as null.
        return "MenuItem{" +
                "Name='" + Name + '\'' +
                ", Resource=" + Resource +
                ", M_Index=" + M_Index +
                ", Visibility=" + Visibility +
                ", MenuType=" + MenuType +
                ", ParentGUID='" + ParentGUID + '\'' +
                ", TextColor=" + TextColor +
                ", Childens=" + Childrens +
                ", ClassObj=" + ClassObj +
                ", IsEnable=" + IsEnable +
                ", Tag='" + Tag + '\'' +
                ", SingleRole=" + SingleRole +
                '}';
    }
}
