/*
 * Holds one form-control entry as three strings: a name, a value and an extra value. Every field
 * starts as an empty string rather than null, so a getter returns an empty string until a setter
 * stores something else.
 */
package com.qualaro.t9.model.DingTalk;

import java.io.Serializable;

public class FormComponentValueVo implements Serializable {
    /**
     * 表单的key值
     */
    public String name="";
    /**
     * 表单的值
     */
    public String value="";
    /**
     * 选中的选项。可以是金额、图片、附件
     */
    public String ext_value="";

    public String getExt_value() {
        return ext_value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setExt_value(String ext_value) {
        this.ext_value = ext_value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
