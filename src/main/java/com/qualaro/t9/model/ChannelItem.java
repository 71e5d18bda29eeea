/*
 * Channel setting record whose name serves as both getfilterStr and toString, so
 * searchTextMatching yields the name, or an empty string when it is null. Its numeric fields are
 * Integer objects, so BaseModel's reflection builds columns only from the String fields name,
 * dbfield, val and alias.
 */
package com.qualaro.t9.model;

public class ChannelItem extends BaseModel {

    /**
     * Fixes the serialization identity that deepClone relies on, and as a static long it gets no
     * column.
     */
    private static final long serialVersionUID = -6465237897027410019L;

    /**
     * 栏目对应ID
     */
    public Integer id;

    /**
     * 栏目对应的双语翻译键值
     */
    public String name;

    /**
     * 是否已被选
     */
    public Integer selected;

    /**
     * 对应的服务器字段
     */
    public String dbfield = "";

    /**
     * 对应的顺序
     */
    public Integer orderId;

    /**
     * 取数逻辑或作为回调标记，或作为查询条件，或作为取本地缓存CODE
     */
    public Integer type = 0;

    /**
     * 带入索引的VAL
     */
    public String val = "";

    /**
     * 备注别名
     */
    public String alias = "";

    public String getAlias() {
        return alias;
    }

    public String getDbfield() {
        // A null dbfield reads as an empty string.
        return dbfield == null ? "" : dbfield;
    }

    /**
     * Unboxing throws NullPointerException when id was never set, as after the no-argument
     * constructor, and getOrderId behaves the same way.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public Integer getType() {
        return type;
    }

    public String getVal() {
        return val;
    }

    @Override
    public String getfilterStr() {
        return name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDbfield(String dbfield) {
        this.dbfield = dbfield;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return name;
    }

    public ChannelItem() {
    }

    /**
     * Boxes each int argument, so every Integer field is non-null after this constructor, unlike
     * after the empty one.
     */
    public ChannelItem(int id, String name, int orderId, int selected, String dbfield, int type) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
        this.dbfield = dbfield;
        this.type = type;
    }


}
