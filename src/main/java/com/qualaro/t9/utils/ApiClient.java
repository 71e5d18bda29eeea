/*
 * Every public method builds an OkHttp request and either queues it through enqueue or runs it
 * blocking through call. The request is the pars form, a form map, a raw body, a GET or a
 * multipart upload. Both paths end in read or failure, which turn the reply into a Result; queued
 * calls then hand it to deliver, which picks the callback method by the callback's type. The
 * envelope flag decides whether read parses the result/table envelope or passes the body on raw.
 * Shared state lives in AppSettings: the URLs, the HTTP client and the token that read refreshes.
 */
package com.qualaro.t9.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. A request's JSON goes as the form field "pars" to a URL held by
 * AppSettings, and the reply envelope is read the way HttpPostTask reads it: result 0 hands over
 * "table" (or the whole JSON to a JsonCallback) and keeps a new token, 101 means the login
 * expired, anything else is an error whose text is "msg". onStart runs on the caller's thread
 * before the request; onSuccess and onFailure run on the worker thread. An instance keeps no
 * per-request state, so one instance may serve many requests at once.
 */
public class ApiClient {

    /**
     * A callback that is only a BaseCallback gets onStart and onFailure but never a success call,
     * because deliver looks for onSuccess only on Callback and JsonCallback.
     */
    public interface BaseCallback {
        void onStart();

        void onFailure(String error);
    }

    public interface Callback extends BaseCallback {
        /**
         * result is "table" for envelope calls and the raw body otherwise; code is the tag the
         * request was made with, not the HTTP status.
         */
        void onSuccess(String result, int code);
    }

    public interface RequestCallback extends Callback {
    }

    public interface StringCallback extends RequestCallback {
    }

    /**
     * Every method is empty, so a subclass overrides only what it needs, and failures are dropped
     * unless onFailure is overridden.
     */
    public abstract static class StringCallbackAdapter implements StringCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(String error) {
        }

