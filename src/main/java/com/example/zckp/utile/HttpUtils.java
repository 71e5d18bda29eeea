/*
 * Sends encoded requests to the ManYunBao endpoint through OkHttp and turns every outcome into a
 * callback. POST_ManYunBao resolves the endpoint URL on first use, calls onStart, then enqueues
 * the call. A reply whose decoded code is "10000" goes to onSuccess; every other outcome reaches
 * onFailure as a JSON string with a msg field or the server's own fields. Callbacks run on
 * OkHttp's worker thread, so UI callers must hand results to the main thread themselves.
 */
package com.example.zckp.utile;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    public interface HttpCallBcak extends BaseHttpCallBcak {
        void onSuccess(String response, int id);
    }

    public interface WT_HttpCallBcak {
        void onStart();

        void onSuccess(JSONObject response, int id);

        void onFailure(String response);
    }

    public interface ResponseCallback {
        void onStart();

        void onResponse(Response response, int id) throws IOException;

        void onFailure(Call call, IOException e);
    }


    /**
     * Takes the body from helper.ToXML and delegates to the overload below.
     */
    public synchronized boolean POST_ManYunBao(XMLHelper_ManYunBao helper, int id, final HttpCallBcak callback) {
        String proc = helper.getProc();
        RequestBody body = helper.ToXML();
        return POST_ManYunBao(proc, body, id, callback);
    }

    /**
     * synchronized only covers building and enqueueing; the request itself runs asynchronously,
     * and true is returned as soon as it is queued.
     */
    public synchronized boolean POST_ManYunBao(String proc, RequestBody requestBody, final int id, final HttpCallBcak callback) {

        // The endpoint is resolved from CustomID and the settings override only while it is empty,
        // so a later CustomID change needs InitManYunBaoURL called again.
        if (TextUtils.isEmpty(ManYunBaoConstValues.ManYunBao_MainURL)) {
            ManYunBaoConstValues.InitManYunBaoURL();
        }
        Request.Builder builder = new Request.Builder()
                .url(ManYunBaoConstValues.ManYunBao_MainURL)
                .addHeader("Connection", "close")
                .post(requestBody);

        Request request = builder.build();
        // A new client, with its own dispatcher and connection pool, is built for each call.
        Call call = getUnsafeOkHttpClient().newCall(request);
        try {
            // Decoding errors are only printed and do not stop the request.
            String postXml = URLDecoder.decode(bodyToString(request), "utf-8");
            String url = "POST_ManYunBao url = " + ManYunBaoConstValues.ManYunBao_MainURL + ", postXml = " + postXml;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onStart runs synchronously on the caller's thread before the call is queued.
        if (callback != null)
            callback.onStart();
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    String message = e.getMessage();
                    JSONObject jsonObject = new JSONObject();
                    // A null or empty message, or one of the listed connection, timeout and DNS
                    // failures, becomes one fixed network-timeout text; other errors keep their
                    // text behind a CODE:001 prefix.
                    if (TextUtils.isEmpty(message) || message.contains("failed to connect to") || message.contains("Connection timed out") || message.contains("Unable to resolve host")) {
                        message = "连接网络服务器超时，请检查网络是否畅通...";
                    } else {
                        message = "CODE:001—>" + message;
                    }
                    jsonObject.put("msg", message);
                    callback.onFailure(jsonObject.toJSONString());
                }

            }

            public void onResponse(Call call, Response response) {
                // Non-2xx responses are closed without reading the body and reported with the HTTP
                // status in msg, e.g. a 502 appears inside the parentheses of the message.
                if (!response.isSuccessful()) {
                    response.close();
                    JSONObject jsonObject = null;
                    if (callback != null) {
                        jsonObject = new JSONObject();
                        jsonObject.put("msg", String.format("网络请求失败,请重新尝试连接(%s)...", response.code()));
                        callback.onFailure(jsonObject.toJSONString());
                    }
                } else {
                    try {
                        String body = response.body().string();
                        // getReslt returns null for an empty or undecodable body; the next line
                        // then throws, and the catch below reports it as a server exception.
                        JSONObject resultJson = KaiPiaoUtils.getReslt(body);
                        String resultMsg = "POST_ManYunBao onResponse resultJson = " + resultJson.toJSONString();
                        // Only code "10000" counts as success; any other code hands the whole
                        // decoded object to onFailure.
                        if (TextUtils.equals("10000", resultJson.getString("code"))) {
                            String result = resultJson.getString("result");
                            if (!resultJson.containsKey("wornmsg")) {
                                resultJson.put("wornmsg", resultJson.getString("msg"));
                            }
                            if (!TextUtils.isEmpty(result)) {
                                // A result containing "Table" is copied into dsData and any other
                                // non-empty result into dtData; keys already present in the reply
                                // are left untouched.
                                if (result.contains("Table")) {
                                    if (!resultJson.containsKey("dsData")) {
                                        resultJson.put("dsData", result);
                                    }
                                } else {
                                    if (!resultJson.containsKey("dtData")) {
                                        resultJson.put("dtData", result);
                                    }
                                }
                            }
                            String s = resultJson.toJSONString();
                            if (callback != null) {
                                // Only an object implementing HttpCallBcakNew as well as
                                // HttpCallBcak reaches this branch and gets the JSONObject itself
                                // instead of its string form.
                                if (callback instanceof HttpCallBcakNew) {
                                    HttpCallBcakNew callBcakNew = (HttpCallBcakNew) callback;
                                    callBcakNew.onSuccess(resultJson, id);
                                } else {
                                    callback.onSuccess(s, id);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(resultJson.toJSONString());
                            }
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            JSONObject json = new JSONObject();
                            json.put("msg", "服务器异常：" + e.getMessage());
                            callback.onFailure(json.toJSONString());
                        }
                    }
                }

            }
        });
        return true;
    }


    /**
     * Serialises the body into a buffer and reads it back as UTF-8 text; an IOException yields the
     * literal "error".
     */
    private static String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "error";
        }
    }


    /**
     * @methodDesc: 获取设置了超时时间的 OkHttpClient
     */
    private static OkHttpClient getUnsafeOkHttpClient() {
        // Connect timeout 60 s and read timeout 90 s; the dispatcher allows 256 concurrent
        // requests overall and 10 per host.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间 单位:秒
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .build();
        OkHttpClient client = builder.build();
        client.dispatcher().setMaxRequests(256);
        client.dispatcher().setMaxRequestsPerHost(10);
        return client;
    }

    /**
     * Receives the parsed JSONObject instead of a string; POST_ManYunBao uses it only when the
     * callback also implements HttpCallBcak.
     */
    public interface HttpCallBcakNew extends BaseHttpCallBcak {
        void onSuccess(JSONObject response, int id);
    }

    public interface BaseHttpCallBcak {
        void onStart();

        void onFailure(String response);
    }
}
