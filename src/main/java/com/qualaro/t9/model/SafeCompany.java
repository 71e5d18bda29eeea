/*
 * Holds one company's settings: a code, a name, and a set of flags and default values. Every value
 * is a string that starts empty, so an unset field reads as "" rather than null. Unlike most of
 * the models here, it extends nothing and has no filter string. Fields have package access, so
 * other classes in this package can bypass the accessors. The setters store whatever they receive,
 * including null.
 */
package com.qualaro.t9.model;

public class SafeCompany {
    String COID = "";// 安全公司代码 S
    String NAME = "";// 安全公司名称 D
    String ISUSEDEFAULT = "";// 是否使用默认公司保价标准 S
    String ISFJDQX = "";
    /**
     * Each flag is a string, not a boolean, so any check must compare text; nothing here limits
     * the values a flag can take.
     */
    String ISZXZF = "";// 是否出现在线支付栏目 S
    String ISYFK = "";// 是否出现月付卡栏目 S
    String ISUSESIGN = "";// 是否使用签收功能 S
    String INSUREERAGREEMENTURL = "";
    /**
     * The unit and car defaults are separate, unparsed strings, so any arithmetic on them must
     * parse the text first.
     */
    String DefaultAmountForUnit = "";// 默认保价率/%
    String DefaultAmountForCar = "";// 默认保价率/%
    String DefaultDQX = "";// 默认单据列表
    String DefaultPayMethod = "";// 默认付款方式
    /**
     * Each IsStepFor flag pairs with the StepFor value after it, one pair for unit and one for
     * car; the setters do not enforce any link between a flag and its value.
     */
    String IsStepForUnit = "";
    String StepForUnit = "";
    String IsStepForCar = "";
    String StepForCar = "";
    String isjudgeaddr = "";//是否判断填写地址信息

    public String getCOID() {
        return COID;
    }

    public String getDefaultAmountForCar() {
        return DefaultAmountForCar;
    }

    public String getDefaultAmountForUnit() {
        return DefaultAmountForUnit;
    }

    public String getDefaultDQX() {
        return DefaultDQX;
    }

    public String getDefaultPayMethod() {
        return DefaultPayMethod;
    }

    public String getINSUREERAGREEMENTURL() {
        return INSUREERAGREEMENTURL;
    }

    public String getISFJDQX() {
        return ISFJDQX;
    }

    public String getISUSEDEFAULT() {
        return ISUSEDEFAULT;
    }

    public String getISUSESIGN() {
        return ISUSESIGN;
    }

    public String getISYFK() {
        return ISYFK;
    }

    public String getISZXZF() {
        return ISZXZF;
    }

    public String getIsStepForCar() {
        return IsStepForCar;
    }

    public String getIsStepForUnit() {
        return IsStepForUnit;
    }

    public String getIsjudgeaddr() {
        return isjudgeaddr;
    }

    public String getNAME() {
        return NAME;
    }

    public String getStepForCar() {
        return StepForCar;
    }

    public String getStepForUnit() {
        return StepForUnit;
    }

    /**
     * These setters take a lower-case parameter and assign the differently cased field, so no
     * this. qualifier is needed; setIsjudgeaddr is the one case where the names clash and this. is
     * required.
     */
    public void setCOID(String coid) {
        COID = coid;
    }

    public void setDefaultAmountForCar(String defaultAmountForCar) {
        DefaultAmountForCar = defaultAmountForCar;
    }

    public void setDefaultAmountForUnit(String defaultAmountForUnit) {
        DefaultAmountForUnit = defaultAmountForUnit;
    }

    public void setDefaultDQX(String defaultDQX) {
        DefaultDQX = defaultDQX;
    }

    public void setDefaultPayMethod(String defaultPayMethod) {
        DefaultPayMethod = defaultPayMethod;
    }

    public void setINSUREERAGREEMENTURL(String insureeragreementurl) {
        INSUREERAGREEMENTURL = insureeragreementurl;
    }

    public void setISFJDQX(String isfjdqx) {
        ISFJDQX = isfjdqx;
    }

    public void setISUSEDEFAULT(String isusedefault) {
        ISUSEDEFAULT = isusedefault;
    }

    public void setISUSESIGN(String isusesign) {
        ISUSESIGN = isusesign;
    }

    public void setISYFK(String isyfk) {
        ISYFK = isyfk;
    }

    public void setISZXZF(String iszxzf) {
        ISZXZF = iszxzf;
    }

    public void setIsStepForCar(String isStepForCar) {
        IsStepForCar = isStepForCar;
    }

    public void setIsStepForUnit(String isStepForUnit) {
        IsStepForUnit = isStepForUnit;
    }

    public void setIsjudgeaddr(String isjudgeaddr) {
        this.isjudgeaddr = isjudgeaddr;
    }

    public void setNAME(String name) {
        NAME = name;
    }

    public void setStepForCar(String stepForCar) {
        StepForCar = stepForCar;
    }

    public void setStepForUnit(String stepForUnit) {
        StepForUnit = stepForUnit;
    }
}