        @Override
        public void onSuccess(String result, int code) {
        }
    }

    /** Shows the wait dialog while the request runs, and a failure as an error. */
    public abstract static class DialogCallback implements StringCallback {
        private final MessageHelper messageHelper;

        public DialogCallback(MessageHelper messageHelper) {
            this.messageHelper = messageHelper;
        }

        /**
         * Runs on the caller's thread, before the request is queued.
         */
        @Override
        public void onStart() {
            messageHelper.showDialog();
        }

        /**
         * Runs on the OkHttp worker thread. The dialog is dismissed here only on failure, so a
         * subclass's onSuccess must dismiss it itself.
         */
        @Override
        public void onFailure(String error) {
            messageHelper.dismissDialog();
            messageHelper.showError(error);
        }
    }

    /**
     * deliver checks this before Callback, so it wins for a class that implements both. Envelope
     * calls hand it the whole reply object; raw calls hand it the body parsed as JSON, and a body
     * that is not JSON becomes a failure.
     */
    public interface JsonCallback extends BaseCallback {
        void onSuccess(JSONObject result, int code);
    }

    public interface JsonResultCallback extends JsonCallback {
    }

    /**
     * Used only by fetchWithCallback, which never closes the Response, so onResponse owns it.
     * Neither envelope reading nor error mapping is applied.
     */
    public interface RawCallback {
        void onStart();

        void onFailure(Call call, IOException e);

        void onResponse(Response response, int code) throws IOException;
    }

    /**
     * failure shows this in place of the exception text when the message is empty or names a
     * connect, timeout or host-lookup error.
     */
    private static final String TIMEOUT_TEXT = "连接网络服务器超时，请检查网络是否畅通...";
    /**
     * Content type of raw bodies, which are sent exactly as given, with no form encoding done
     * here.
     */
    private static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Called from the worker thread when the server answers 101 (or "未传用户！"): shows the
     * server's text and goes back to the login screen on the main thread.
     */
    public static void handleLoginExpired(final String msg) {
        // Posted to the main looper because read calls this on an OkHttp worker or, for blocking
        // calls, on the caller's thread, while the toast and the return to login need the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An empty msg or no current activity skips the toast, but the app still goes back
                // to login.
                if (!TextUtils.isEmpty(msg) && BaseActivity.currentActivity != null) {
                    Toast.makeText(BaseActivity.currentActivity, msg, Toast.LENGTH_LONG).show();
                }
                ActivityManager2.getInstance().backToLogin();
            }
        });
    }

    // ---- the main API: ServiceRequest2 JSON as "pars", "table" to the callback ----

    public void postParsWithCode(String json, int tag, BaseCallback callback) {
        enqueue(parsRequest(AppSettings.appApiUrl, json), tag, true, callback);
    }

    public void postRequest(ServiceRequest2 request, BaseCallback callback) {
        postParsWithCode(request.buildJson(), 0, callback);
    }

    /**
     * This and the other ServiceRequest2 aliases (sendRequest, send, execute, request, post,
     * postWithCallback) end in postRequest with tag 0; the String forms end in postParsWithCode.
     */
    public void postRequestWithCallback(ServiceRequest2 request, BaseCallback callback) {
        postRequest(request, callback);
    }

    public void sendRequest(ServiceRequest2 request, BaseCallback callback) {
        postRequest(request, callback);
    }

    public void sendRequest(String json, BaseCallback callback) {
        postParsWithCode(json, 0, callback);
    }

    public void sendRequest(String json, int tag, BaseCallback callback) {
        postParsWithCode(json, tag, callback);
    }

    public void send(ServiceRequest2 request, BaseCallback callback) {
        postRequest(request, callback);
    }

    public void send(String json, int tag, BaseCallback callback) {
        postParsWithCode(json, tag, callback);
    }

    public void execute(ServiceRequest2 request, BaseCallback callback) {
        postRequest(request, callback);
    }

    public void request(ServiceRequest2 request, BaseCallback callback) {
        postRequest(request, callback);
    }

    public void post(ServiceRequest2 request, BaseCallback callback) {
        postRequest(request, callback);
    }

    public void post(String json, BaseCallback callback) {
        postParsWithCode(json, 0, callback);
    }

    public void post(String json, int tag, BaseCallback callback) {
        postParsWithCode(json, tag, callback);
    }

    public void postJson(String json, int tag, BaseCallback callback) {
        postParsWithCode(json, tag, callback);
    }

    public void postWithCallback(ServiceRequest2 request, BaseCallback callback) {
        postRequest(request, callback);
    }

    /** Despite the name it does not block: callers call it from the UI thread. */
    public void requestSync(ServiceRequest2 request, BaseCallback callback) {
        postRequest(request, callback);
    }

    /** Blocking: returns "table" on success, otherwise the error text. */
    public String requestSync(ServiceRequest2 request) {
        // Blocks the calling thread, so it must run off the main thread; a 101 reply still sends
        // the app back to login.
        Result r = call(parsRequest(AppSettings.appApiUrl, request.buildJson()), true, false);
        return r.text;
    }

    public String postParsSync(ServiceRequest2 request) {
        return requestSync(request);
    }

    /** The whole JSON reply goes to the (JsonResult)Callback. */
    public void postJsonApi(String json, int tag, BaseCallback callback) {
        // What arrives depends on the callback's type, not on this method: a plain Callback still
        // gets only "table".
        postParsWithCode(json, tag, callback);
    }

    public void postJsonWithCallback(String json, int tag, BaseCallback callback) {
        postParsWithCode(json, tag, callback);
    }

    /** The older request form (method + one object per parameter); the callback gets the whole JSON. */
    public void postApiRequest(ServiceRequest request, int tag, BaseCallback callback) {
        postParsWithCode(request.toJsonString(), tag, callback);
    }

    /**
     * Example: callApi("[\"a\",1]", "GetX", 3, cb) posts
     * {"method":"GetX","pars":["a",1],"qtype":"0"} as the pars field, and onSuccess gets code 3.
     * Text that fails to parse as a JSON array throws here on the caller's thread, before onStart
     * runs.
     */
    public void callApi(String paramsJsonArray, String apiMethod, int tag, BaseCallback callback) {
        JSONObject o = new JSONObject();
        o.put("method", apiMethod);
        o.put("pars", JSON.parseArray(paramsJsonArray));
        o.put("qtype", "0");
        postParsWithCode(o.toJSONString(), tag, callback);
    }

    // ---- the app's own service (version, page log, opinions, device info) ----

    /** A ready request JSON is posted as is; a (category, text) pair is sent as an opinion. */
    public void postParsToAppUrl(String parsOrCategory, String methodOrContent, BaseCallback callback) {
        // A trimmed value starting with "{" counts as a request JSON, e.g. "{\"method\":\"X\"}";
        // anything else, null included, is taken as the category of an opinion.
        if (parsOrCategory != null && parsOrCategory.trim().startsWith("{")) {
            enqueue(parsRequest(appFileUrl(), parsOrCategory), 0, true, callback);
        } else {
            submitOpinion(parsOrCategory, methodOrContent, callback);
        }
    }

    public void submitOpinion(String category, String content, BaseCallback callback) {
        ServiceRequest2 request = new ServiceRequest2("Opinion", "Opinion");
        request.putParam("title", category);
        request.putParam("content", content);
        request.putParam("tmscode", AppSettings.companyId);
        // Sent to the app file URL under the envelope rules, not to the main API URL.
        enqueue(parsRequest(appFileUrl(), request.buildJson()), 0, true, callback);
    }

    public void reportError(String category, String content, BaseCallback callback) {
        submitOpinion(category, content, callback);
    }

    public void reportIssue(String category, String content, BaseCallback callback) {
        submitOpinion(category, content, callback);
    }

    public void reportLog(String category, String content, BaseCallback callback) {
        submitOpinion(category, content, callback);
    }

    public void reportDeviceInfo(String type, String name, String address, String deviceId) {
        ServiceRequest2 request = new ServiceRequest2("DeviceInfo", "DeviceInfo");
        request.putParam("type", type);
        request.putParam("name", name);
        request.putParam("address", address);
        request.putParam("deviceid", deviceId);
        request.putParam("tmscode", AppSettings.companyId);
        // With no callback, deliver returns at once, so the reply and any error are dropped; a 101
        // reply still triggers the return to login.
        enqueue(parsRequest(appFileUrl(), request.buildJson()), 0, true, null);
    }

    /** Pushes a work command (dispatch, loading, delivery) to the driver's mobile. */
    public void postWorkCommand(String flag, String time, String mobile, String type, BaseCallback callback) {
        ServiceRequest2 request = new ServiceRequest2("WorkCommand", "WorkCommand");
        request.putParam("flag", flag);
        request.putParam("time", time);
        request.putParam("mobile", mobile);
        request.putParam("type", type);
        // Unlike the other requests in this section, it goes to the main API URL through
        // postParsWithCode.
        postParsWithCode(request.buildJson(), 0, callback);
    }

    /** Help and feedback: the raw reply (empty or {"state":true}) goes to the callback. */
    public void postWithUsername(String content, BaseCallback callback) {
        HashMap<String, String> form = new HashMap<>();
        // Needs a logged-in user, since getCurrentUser() is dereferenced directly.
        form.put("username", AppSettings.getInstance().getCurrentUser().getUsername());
        form.put("tmscode", AppSettings.companyId);
        form.put("content", content);
        postForm(AppSettings.feedbackUrl, form, 0, callback);
    }

    /** The vehicle's last position: the raw reply {"result":true,"Msg":"","Data":"[...]"}. */
    public void fetchVehiclePoint(String companyId, String vehicleNo, BaseCallback callback) {
        HashMap<String, String> form = new HashMap<>();
        form.put("companyid", companyId);
        form.put("vehicleno", vehicleNo);
        // Sent as a form without the envelope, so the callback gets the body as text.
        postForm(AppSettings.vehiclePointUrl, form, 0, callback);
    }

    // ---- raw calls: the body as the server sent it ----

    public void postRawBody(String body, String url, BaseCallback callback) {
        // envelope false: the body reaches the callback unchanged, or parsed for a JsonCallback.
        enqueue(rawBodyRequest(url, body), 0, false, callback);
    }

    public void postAsync(String body, String url, BaseCallback callback) {
        postRawBody(body, url, callback);
    }

    public String post(String body, String url) {
        // Blocking; returns the body on success, otherwise the error text from read or failure.
        return call(rawBodyRequest(url, body), false, false).text;
    }

    public String postRawSync(String body, String url) {
        return post(body, url);
    }

    public void postForm(String url, HashMap<String, String> form, int tag, BaseCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // A null value is sent as an empty string; the field order follows the HashMap's
            // iteration order.
            builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // Connection: close asks the server to close the connection after the reply, so it is not
        // kept for reuse.
        enqueue(new Request.Builder().url(url).addHeader("Connection", "close").post(builder.build()).build(),
                tag, false, callback);
    }

    public void getWithCallback(String url, int tag, BaseCallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), tag, false, callback);
    }

    /** The response itself goes to the callback on the worker thread. */
    public void fetchWithCallback(String url, final int tag, final RawCallback callback) {
        // onStart runs here on the caller's thread. Nothing passes through read or deliver, so
        // failures keep OkHttp's own exception.
        callback.onStart();
        AppSettings.getInstance().getHttpClient().newCall(new Request.Builder().url(url).get().build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onFailure(call, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        callback.onResponse(response, tag);
                    }
                });
    }

    // ---- uploads: the raw reply {"result":0,"msg":"<path>","msg1":"<thumbnail>"} ----

    public String uploadImage(String localPath) {
        return call(uploadRequest(Arrays.asList(localPath)), false, false).text;
    }

    public void uploadImageAsync(String localPath, BaseCallback callback) {
        enqueue(uploadRequest(Arrays.asList(localPath)), 0, false, callback);
    }

    public void uploadImages(ArrayList<String> localPaths, BaseCallback callback) {
        enqueue(uploadRequest(localPaths), 0, false, callback);
    }

    public void uploadFile(String localPath, int tag, BaseCallback callback) {
        enqueue(uploadRequest(Arrays.asList(localPath)), tag, false, callback);
    }

    // ---- transport ----

    private static Request parsRequest(String url, String json) {
        // An empty url, whichever was asked for, is replaced by appApiUrl after initServerUrls has
        // run.
        if (TextUtils.isEmpty(url)) {
            AppSettings.initServerUrls();
            url = AppSettings.appApiUrl;
        }
        // The whole JSON travels as one form field, which FormBody URL-encodes.
        RequestBody body = new FormBody.Builder().add("pars", json).build();
        return new Request.Builder().url(url).addHeader("Connection", "close").post(body).build();
    }

    private static String appFileUrl() {
        if (TextUtils.isEmpty(AppSettings.appFileApiUrl)) {
            AppSettings.initServerUrls();
        }
        return AppSettings.appFileApiUrl;
    }

    private static Request rawBodyRequest(String url, String body) {
        return new Request.Builder().url(url).addHeader("Connection", "close")
                .post(RequestBody.create(FORM_TYPE, body)).build();
    }

    private static Request uploadRequest(List<String> localPaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : localPaths) {
            File file = new File(path);
            // Each file becomes its own part named "file". OkHttp reads the file only while
            // sending, so a missing file surfaces through onFailure as an IOException.
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        // tmscode comes after the file parts. Uploads carry no Connection: close header and are
        // read without the envelope.
        builder.addFormDataPart("tmscode", AppSettings.companyId);
        return new Request.Builder().url(AppSettings.fileUploadUrl).post(builder.build()).build();
    }

    /** What a finished call gives: the text for the callback (or the error) and the parsed JSON. */
    private static class Result {
        /**
         * True only when the callback should get onSuccess.
         */
        boolean success;
        String text;
        JSONObject json;
    }

    private void enqueue(final Request request, final int tag, final boolean envelope, final BaseCallback callback) {
        if (callback != null) {
            // Runs on the caller's thread before the call is queued; onSuccess and onFailure later
            // run on an OkHttp thread.
            callback.onStart();
        }
        // The callback's type decides whether the body is parsed as JSON, so raw calls with a
        // JsonCallback get the parsed body.
        final boolean wholeJson = callback instanceof JsonCallback;
        AppSettings.getInstance().getHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(failure(e), tag, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                deliver(read(response, envelope, wholeJson), tag, callback);
            }
        });
    }

    private static void deliver(Result r, int tag, BaseCallback callback) {
        if (callback == null) {
            return;
        }
        // A failure goes to onFailure whatever the callback's type; a success then goes to the
        // JsonCallback form first.
        if (!r.success) {
            callback.onFailure(r.text);
        } else if (callback instanceof JsonCallback) {
            ((JsonCallback) callback).onSuccess(r.json, tag);
        } else if (callback instanceof Callback) {
            ((Callback) callback).onSuccess(r.text, tag);
        }
    }

    /**
     * Blocking counterpart of enqueue with the same reading rules; an IOException becomes a
     * failure Result instead of propagating.
     */
    private static Result call(Request request, boolean envelope, boolean wholeJson) {
        try {
            return read(AppSettings.getInstance().getHttpClient().newCall(request).execute(), envelope, wholeJson);
        } catch (IOException e) {
            return failure(e);
        }
    }

    private static Result failure(IOException e) {
        Result r = new Result();
        r.success = false;
        String message = e.getMessage();
        // Example: "Failed to connect to server" lowercased contains "failed to connect to", so it
        // becomes TIMEOUT_TEXT; a null or empty message does too, and any other message is kept.
        if (TextUtils.isEmpty(message)
                || message.toLowerCase().contains("failed to connect to")
                || message.toLowerCase().contains("connection timed out")
                || message.toLowerCase().contains("unable to resolve host")) {
            message = TIMEOUT_TEXT;
        }
        r.text = message;
        return r;
    }

    /**
     * Reads a reply. Without the envelope the body is handed over as it is (parsed for a
     * JsonCallback). With it, the rules of HttpPostTask apply.
     */
    private static Result read(Response response, boolean envelope, boolean wholeJson) {
        Result r = new Result();
        try {
            // A non-2xx status fails without reading the body; for example, 502 gives a text
            // ending in "(502)...". The finally block still closes the response.
            if (!response.isSuccessful()) {
                r.text = String.format("网络请求失败,请重新尝试连接(%s)...", response.code());
                return r;
            }
            String body = response.body().string();
            if (!envelope) {
                r.success = true;
                r.text = body;
                if (wholeJson) {
                    r.json = JSON.parseObject(body);
                }
                return r;
            }
            // The envelope must be a JSON object with an integer "result"; an unparsable body or a
            // missing result ends in the catch below.
            JSONObject resultJson = JSON.parseObject(body);
            int result = resultJson.getInteger("result");
            if (result == 0) {
                // A new token is stored globally for later requests; without one, the old token
                // stays.
                if (resultJson.containsKey("token")) {
                    AppSettings.token = resultJson.getString("token");
                }
                r.success = true;
                r.json = resultJson;
                // A reply without "table" gives onSuccess a null text.
                r.text = resultJson.getString("table");
            } else if (result == 101) {
                // 101 both fails the request with the server's msg and sends the app to login.
                r.text = resultJson.getString("msg");
                handleLoginExpired(r.text);
            } else {
                r.text = resultJson.getString("msg");
                // Only this exact msg triggers the return to login, with no toast because "" is
                // passed; the failure is still delivered with the same text.
                if ("未传用户！".equals(r.text)) {
                    handleLoginExpired("");
                }
            }
        } catch (Exception e) {
            // Any exception, parse errors included, becomes a failure whose text is the prefix
            // plus the exception message.
            r.success = false;
            r.text = "服务器异常：" + e.getMessage();
        } finally {
            // Runs on every path, the early return for a failed status included.
            response.close();
        }
        return r;
    }
}
