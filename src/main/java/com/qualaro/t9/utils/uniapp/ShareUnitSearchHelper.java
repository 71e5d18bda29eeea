package com.qualaro.t9.utils.uniapp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.ServiceRequest2;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The uni-app "quickSearchShareUnit" call: the quick waybill search (QSP_QUICKSERARCH_APP_V3) for
 * the "unit" it is given. The callback gets code "1" and the rows as "data", or code "-1" and the
 * failure text as "msg".
 */
public class ShareUnitSearchHelper {
    public static void quickSearch(JSONObject options, Context context, final UniJSCallback callback) {
        ServiceRequest2 request = new ServiceRequest2("QSP_QUICKSERARCH_APP_V3");
        request.putParam("unit", options.getString("unit"));
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, int statusCode) {
                JSONObject jb = new JSONObject();
                jb.put("code", "1");
                jb.put("data", result);
                if (callback != null) {
                    callback.invoke(jb);
                }
            }

            @Override
            public void onFailure(String result) {
                JSONObject jb = new JSONObject();
                jb.put("code", "-1");
                jb.put("msg", result);
                if (callback != null) {
                    callback.invoke(jb);
                }
            }
        });
    }
}
