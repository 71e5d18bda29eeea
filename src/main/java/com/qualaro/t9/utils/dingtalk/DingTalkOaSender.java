/*
 * Sends a payment approval to DingTalk OA through a gateway. sendApprovalNotice packs the bill
 * fields into a JSON object. sendWithToken reuses the access token cached in settings, or fetches
 * a fresh one through requestToken and saves it with a timestamp. buildAndSendOa then builds the
 * form values, signs the request and posts it asynchronously. The static accessToken links these
 * steps: sendWithToken sets it, and buildAndSendOa puts it in both the signature and the request.
 */
package com.qualaro.t9.utils.dingtalk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.qualaro.t9.encoding.HashUtil;
import com.qualaro.t9.model.DingTalk.FormComponentValueVo;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.CryptoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DingTalkOaSender {

    /**
     * Shared by every call. It is overwritten by each cache read or token fetch in sendWithToken
     * and read by buildAndSendOa when it builds the signed request.
     */
    public static String accessToken = "";
    /**
     * Passed as both of the last two arguments of CryptoUtils.encrypt when the signature is
     * computed.
     */
    public static String encryptKey = "YOUR_KEY";

    /**
     * 获取AccessToken的地址 tokenUrl
     **/
    public static String tokenUrl;

    static {
        new DingTalkOaSender();
        // Runs once, on first use of the class, so the app key and secret must already be in the
        // config at that point.
        String ddappkey = AppSettings.getInstance().argConfig.getDdappkey();
        String ddappsecret = AppSettings.getInstance().argConfig.getDdappsecret();

        // Built only once, so later changes to the key or secret in the config do not reach
        // tokenUrl.
        tokenUrl = "https://oapi.dingtalk.com/gettoken?appkey=" + ddappkey + "&appsecret=" + ddappsecret;
        String callBackGetUrl = "http://oa-gateway.example/Controllers/DDOuterHelper.ashx/call_back/get_call_back?access_token=" + accessToken;
        String callBackDeleteUrl = "http://oa-gateway.example/Controllers/DDOuterHelper.ashx/call_back/delete_call_back?access_token=" + accessToken;
    }

    /**
     * 获取AccessToken
     *
     * @param callback callback
     */
    public static void requestToken(final ApiClient.StringCallback callback) {
        // Each event from the GET is forwarded unchanged to the caller's callback.
        new ApiClient().getWithCallback(tokenUrl, 0, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String strError) {
                callback.onFailure(strError);
                String onGetTokenDailyFailureStr = "onFailure strError = " + strError;
            }

            @Override
            public void onSuccess(String strResult, int strCode) {
                String nGetTokenDailySuccessStr = "onSuccess strResult = " + strResult;
                callback.onSuccess(strResult, strCode);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }
        });
    }

    /**
     * The keys set here (xmtype, billno, comefrom, acccr, applyType) are the ones buildAndSendOa
     * and its error messages read back.
     */
    public synchronized static void sendApprovalNotice(Context context, String applyType, String xmType, String billNo, String comeFrom, String amount, ApiClient.StringCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("xmtype", xmType);
        jsonObject.put("billno", billNo);
        jsonObject.put("comefrom", comeFrom);
        jsonObject.put("acccr", amount);
        jsonObject.put("applyType", applyType);

        sendWithToken(context, jsonObject, callback);
    }

    /**
     * synchronized covers only the cache read and the start of requests. The token fetch and the
     * post finish on other threads after the lock is released.
     */
    public synchronized static void sendWithToken(final Context context, final JSONObject jsonObject, final ApiClient.StringCallback callback) {

        long lastDTTokenTime = 0l;
        String DingTalk_Token_Data = AppSettings.getString(context, "DingTalk_Token_Data", "");
        JSONObject saveTokenDataObj = JSON.parseObject(DingTalk_Token_Data);
        // When a saved object exists, the time and token come from it. Otherwise lastDTTokenTime
        // stays 0 and accessToken keeps its current static value.
        if (saveTokenDataObj != null) {
            lastDTTokenTime = saveTokenDataObj.getLong("lastDTTokenTime");
            accessToken = saveTokenDataObj.getString("access_token");
        }
        Toast.makeText(context, "DingTalk_Token=" + (TextUtils.isEmpty(accessToken) ? "" : "******"), Toast.LENGTH_LONG).show();
        if (callback != null) {
            callback.onStart();
        }
        // AccessToken为空或已超过100分钟时重新获取
        if (TextUtils.isEmpty(accessToken) || System.currentTimeMillis() - lastDTTokenTime >= 6000 * 1000) {
            DingTalkOaSender.requestToken(new ApiClient.StringCallback() {
                @Override
                public void onSuccess(String strResult, int strCode) {
                    try {
                        String onPostDingTalkOASuccessStr = "postDingTalkOA  obtainDingTalkAccessToken onSuccess strResult = " + strResult;
                        JSONObject jsonObj = JSON.parseObject(strResult);
                        // The whole response object is kept, so the saved JSON holds both
                        // access_token and lastDTTokenTime, the two keys the cache read above
                        // expects.
                        accessToken = jsonObj.getString("access_token");
                        if (TextUtils.isEmpty(accessToken)) {
                            callback.onFailure(strResult);
                            return;
                        }

                        //保存access_token
                        jsonObj.put("lastDTTokenTime", System.currentTimeMillis());
                        AppSettings.saveValue(context, "DingTalk_Token_Data", jsonObj.toJSONString());

                        // The post starts only after the new token is stored in the static field
                        // and in settings.
                        buildAndSendOa(jsonObject, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage() + "");
                    }
                }

                @Override
                public void onFailure(String strError) {
                    callback.onFailure(strError);
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            buildAndSendOa(jsonObject, callback);
        }
    }

    public static void buildAndSendOa(final JSONObject jsonObject, final ApiClient.StringCallback callback) {
        // 改用FormComponentValue传递数据,其中一个明细需要包含FormComponentValueVo
        List<FormComponentValueVo> formComponentVos = new ArrayList();
        JSONArray formValues = new JSONArray();
        FormComponentValueVo ddItemName = new FormComponentValueVo();
        // Joins project, bill number, source and amount on separate lines as the text of the first
        // form field.
        String ddItemNameValue = String.format("项目:%s\r\n单据号:%s\r\n来源:%s\n\r支出金额:%s", jsonObject.getString("xmtype"), jsonObject.getString("billno"), jsonObject.getString("comefrom"), jsonObject.getString("acccr"));
        ddItemName.name = "请款内容";
        ddItemName.value = ddItemNameValue;
        ddItemName.ext_value = "";
        formComponentVos.add(ddItemName);
        // An ordered JSONObject keeps insertion order, so it serializes as name, value, ext_value.
        JSONObject ddItemNameJson = new JSONObject(true);
        ddItemNameJson.put("name", "请款内容");
        ddItemNameJson.put("value", ddItemNameValue);
        ddItemNameJson.put("ext_value", "");
        FormComponentValueVo ddTypeName = new FormComponentValueVo();
        ddTypeName.name = "金额（元）";
        ddTypeName.value = jsonObject.getString("acccr");
        ddTypeName.ext_value = "";
        formComponentVos.add(ddTypeName);
        JSONObject ddTypeNameJson = new JSONObject(true);
        ddTypeNameJson.put("name", "金额（元）");
        ddTypeNameJson.put("value", jsonObject.getString("acccr"));
        ddTypeNameJson.put("ext_value", "");
        FormComponentValueVo ddNumber = new FormComponentValueVo();
        ddNumber.name = "摘要";
        ddNumber.value = jsonObject.getString("xmtype");
        ddNumber.ext_value = "";
        FormComponentValueVo ddXSClient = new FormComponentValueVo();
        ddXSClient.name = "去向";
        ddXSClient.value = "";
        ddXSClient.ext_value = "";
        FormComponentValueVo ddUserName = new FormComponentValueVo();
        ddUserName.name = "支出金额";
        ddUserName.value = jsonObject.getString("acccr");
        ddUserName.ext_value = "";

        // Row one of the detail table holds three fields: summary set to xmtype, an empty
        // destination, and the amount.
        JSONObject jsonObjectText1 = (JSONObject) JSON.toJSON(ddNumber);
        JSONObject jsonObjectText2 = (JSONObject) JSON.toJSON(ddXSClient);
        JSONObject jsonObjectText3 = (JSONObject) JSON.toJSON(ddUserName);

        // Each field is serialized with the SortField feature and the three are joined into one
        // bracketed row.
        String ddItemNameStr = String.format("[%s,%s,%s]", jsonObjectText1.toString(SerializerFeature.SortField), jsonObjectText2.toString(SerializerFeature.SortField), jsonObjectText3.toString(SerializerFeature.SortField));

        // Row two is the total row: summary set to the fixed total label, an empty destination,
        // and the same amount.
        ddItemName = new FormComponentValueVo();
        ddItemName.name = "摘要";
        ddItemName.value = "合计";
        ddItemName.ext_value = "";
        ddTypeName = new FormComponentValueVo();
        ddTypeName.name = "去向";
        ddTypeName.value = "";
        ddTypeName.ext_value = "";
        ddNumber = new FormComponentValueVo();
        ddNumber.name = "支出金额";
        ddNumber.value = jsonObject.getString("acccr");
        ddNumber.ext_value = "";

        jsonObjectText1 = (JSONObject) JSON.toJSON(ddItemName);
        jsonObjectText2 = (JSONObject) JSON.toJSON(ddTypeName);
        jsonObjectText3 = (JSONObject) JSON.toJSON(ddNumber);
        String ddItemName4 = jsonObjectText1.toString(SerializerFeature.SortField);
        String ddItemName4Log = "BuildAndSendDataToDingTalkOA jsonObject SortField ddItemName4 = " + ddItemName4;
        String ddTotalStr = String.format("[%s,%s,%s]", jsonObjectText1.toString(SerializerFeature.SortField), jsonObjectText2.toString(SerializerFeature.SortField), jsonObjectText3.toString(SerializerFeature.SortField));

        FormComponentValueVo formComponentVo = new FormComponentValueVo();
        formComponentVo.name = "明细";
        // The detail value is a string, not nested JSON, of the form "[[f1,f2,f3],[t1,t2,t3]]"
        // holding both rows.
        formComponentVo.value = String.format("[%s,%s]", ddItemNameStr, ddTotalStr);
        formComponentVo.ext_value = "";
        formComponentVos.add(formComponentVo);
        JSONObject formComponentVoJson = new JSONObject(true);
        formComponentVoJson.put("name", "明细");
        formComponentVoJson.put("value", String.format("[%s,%s]", ddItemNameStr, ddTotalStr));
        formComponentVoJson.put("ext_value", "");

        String ddFormJson = "ddFormJson = " + ddItemNameJson.toJSONString();
        // Three entries are sent in this order: the content text, the amount, and the detail
        // table.
        formValues.add(ddItemNameJson);
        formValues.add(ddTypeNameJson);
        formValues.add(formComponentVoJson);
        String sendDDContentJsonStr = "BuildAndSendDataToDingTalkOA sendDDContentJson = " + formComponentVoJson.toJSONString();

        String timestamp = System.currentTimeMillis() + "";
        // Cuts milliseconds to seconds by dropping the last three digits. For example,
        // "1234567890123" becomes "1234567890", while a string of ten or fewer digits is left as
        // is.
        if (timestamp.length() > 10) {
            timestamp = timestamp.substring(0, timestamp.length() - 3);
        }
        JSONObject sendDataJson = new JSONObject(true);
        sendDataJson.put("agent_id", AppSettings.getInstance().argConfig.getDdagentid());
        sendDataJson.put("process_code", AppSettings.getInstance().argConfig.getDdqkprocesscode());
        sendDataJson.put("originator_user_id", AppSettings.getInstance().getCurrentUser().getDduserid());
        sendDataJson.put("dept_id", 0); //默认0
        // fastjson leaves out null values unless WriteMapNullValue is set, so these three keys are
        // absent from ParamJson.
        sendDataJson.put("approvers", null);
        sendDataJson.put("cc_list", null);
        sendDataJson.put("cc_position", null);
        sendDataJson.put("form_component_values", formValues);

        String ParamJson = sendDataJson.toJSONString();
        //签名验证
        JSONObject mainSignJson = new JSONObject(true);
        mainSignJson.put("tmsCode", AppSettings.getInstance().companyId);
        mainSignJson.put("methodName", "SEND_OA_FLOW_URL");
        mainSignJson.put("paramJson", ParamJson);
        mainSignJson.put("urlParamStr", accessToken);
        mainSignJson.put("source", "APP");
        mainSignJson.put("timeData", timestamp);
        mainSignJson.put("httpMethod", "POST");

        String sign = "";
        // The signed text is company-method-params+token-source-time, with a plus sign rather than
        // a dash between the params and the token. It must match the fields put in mainSignJson.
        String decryptString = String.format("%s-%s-%s+%s-%s-%s", AppSettings.getInstance().companyId, "SEND_OA_FLOW_URL", ParamJson, accessToken, "APP", timestamp);
        try {
            String decryptStringLog = "BuildAndSendDataToDingTalkOA decryptString = " + decryptString;
            // If encryption or hashing throws, sign stays empty and the request is still sent.
            sign = HashUtil.md5Upper(HashUtil.replaceBlank(CryptoUtils.encrypt(decryptString, encryptKey, encryptKey)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mainSignJson.put("sign", sign);
        // The whole signed object goes through the same replaceBlank step as the signature input
        // and is sent as the single form field Content.
        decryptString = HashUtil.replaceBlank(mainSignJson.toJSONString());

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("Content", decryptString);

        final String postUrl = "https://oa-gateway.example/Controllers/DDOuterHelper.ashx";
        String msgStr = "BuildAndSendDataToDingTalkOA postUrl = " + postUrl + " , Content = " + decryptString;
        Request request = new Request.Builder().url(postUrl).post(builder.build()).build();

        // The request uses the app's shared OkHttp client. OkHttp calls the callbacks below on a
        // background thread, not the main thread.
        Call call = AppSettings.getInstance().getHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    String errorMsg = e.getMessage();
                    // Messages that point to connection problems get a hint appended that asks the
                    // user to check the network.
                    if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed to connect to") || errorMsg.contains("Connection timed out") || errorMsg.contains("Unable to resolve host")) {
                        errorMsg += "连接网络服务器超时，请检查网络是否畅通...";
                    }
                    callback.onFailure(errorMsg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody rb = response.body();
                        String responseStr = rb.string();
                        JSONObject jsonObj = JSON.parseObject(responseStr);
                        // Success needs state equal to TRUE in any letter case, plus an errMsg
                        // object whose errcode is "0". The caller then gets that object as the
                        // result with code 0.
                        if (TextUtils.equals("TRUE", jsonObj.getString("state").toUpperCase())) {
                            JSONObject errMsgJson = jsonObj.getJSONObject("errMsg");
                            if (errMsgJson != null && TextUtils.equals("0".toUpperCase(), errMsgJson.getString("errcode"))) {
                                callback.onSuccess(errMsgJson.toJSONString(), 0);
                            } else {
                                String moMsg = "";
                                if (!TextUtils.isEmpty(jsonObj.getString("errMsg"))) {
                                    moMsg = jsonObj.getString("errMsg");
                                }
                                String process_instance_id = "";
                                // The process_instance_id note is added only when the id is
                                // missing or errMsg is not an object.
                                if (errMsgJson == null || TextUtils.isEmpty(errMsgJson.getString("process_instance_id"))) {
                                    process_instance_id = "process_instance_id为空";
                                }
                                String errorMsg = String.format("推送钉钉[%s-%s]-保存结果:%s %s,保存失败!", jsonObject.getString("applyType"), jsonObject.getString("billno"), process_instance_id, moMsg);
                                callback.onFailure(errorMsg);
                            }
                        } else {
                            String moMsg = "";
                            if (!TextUtils.isEmpty(jsonObj.getString("errMsg"))) {
                                moMsg = jsonObj.getString("errMsg");
                            }
                            String errorMsg = String.format("推送钉钉[%s-%s]-保存结果:%s,保存失败!", jsonObject.getString("applyType"), jsonObject.getString("billno"), moMsg);
                            callback.onFailure(errorMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage() + "");
                    }
                } else {
                    // Non-2xx responses are closed here. On the success path, reading string()
                    // consumes and closes the body.
                    response.close();
                    callback.onFailure(String.format("网络请求失败,请重新尝试连接(%s)...", response.code()));
                }
            }
        });
    }
}
