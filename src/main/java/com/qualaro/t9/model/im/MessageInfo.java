/*
 * Chat message whose short fields hold the sender's company ID, WebID, user ID, name, company name
 * and login name, plus the header, content, type and remarks. ToJSONString flattens these into a
 * JSON object keyed by the same short names, writing the type by its enum name, and FromJSONString
 * rebuilds an instance from such text. FROM_TYPE and MDATE live only on the object and are never
 * serialized. The no-arg constructor, and so every parse, takes the sender identity from the
 * current AppSettings session, while the other constructors take it as arguments.
 */
package com.qualaro.t9.model.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.BaseModel;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ChatConstants;

public class MessageInfo extends BaseModel {
    @Override
    public String getfilterStr() {
        return null;
    }

    public String SCA="";//发送方公司ID
    public String SWA="";//发送方WebID
    public long SUA=0;//发送方用户ID
    public String SUN="";//发送方用户名
    public String SCN="";//发送方公司名称
    public String SUK="";//发送方登录名
    public String H="";//消息头
    public String C="";//消息内容
    public ChatConstants T= ChatConstants.聊天;//消息类型
    public String R="";//备注
    /**
     * Set by the two-argument constructor and never written to or read from JSON.
     */
    public int FROM_TYPE=0;
    /**
     * Only reached through its getter and setter, so a JSON round trip drops it.
     */
    public String MDATE="";



    /**
     * Reads the logged-in session, so a login user must exist first.
     */
    public MessageInfo(){
        this.SCA = AppSettings.getInstance().companyId;
        this.SWA=AppSettings.getInstance().getCurrentUser().getWebid();
        this.SUA=Long.valueOf(AppSettings.getInstance().getCurrentUser().getUserid());
    }
    /**
     * Sets only FROM_TYPE and the content, so the sender fields stay empty, SUA stays 0 and the
     * type keeps its default.
     */
    public MessageInfo(int FROM_TYPE,String conent){
        this.FROM_TYPE=FROM_TYPE;
        this.C = conent;
    }
    /**
     * Sets the identity and the type, while the name, company name and login name stay as empty
     * strings.
     */
    public MessageInfo(String companyId, String webId,long userId, ChatConstants type) {
        this.T = type;
        this.SCA = companyId;
        this.SWA=webId;
        this.SUA=userId;
    }
    public MessageInfo(String companyId, String webId,long userId,String userName,String companyName,String userKey, ChatConstants type) {
        this.T = type;
        this.SCA = companyId;
        this.SWA=webId;
        this.SUA=userId;
        this.SUN=userName;
        this.SCN=companyName;
        this.SUK=userKey;
    }

    //解析成Json字符串
    public String ToJSONString() {
        // Keys match the field names, SUA stays a number and T is written with name(), so a null T
        // throws here, and FromJSONString depends on that exact name.
        JSONObject jso = new JSONObject();
        jso.put("SCA", SCA);
        jso.put("SWA", SWA);
        jso.put("SUA", SUA);
        jso.put("SUN", SUN);
        jso.put("SCN", SCN);
        jso.put("SUK", SUK);
        jso.put("H", H);
        jso.put("T", T.name());
        jso.put("R", R);
        jso.put("C", C);
        return jso.toJSONString();
    }


    public String getSCA() {
        return SCA;
    }

    public String getSWA() {
        return SWA;
    }

    public long getSUA() {
        return SUA;
    }

    public String getSUN() {
        return SUN;
    }

    public String getSCN() {
        return SCN;
    }

    public String getSUK() {
        return SUK;
    }

    public String getH() {
        return H;
    }

    public ChatConstants getT() {
        return T;
    }

    public String getR() {
        return R;
    }

    public void setT(ChatConstants T) {
        this.T = T;
    }

    public int getFROM_TYPE() {
        return FROM_TYPE;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public void setSCA(String SCA) {
        this.SCA = SCA;
    }

    public void setSWA(String SWA) {
        this.SWA = SWA;
    }

    public void setSUA(long SUA) {
        this.SUA = SUA;
    }

    public void setFROM_TYPE(int FROM_TYPE) {
        this.FROM_TYPE = FROM_TYPE;
    }

    public void setSUN(String SUN) {
        this.SUN = SUN;
    }

    public void setSCN(String SCN) {
        this.SCN = SCN;
    }

    public void setSUK(String SUK) {
        this.SUK = SUK;
    }

    public void setH(String H) {
        this.H = H;
    }

    public void setR(String R) {
        this.R = R;
    }

    public void Reply(MessageInfo message) {

    }

    @Override
    public String toString() {
        // Prints FROM_TYPE but not SUK or MDATE.
        return "MessageInfo{" +
                "SCA='" + SCA + '\'' +
                ", SWA='" + SWA + '\'' +
                ", SUA='" + SUA + '\'' +
                ", SUN='" + SUN + '\'' +
                ", SCN='" + SCN + '\'' +
                ", H='" + H + '\'' +
                ", C='" + C + '\'' +
                ", T=" + T +
                ", R='" + R + '\'' +
                ", FROM_TYPE=" + FROM_TYPE +
                '}';
    }

    public String getMDATE() {
        return MDATE;
    }

    public void setMDATE(String MDATE) {
        this.MDATE = MDATE;
    }

    //解析成对象
    public static MessageInfo FromJSONString(String  str) {
        // The no-arg constructor runs first, so parsing also needs a logged-in session; its values
        // are then overwritten. A missing string key leaves that field null. A missing SUA fails
        // when the Long is unboxed. A missing or unknown T makes valueOf throw.
        JSONObject jso = JSON.parseObject(str);
        MessageInfo info = new MessageInfo();
        info.SCA = jso.getString("SCA");
        info.SWA = jso.getString("SWA");
        info.SUA = jso.getLong("SUA");
        info.SUN = jso.getString("SUN");
        info.SCN = jso.getString("SCN");
        info.SUK = jso.getString("SUK");
        info.H = jso.getString("H");
        // Reads back the name() written by ToJSONString, so the case must match exactly.
        info.T = ChatConstants.valueOf(jso.getString("T"));
        info.R = jso.getString("R");
        info.C = jso.getString("C");
        // FROM_TYPE and MDATE are not in the JSON, so a parsed message keeps FROM_TYPE 0 and MDATE
        // at its starting value.
        return info;
    }
}
