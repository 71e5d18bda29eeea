/*
 * Persistable record of a platform customer's status flags, party codes, names and contact
 * details. It extends BaseModel, so its private String and int fields become columns of the same
 * names. The int fields hold flags such as the audit state and ordering permission, and most
 * members are plain accessors. getfilterStr returns null and toString is not overridden, so
 * searchTextMatching returns Object's default text.
 */
package com.qualaro.t9.model;

/**
 * @Description 平台客户是否开通模型
 */
public class CYSMode extends BaseModel {
    /**
     * @Fields datetime :申请开通日期
     */
    private String datetime = "";

    /**
     * @Fields oktime : 开通时间（审核）
     */
    private String oktime = "";

    /**
     * @Fields allowOrder : 是否允许下单
     */
    private int allowOrder = 0;
    /**
     * @Fields allowShipper: 平台方式货源是否允许指派
     */
    private int allowShipper = 0;
    /**
     * @Fields isAlliance: 是否车盟用户
     */
    private int isAlliance = 0;

    /**
     * This is separate from BaseModel.ID because Java names are case-sensitive. setId and getId
     * use this field, while setID and the persistence methods use ID. As an Integer, like
     * ChannelItem's fields, it has no column type in the reflection, so it is never written over
     * the ID column, which SQLite also matches as id.
     */
    private Integer id = 0;
    /**
     * @Fields sCoid : 托运方平台公共ID
     */
    private String sCoid = "";
    /**
     * @Fields rCoid : 承运方平台公共ID
     */
    private String rCoid = "";
    /**
     * @Fields sTmscode : 托运方所属网点编码
     */
    private String sTmscode = "";
    /**
     * @Fields rTmscode : 承运方所属网点编码
     */
    private String rTmscode = "";
    /**
     * isok : 是否通过审核 0:未审核 1:通过
     */
    private int isok = 0;

    /**
     * @Fields sCompName : 托运方单位或个人名称
     */
    private String sCompName = "";
    /**
     * @Fields rCompName : 承运方单位或个人名称
     */
    private String rCompName = "";

    /**
     * site : 公路版 铁路版
     */
    private String site = "";

    /**
     * defaultweb ：地址
     */
    private String defaultweb = "";

    /**
     * Line ：是否加入盟车
     */
    private String Line = "";

    /**
     * bsite: 对应版本
     */
    private String bsite = "";

    /**
     * 托运方所属姓名（姓名自己输入）
     */
    private String man = "";

    /**
     * 托运方电话（自己输入电话可复制）
     */
    private String tel = "";

    /**
     * 托运方所属手机（手机）
     */
    private String mb = "";

    /**
     * 所属地址省市（地址）
     */
    private String loaladdr = "";

    /**
     * 所属地址省市（远程地址(远程地址输入 去掉http://部分)）
     */
    private String remoteaddr = "";

    /**
     * 所属地址省市（远程电话）
     */
    private String remotetel = "";

    /**
     * 所属地址省市(工作时间)
     */
    private String hours = "";

    /**
     * 所属地址省市("法人代表")
     */
    private String chairman = "";

    /**
     * 所属地址省市(等级规模)
     */
    private String dlevel = "";

    /**
     * 所属地址省市(方括号(发货方货主、收货方目的地货主)，方括号(发货方承运商、收货方目的地承运商))
     */
    private String srole = "";

    /**
     * 所属地址省市(方括号(发货方货主、收货方目的地货主)，方括号(发货方承运商、收货方目的地承运商))
     */
    private String rrole = "";

    /**
     * 所属地址省市（收货方单位/收货方单位名称）
     */
    private String r_comp_name = "";

    public int getAllowOrder() {
        return allowOrder;
    }

    public int getAllowShipper() {
        return allowShipper;
    }

    public String getBsite() {
        return bsite;
    }

    public String getChairman() {
        return chairman;
    }

    /**
     * datetime and oktime are plain strings, and no date format is parsed or checked here.
     */
    public String getDatetime() {
        return datetime;
    }

    public String getDefaultweb() {
        return defaultweb;
    }

