/*
 * Builds the JSON body of a service call from a method name, a qtype and a map of string
 * parameters. Every constructor passes through the three-argument one. That constructor sets qtype
 * and method, then fills the map with login details from the current user, empty IP entries, mac
 * set to android, and the company id. putPar adds entries or overwrites existing ones by name.
 * toJsonString emits the parameters as an array of one-key objects, such as [{"mac":"android"},
 * ...], in HashMap order, so the entries follow no fixed sequence.
 */
package com.qualaro.t9.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.User;

import java.util.HashMap;
import java.util.Map;

public class ServiceRequest {
    private String method = "";
    private String qtype;

    public void putPar(String name, String value){
        pars.put(name, value);
    }

    private HashMap<String, String> pars;

    public ServiceRequest(String method)
    {
        this(method, AppSettings.getInstance().companyId,"0");
    }

    public String toString()
    {
        return toJsonString();
    }

    /**
     * Runs the one-argument form, which sets qtype to "0", and then replaces it with the given
     * qtype.
     */
    public ServiceRequest(String method, String qtype){
        this(method);
        this.qtype = qtype;
    }

    public String toJsonString(){
        JSONArray ja = new JSONArray();
        for (Map.Entry<String, String> entry : pars.entrySet())
        {
            JSONObject o = new JSONObject();
            o.put(entry.getKey(), entry.getValue());
            ja.add(o);
        }
        JSONObject o = new JSONObject();
        o.put("method", method);
        o.put("pars", ja);
        o.put("qtype", qtype);
        return o.toJSONString();
    }

    public ServiceRequest(String method, String companyid, String qtype)
    {
        pars = new HashMap<String, String>();
        this.qtype = qtype;
        this.method = method;
        // Requires a current user to be set; its fields become the Login* parameters.
        User u = AppSettings.getInstance().getCurrentUser();
        pars.put("LoginSite", u.getLoginsite());
        pars.put("LoginWeb", u.getLoginwebid());
        pars.put("LoginUserID", u.getUserid());
        pars.put("LoginUserName", u.getUsername());
        pars.put("LocalIP", "");
        pars.put("PublicIP", "");
        pars.put("mac", "android");
        pars.put("companyid", companyid);
    }
}
