/*
 * Forwards SMS and dispatch requests from the UniApp side to the backend through ApiClient.
 * sendSmsForListData and sendRecordDetails both post the procedure QSP_GET_SMS_UNIT_APP_V3 with
 * the units in "unit_1". They parse the reply into GlobalBean rows and hand the rows to
 * UniSmsSender, choosing 发货人 or 收货人 from a request flag. pushDispatchMessage posts a work command
 * instead and only logs the reply. Every result is handled inside the StringCallback given to
 * ApiClient, and the class keeps no state.
 */
package com.qualaro.t9.utils.uniapp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.ServiceRequest2;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.text.ParseException;
import java.util.List;

/**
 * UniApp 短信发送处理器
 *
 * <p>只做参数拼装和转发：
 * <ul>
 * <li>{@code sendSmsForListData}：按运单列表查询联系人后发送通知</li>
 * <li>{@code sendRecordDetails}：发车、到货、送货记录明细等场景，<br>
 *   查询运单联系人后调用 {@link UniSmsSender} 发送通知</li>
 * <li>{@code pushDispatchMessage}：调用接口推送送货上门消息</li>
 * </ul>
 *
 * @see UniSmsSender
 */
public class SmsDispatcher {
    /**
     * Each row must be an object. Units are joined as "A1@B2@", and a row without "unit" adds
     * "null@" because concatenation renders null as "null".
     */
    public static void sendSmsForListData(JSONObject params, Context context, UniJSCallback resultLog) {
        String listData = params.getString("listData");
        JSONArray list = JSON.parseArray(listData);
        String msgStr = "";
        for (int i = 0; i < list.size(); i++) {
            JSONObject tb = (JSONObject) list.get(i);
            msgStr += tb.getString("unit") + "@";
        }
        String titleName = params.getString("titleName");
        String chauffer = params.getString("chauffer");
        String chauffermb = params.getString("chauffermb");
        String vehicleno = params.getString("vehicleno");
        // sendType is captured for the callback and compared only after the reply arrives. A null
        // sendType throws there and is caught, so no SMS is sent.
        String sendType = params.getString("sendType");
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SMS_UNIT_APP_V3");
        request.putParam("unit_1", msgStr);
        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int returnCode) {
                try {
                    List<GlobalBean> tbSignHelps = JSON.parseArray(result, GlobalBean.class);
                    if (tbSignHelps != null && tbSignHelps.size() > 0) {
                        // "1" selects 发货人 and any other value selects 收货人. The sender here is
                        // built with the context only, without resultLog.
                        if (sendType.equals("1"))
                            new UniSmsSender(context).sendArrivalNotice(tbSignHelps, vehicleno, chauffer, chauffermb, UniSmsSender.PartyType.发货人);
                        else
                            new UniSmsSender(context).sendArrivalNotice(tbSignHelps, vehicleno, chauffer, chauffermb, UniSmsSender.PartyType.收货人);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Sends the SMS for a single unit. "dataModel" must be a JSON object, because chauffer,
     * chauffermb and vehicleno are read from it before the request is posted.
     */
    public static void sendRecordDetails(JSONObject params, Context context, UniJSCallback resultLog) {
        String unit = params.getString("unit");                       // 运单号
        String man = params.getString("man");                        // 用于判断发货人  收货人
        String titleName = params.getString("titleName");
        String dataModel = params.getString("dataModel");
        JSONObject dataObject = JSON.parseObject(dataModel);
        String chauffer = dataObject.getString("chauffer");
        String chauffermb = dataObject.getString("chauffermb");
        String vehicleno = dataObject.getString("vehicleno");
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SMS_UNIT_APP_V3");
        request.putParam("unit_1", unit);
        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int returnCode) {
                try {
                    List<GlobalBean> tbSignHelps = JSON.parseArray(result, GlobalBean.class);
                    // An empty or null reply ends the call without any message to resultLog.
                    if (tbSignHelps == null || tbSignHelps.size() == 0) return;
                    // sendLoadingComplete takes chauffer, chauffermb, vehicleno in that order,
                    // while sendArrivalNotice and sendDeliveryComplete take vehicleno first. Keep
                    // the order when editing these calls. A man value of "shipper" selects 发货人 and
                    // any other value selects 收货人.
                    if (titleName.equals("发车记录明细")) {
                        if (man.equals("shipper"))
                            new UniSmsSender(context, resultLog).sendLoadingComplete(tbSignHelps, chauffer, chauffermb, vehicleno, UniSmsSender.PartyType.发货人);
                        else
                            new UniSmsSender(context, resultLog).sendLoadingComplete(tbSignHelps, chauffer, chauffermb, vehicleno, UniSmsSender.PartyType.收货人);
                    } else if (titleName.equals("到货记录明细")) {
                        if (man.equals("shipper"))
                            new UniSmsSender(context, resultLog).sendArrivalNotice(tbSignHelps, vehicleno, chauffer, chauffermb, UniSmsSender.PartyType.发货人);
                        else
                            new UniSmsSender(context, resultLog).sendArrivalNotice(tbSignHelps, vehicleno, chauffer, chauffermb, UniSmsSender.PartyType.收货人);
                    } else if (titleName.equals("送货记录明细")) {
                        // sendDeliveryComplete declares ParseException, so it is caught right
                        // here. Other exceptions reach the outer catch.
                        if (man.equals("shipper"))
                            try {
                                new UniSmsSender(context, resultLog).sendDeliveryComplete(tbSignHelps, vehicleno, chauffer, chauffermb, UniSmsSender.PartyType.发货人);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        else
                            try {
                                new UniSmsSender(context, resultLog).sendDeliveryComplete(tbSignHelps, vehicleno, chauffer, chauffermb, UniSmsSender.PartyType.收货人);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                    } else if (titleName.equals("配载发车")) {
                        // For "配载发车" only "shipper" sends anything; any other man value sends
                        // nothing.
                        if (man.equals("shipper"))
                            new UniSmsSender(context, resultLog).sendLoadingComplete(tbSignHelps, chauffer, chauffermb, vehicleno, UniSmsSender.PartyType.发货人);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Request failures are reported through a new UniSmsSender bound to resultLog.
                // Failures in sendSmsForListData are not reported this way.
                new UniSmsSender(context, resultLog).reportError(errorMsg);
            }

            @Override
            public void onStart() {

            }
        });

    }


    /**
     * Posts inonevehicleflag, the current time from DateUtils2.now(), chauffer and "pustType" as
     * given. The reply is only logged, and resultLog is never invoked.
     */
    public static void pushDispatchMessage(JSONObject params, Context context, UniJSCallback resultLog) {
        String inonevehicleflag = params.getString("inonevehicleflag");
        String chauffer = params.getString("chauffer");
        String pustType = params.getString("pustType");
        ApiClient apiClient = new ApiClient();
        apiClient.postWorkCommand(inonevehicleflag, DateUtils2.now(), chauffer, pustType, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int returnCode) {
                AppLog.debug("送货上门消息推送", result);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onStart() {

            }
        });
    }


}