    public String getDlevel() {
        return dlevel;
    }

    public String getHours() {
        return hours;
    }

    /**
     * Unboxes id, which starts at 0 and receives values only through setId, so the result is 0
     * until setId is called.
     */
    public int getId() {
        return id;
    }

    public int getIsAlliance() {
        return isAlliance;
    }

    public int getIsok() {
        return isok;
    }

    /**
     * The field is capitalised, so its reflected column is named Line, and the single-field update
     * must be called as Update(helper, "Line") to reach it.
     */
    public String getLine() {
        return Line;
    }

    public String getLoaladdr() {
        return loaladdr;
    }

    public String getMan() {
        return man;
    }

    public String getMb() {
        return mb;
    }

    public String getOktime() {
        return oktime;
    }

    /**
     * The underscore name is also the column name, r_comp_name, when reflection builds the column
     * list.
     */
    public String getR_comp_name() {
        return r_comp_name;
    }

    public String getRemoteaddr() {
        return remoteaddr;
    }

    public String getRemotetel() {
        return remotetel;
    }

    public String getRrole() {
        return rrole;
    }

    public String getSite() {
        return site;
    }

    public String getSrole() {
        return srole;
    }

    public String getTel() {
        return tel;
    }

    /**
     * Accessor names keep the field's lower-case prefix, as in getrCoid for rCoid. The reflected
     * columns are named exactly sCoid, rCoid, sTmscode and so on, case included.
     */
    public String getrCoid() {
        return rCoid;
    }

    public String getrCompName() {
        return rCompName;
    }

    public String getrTmscode() {
        return rTmscode;
    }

    public String getsCoid() {
        return sCoid;
    }

    public String getsCompName() {
        return sCompName;
    }

    public String getsTmscode() {
        return sTmscode;
    }

    /**
     * int flags such as this default to 0 and map to INT columns, which Create and Update read
     * through getInt.
     */
    public void setAllowOrder(int allowOrder) {
        this.allowOrder = allowOrder;
    }

    public void setAllowShipper(int allowShipper) {
        this.allowShipper = allowShipper;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDefaultweb(String defaultweb) {
        this.defaultweb = defaultweb;
    }

    public void setDlevel(String dlevel) {
        this.dlevel = dlevel;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setIsAlliance(int isAlliance) {
        this.isAlliance = isAlliance;
    }

    /**
     * Setting isok to 1 and then calling Update(helper, "isok") writes the text "1" into that
     * column of the row matching this ID.
     */
    public void setIsok(int isok) {
        this.isok = isok;
    }

    public void setLine(String line) {
        Line = line;
    }

    public void setLoaladdr(String loaladdr) {
        this.loaladdr = loaladdr;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public void setOktime(String oktime) {
        this.oktime = oktime;
    }

    public void setR_comp_name(String r_comp_name) {
        this.r_comp_name = r_comp_name;
    }

    public void setRemoteaddr(String remoteaddr) {
        this.remoteaddr = remoteaddr;
    }

    public void setRemotetel(String remotetel) {
        this.remotetel = remotetel;
    }

    public void setRrole(String rrole) {
        this.rrole = rrole;
    }

    /**
     * site and bsite are separate String fields and separate columns, so setting one leaves the
     * other untouched.
     */
    public void setSite(String site) {
        this.site = site;
    }

    public void setSrole(String srole) {
        this.srole = srole;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setrCoid(String rCoid) {
        this.rCoid = rCoid;
    }

    public void setrCompName(String rCompName) {
        this.rCompName = rCompName;
    }

    public void setrTmscode(String rTmscode) {
        this.rTmscode = rTmscode;
    }

    public void setsCoid(String sCoid) {
        this.sCoid = sCoid;
    }

    public void setsCompName(String sCompName) {
        this.sCompName = sCompName;
    }

    public void setsTmscode(String sTmscode) {
        this.sTmscode = sTmscode;
    }

    @Override
    public String getfilterStr() {
        // Returns null, as BannerModel does, so nothing in this class supplies a filter text.
        return null;
    }
}
