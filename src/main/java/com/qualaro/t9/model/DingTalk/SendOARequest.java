/*
 * Collects the parameters for starting an OA approval: the agent id and template code, the
 * originator and their department, comma-separated approver and cc user id strings, a cc position,
 * and a list of FormComponentValueVo form entries. Fields are public and also exposed through
 * getter/setter pairs, so callers and serializers can use either path. String fields default to
 * empty, dept_id to 0, and the form list to an empty ArrayList.
 */
package com.qualaro.t9.model.DingTalk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendOARequest implements Serializable {
    /**
     * 微应用agent id
     */
    public String agent_id="";
    /**
     * OA审批模板的唯⼀码
     */
    public String process_code="";
    /**
     * 发起⼈的userid
     */
    public String originator_user_id="";
    /**
     * 发起⼈所属部⻔。选填
     */
    public int dept_id=0;
    /**
     * 审批⼈的userid，多个⽤逗号分隔，按顺序依次审批
     */
    public String approvers="";
    /**
     * 抄送cc⼈的userid。多个⽤逗号分隔
     */
    public String cc_list="";
    /**
     * START, FINISH, START_FINISH
     */
    public String cc_position="";
    /**
     * 表单控件内容
     */
    public List<FormComponentValueVo> form_component_values=new ArrayList<>();

    public String getAgent_id() {
        return agent_id;
    }

    public String getApprovers() {
        return approvers;
    }

    public String getCc_list() {
        return cc_list;
    }

    public String getCc_position() {
        return cc_position;
    }

    public int getDept_id() {
        return dept_id;
    }

    /**
     * Returns the live list rather than a copy, so adding entries to the returned list changes
     * this request directly.
     */
    public List<FormComponentValueVo> getForm_component_values() {
        return form_component_values;
    }

    public String getOriginator_user_id() {
        return originator_user_id;
    }

    public String getProcess_code() {
        return process_code;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setApprovers(String approvers) {
        this.approvers = approvers;
    }

    public void setCc_list(String cc_list) {
        this.cc_list = cc_list;
    }

    public void setCc_position(String cc_position) {
        this.cc_position = cc_position;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    /**
     * Stores the reference as given; passing null makes getForm_component_values return null
     * instead of the empty default list.
     */
    public void setForm_component_values(List<FormComponentValueVo> form_component_values) {
        this.form_component_values = form_component_values;
    }

    public void setOriginator_user_id(String originator_user_id) {
        this.originator_user_id = originator_user_id;
    }

    public void setProcess_code(String process_code) {
        this.process_code = process_code;
    }
}
