/*
 * Connects the JS order screens to a remote freight service through the zckp utilities.
 * submitOrder maps a request's "xml" object onto an OrderRecord and posts it, loadContacts fetches
 * the account's contacts and filters them, and loadTruckLengthAndType fetches the lists of truck
 * types and lengths. Each reply reaches JS from the service callbacks, with code "1" on success or
 * "-1" plus "msg" on failure. submitOrder and loadTruckLengthAndType call
 * ManYunBaoConstValues.initMsg first with the company, the current user and the user's site;
 * loadContacts makes no such call.
 */
package com.qualaro.t9.utils.uniapp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.mybmodel.ManYunBaoContact;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.example.zckp.utile.ManYunBaoUtile;
import com.example.zckp.utile.XMLHelper_ManYunBao;
import com.qualaro.t9.utils.AppSettings;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;

public class OrderBridge {
    public static void submitOrder(JSONObject jsonObject, Context context, UniJSCallback callback) {
        AppSettings instance = AppSettings.getInstance();
        // initMsg runs before the record is built and posted. It receives the company id, the
        // current user's id, name and site, and the context; getCurrentUser() is dereferenced each
        // time, so a null user throws here.
        ManYunBaoConstValues.initMsg(AppSettings.companyId, instance.getCurrentUser().getUserid(), instance.getCurrentUser().getUsername(), AppSettings.getInstance().getCurrentUser().getBSite(), context);
        //jsonObject 中的 xml 对象包含了生成运单所需要的全部参数
        JSONObject xml = jsonObject.getJSONObject("xml");

        // Each field is copied from "xml" by key, and a missing key passes null to its setter.
        // InvoiceType, SaveType "add", NeedReturnDeposit, CommentTagList, GlType and SelectType
        // are fixed values set here, not taken from the request.
        OrderRecord record = new OrderRecord();
        record.setVehicleno(xml.getString("vehicleno"));
        record.setInvoiceType("1");
        record.setSaveType("add");
        record.setBsite(xml.getString("bsite"));
        record.setEsite(xml.getString("esite"));
        record.setAccfirst(xml.getString("accfirst"));
        record.setAccarrived(xml.getString("accarrived"));
        record.setAccback(xml.getString("accback"));
        record.setAccdaishou(xml.getString("accdaishou"));
        record.setAcctotal(xml.getString("acctotal"));
        record.setDeposit(xml.getString("deposit"));
        record.setDealModelStr(xml.getString("dealModelStr"));

        record.setBilldate(xml.getString("billdate"));
        record.setCreateby(xml.getString("createby"));
        record.setAccyouka(xml.getString("accyouka"));
        record.setAccyoukano(xml.getString("accyoukano"));
        record.setContactman(xml.getString("contactman"));
        record.setContactmb(xml.getString("contactmb"));
        record.setNeedReturnDeposit("1");
        record.setProduct(xml.getString("product"));
        record.setWeight(xml.getString("weight"));
        record.setVolumn(xml.getString("volumn"));
        record.setVehiclexinghao(xml.getString("vehiclexinghao"));
        record.setCommentTagList("");
        record.setTruckLength(xml.getString("truckLength"));
        record.setFirstLevelLoadTime(xml.getString("firstLevelLoadTime"));
        record.setFirstLevelUnloadTime(xml.getString("firstLevelUnloadTime"));
        record.setZhshengstr(xml.getString("zhshengstr"));
        record.setZhcitystr(xml.getString("zhcitystr"));
        record.setZhareastr(xml.getString("zhareastr"));
        record.setZhtownstr(xml.getString("zhtownstr"));
        record.setZhaddressstr(xml.getString("zhaddressstr"));
        record.setZhLonstr(xml.getString("zhLonstr"));
        record.setZhLatstr(xml.getString("zhLatstr"));
        record.setDfshengstr(xml.getString("dfshengstr"));
        record.setDfcitystr(xml.getString("dfcitystr"));
        record.setDfareastr(xml.getString("dfareastr"));
        record.setDftownstr(xml.getString("dftownstr"));
        record.setDfaddressstr(xml.getString("dfaddressstr"));
        record.setDfLonstr(xml.getString("dfLonstr"));
        record.setDfLatstr(xml.getString("dfLatstr"));
        record.setAssignDriverTel(xml.getString("assignDriverTel"));
        record.setChauffer(xml.getString("chauffer"));
        record.setInonevehicleflag(xml.getString("inonevehicleflag"));
        record.setGlType("1");
        record.setSelectType("1");

        // jb is captured by the callbacks below and is filled only when one of them runs.
        JSONObject jb=new JSONObject();
        ManYunBaoUtile.appShipperPerformanc(record, new ManYunBaoUtile.ManYunBaoCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, int statusCode) {
                // On success only code "1" goes back; the result text and statusCode are not
                // passed to JS.
                jb.put("code","1");
                if (callback!=null)
                    callback.invoke(jb);

            }

            @Override
            public void onFailure(String result) {
                // If the failure text is JSON with "msg", that message is returned; otherwise the
                // raw text is. Non-JSON or empty text ends in the catch, which also returns the
                // raw text.
                try {
                    JSONObject json = JSON.parseObject(result);
                    if (json.containsKey("msg")){
                        jb.put("code","-1");
                        jb.put("msg",json.getString("msg"));
                        if (callback!=null)
                            callback.invoke(jb);
                    }else {
                        jb.put("code","-1");
                        jb.put("msg",result);
                        if (callback!=null)
                            callback.invoke(jb);
                    }
                }catch (Exception e){
                    jb.put("code","-1");
                    jb.put("msg",result);
                    if (callback!=null)
                        callback.invoke(jb);
                }
            }
        });
    }


    public static void loadContacts(JSONObject jsonObject, Context context, UniJSCallback callback) {
        // The request is named "getContact" and posted with 0 as the second argument of
        // POST_ManYunBao.
        XMLHelper_ManYunBao xmlHelper = new XMLHelper_ManYunBao("getContact");
        JSONObject jb=new JSONObject();
        new HttpUtils().POST_ManYunBao(xmlHelper,0, new HttpUtils.HttpCallBcak() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, int statusCode) {
                try {
                    JSONObject json =JSON.parseObject(result);
                    // A reply without "dtData" is reported as having no matching contacts. A reply
                    // that cannot be parsed ends in the catch below, which answers with the
                    // exception message.
                    if (json.containsKey("dtData")){
                        List<ManYunBaoContact> mManYunBaoContactList = JSON.parseArray(json.getString("dtData"), ManYunBaoContact.class);
                        String tt = "!*!**!" + mManYunBaoContactList.size();
                        // 只保留调度员且发货次数大于 0 的联系人
                        for (int i = mManYunBaoContactList.size() - 1; i >= 0; i--) {
                            // The loop runs from the end, so remove(i) never shifts an entry that
                            // has not been checked yet. Example: with three contacts where only
                            // index 1 is a dispatcher with getDeployCargoTime() of 2, indexes 2
                            // and 0 are removed and one contact remains.
                            if (!mManYunBaoContactList.get(i).isDispatcher() || mManYunBaoContactList.get(i).getDeployCargoTime() <= 0) {
                                mManYunBaoContactList.remove(i);
                            }
                        }
                        jb.put("code","1");
                        // The filtered list is sent as a JSON string, not a nested array, so JS
                        // has to parse it again. An empty list after filtering still gives code
                        // "1" with "[]".
                        jb.put("mManYunBaoContactList",JSON.toJSON(mManYunBaoContactList).toString());
                        String s = JSON.toJSON(mManYunBaoContactList).toString();
                        if (callback!=null)
                            callback.invoke(jb);
                    }else {
                        jb.put("code","-1");
                        jb.put("msg","暂无符合联系人");
                        if (callback!=null)
                            callback.invoke(jb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A new object is used so the error reply holds only code and msg, even if jb
                    // was partly filled before the exception.
                    JSONObject err = new JSONObject();
                    err.put("code","-1");
                    err.put("msg",e.getMessage());
                    if (callback!=null)
                        callback.invoke(err);
                }
            }

            @Override
            public void onFailure(String result) {
                // A transport failure passes the raw result text through as msg, without the JSON
                // unwrapping that submitOrder's failure handler does.
                jb.put("code","-1");
                jb.put("msg",result);
                if (callback!=null)
                    callback.invoke(jb);
            }
        });
    }

    /**
     * Fetches truck types and lengths after initMsg. If the response has no "dtData" or the request
     * fails, the callback gets code "-1".
     */
    public static void loadTruckLengthAndType(JSONObject jsonObject, Context context, UniJSCallback callback) {
        AppSettings instance = AppSettings.getInstance();
        ManYunBaoConstValues.initMsg(AppSettings.companyId, instance.getCurrentUser().getUserid(), instance.getCurrentUser().getUsername(), AppSettings.getInstance().getCurrentUser().getBSite(), context);
        ManYunBaoUtile.getCrarLengtheAndCarType(new ManYunBaoUtile.ManYunBaoCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, int statusCode) {
                try {
                    JSONObject jb=new JSONObject();
                    JSONObject json = JSON.parseObject(result);
                    String s = json.containsKey("dtData")+"=-=-=-=-";
                    if (json.containsKey("dtData")){
                        // dtData is itself JSON text holding "truckType" and "truckLength" arrays,
                        // so it is parsed a second time. A missing array makes parseArray return
                        // null, which is replaced by an empty list so JS gets "[]" for that key.
                        JSONObject data = JSON.parseObject(json.getString("dtData"));
                        List<String> truckTypeList = JSON.parseArray(data.getString("truckType"), String.class);
                        if (truckTypeList == null) {
                            truckTypeList = new ArrayList<String>();
                        }
                        List<String> truckLengthList = JSON.parseArray(data.getString("truckLength"), String.class);
                        if (truckLengthList == null) {
                            truckLengthList = new ArrayList<String>();
                        }
                        jb.put("code","1");
                        jb.put("truckTypeList",JSON.toJSON(truckTypeList).toString());
                        jb.put("truckLengthList",JSON.toJSON(truckLengthList).toString());
                        if (callback!=null)
                            callback.invoke(jb);

                    }else {
                        // Without dtData, the whole raw reply is sent as msg.
                        jb.put("code","-1");
                        jb.put("msg",result);
                        if (callback!=null)
                            callback.invoke(jb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in loadContacts, a reply that fails to parse is reported with the
                    // exception message in a new object.
                    JSONObject err = new JSONObject();
                    err.put("code","-1");
                    err.put("msg",e.getMessage());
                    if (callback!=null)
                        callback.invoke(err);
                }
            }

            @Override
            public void onFailure(String result) {
                JSONObject err = new JSONObject();
                err.put("code","-1");
                err.put("msg",result);
                if (callback!=null)
                    callback.invoke(err);
            }
        });
    }
}
