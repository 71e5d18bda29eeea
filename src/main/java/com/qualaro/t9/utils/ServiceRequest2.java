/*
 * Builds the JSON body for a stored-procedure call to the server. The constructors fill a
 * parameter object with the current user's login fields and a few fixed entries, and callers add
 * more through putParam. buildJson wraps the parameters in a one-element array under "pars", next
 * to the company id, method, user name, procedure and shared session token.
 */
package com.qualaro.t9.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.User;

public class ServiceRequest2 {
    private JSONObject requestJson;
    private JSONObject paramsJson;
    private JSONObject imageJson;
    private String proc = "";
    private String companyId = "";
    private String method;

    public ServiceRequest2(String proc) {
        // Uses method "Query" and an empty PublicIP.
        this(AppSettings.getInstance().companyId, proc, "", "");
    }

    public ServiceRequest2(String method, String proc) {
        this(AppSettings.getInstance().companyId, proc, "", AppSettings.connectedDeviceAddress);
        // Set after the chained constructor, so it replaces that constructor's "Query".
        this.method = method;

    }

    public ServiceRequest2(String companyID, String proc, String localipAddress, String connectedDeviceAddress) {
        method = "Query";
        this.proc = proc;
        companyId = companyID;
        requestJson = new JSONObject();
        paramsJson = new JSONObject();
        imageJson = new JSONObject();

        // A current user must exist, because its fields fill the login parameters.
        User user = AppSettings.getInstance().getCurrentUser();

        putParam("LoginSite", user.getLoginsite());
        putParam("LoginWeb", user.getLoginwebid());
        putParam("LoginUserID", user.getUserid());
        putParam("LoginUserName", user.getUsername());
        putParam("LocalIP", "939");
        putParam("PublicIP", connectedDeviceAddress);
        putParam("mac", "android");

    }

    public String getParam(String key) {
        return paramsJson.getString(key);
    }

    public JSONObject getParams() {
        return paramsJson;
    }

    /**
     * Null names and values become empty strings, so getParam returns "" rather than null for a
     * key that was put with a null value.
     */
    public void putParam(String name, String value) {
        String key = name == null ? "" : name;
        String val = value == null ? "" : value;
        paramsJson.put(key, val);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;

    }

    public void setProc(String proc) {
        this.proc = proc;
    }

    public String getProc() {
        return proc;
    }

    /**
     * These flags go into the outer request, not the parameters, and stay there for every later
     * buildJson.
     */
    public void setDefaultFlags() {
        requestJson.put("istm", "1");
        requestJson.put("ishy", "1");
        requestJson.put("isback", "0");
    }

    public String toString() {
        return buildJson();
    }


    public String buildJson() {

        JSONArray array = new JSONArray();
        array.add(paramsJson);
        // For a login procedure, LoginUserID is taken from the "username" parameter, and the
        // shared token is cleared before it is written, so the request carries an empty token.
        // This also runs on every toString call.
        if (proc.contains("QSP_LOGIN_APP")) {
            paramsJson.put("LoginUserID", paramsJson.getString("username"));
            AppSettings.getInstance().token = "";
        }

        requestJson.put("companyid", companyId);
        requestJson.put("method", method);
        requestJson.put("username", paramsJson.getString("LoginUserID"));
        requestJson.put("proc", proc);
        requestJson.put("token", AppSettings.getInstance().token);
        requestJson.put("pars", array);
        if (imageJson != null && imageJson.size() > 0) {
            requestJson.put("imgobj", imageJson);
        }
        return requestJson.toJSONString();
    }


}
