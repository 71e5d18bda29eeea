/*
 * Pushes WeChat status messages about one shipment unit to its recipients and records the pushes
 * that succeed. The five-argument constructor picks a flow by send type: it runs a
 * stored-procedure query for the unit's recipients, then builds a Chinese message for each,
 * URL-encodes it into a query string and sends it in a blocking call on the shared OkHttp client.
 * Pushes answered with result 1 are appended to two index-aligned lists, which uploadRecords posts
 * as '@'-joined strings and then clears. The pickup, receipt and login-code senders post forms
 * through ApiClient, only log the reply and record nothing.
 */
package com.qualaro.t9.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.WeiXin;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WeixinNotifier {
    /**
     * Chooses the flow in the constructor: "1" sends scan notices to all recipients, "2" sends
     * status messages to openid holders, and "3" does both. sendToMobile overwrites it with the
     * configured value.
     */
    String sendType = "2";
    /**
     * Replaced by the parsed response of each recipient query, so flows that run together share
     * it.
     */
    private List<WeiXin> weixins = new ArrayList<>();
    //发送记录
    private ArrayList<String> messages = new ArrayList<>();
    /**
     * Index-aligned with messages: entry i here received message i. Both lists are always added to
     * together and cleared together, which uploadRecords relies on.
     */
    private ArrayList<WeiXin> sentWeixins = new ArrayList<>();

    /**
     * Sent as the "unit" parameter of each query, push URL and upload.
     */
    String unitCode;
    /**
     * Status text: selects the message template ("已扫描入库" adds the warehouse-site line), goes
     * URL-encoded into each push as status and is uploaded as pushstep. It must be non-null before
     * any status or scan message is built.
     */
    String pushStep;
    /**
     * Set only by the five-argument constructor; the blocking senders sendStatusMessage and
     * sendScanNotice need it.
     */
    private OkHttpClient httpClient;

    //上传发送记录
    private void uploadRecords() {
        // Uploads only in the BS edition, and only when at least one push succeeded. For two
        // successful sends under unit "U", units becomes "U@U@"; each field is '@'-joined with a
        // trailing '@'.
        if (MenuManager.edition != InputMode.BS) return;
        //发送记录
        if (messages.size() == 0) return;
        String units = "", names = "", mobiles = "", contents = "";
        for (int i = 0; i < sentWeixins.size(); i++) {
            WeiXin w = sentWeixins.get(i);
            units += unitCode + "@";
            // Type "0" records carry the shipper's name, all other types the consignee's.
            names += (w.getType().equals("0") ? w.getShipper() : w.getConsignee()) + "@";
            mobiles += w.getMb() + "@";
            contents += messages.get(i) + "@";
        }
        // Cleared before the upload is posted, so the next batch starts empty whether or not this
        // upload succeeds.
        messages.clear();
        sentWeixins.clear();
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_WEIXIN_APP_V3");
        request.putParam("unitstr", units);
        request.putParam("fshipperStr", names);
        request.putParam("telephoneStr", mobiles);
        request.putParam("contentStr", contents);
        request.putParam("pushstep", pushStep);
        request.putParam("comefrom", "APP自动推送");
        // On failure the result text is shown as a long toast on the current activity; success is
        // silent.
        new HttpPostTask(request) {
            @Override
            public void onResponse(String result, boolean success) {
                if (!success) {
                    Toast.makeText(BaseActivity.currentActivity, result, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Queries recipients with the _DZ procedure and sends a pickup notice to each one that has an
     * openid. sendPickupNotice records nothing, so this flow never calls uploadRecords.
     */
    public void sendDeliveryNotices() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_WEIXIN_MB_EX_APP_V3_DZ");
        request.putParam("unit", unitCode);
        ApiClient apiClient = new ApiClient();
        apiClient.postParsWithCode(request.buildJson(), 0, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String response, int code) {
                try {
                    // Parse failures and exceptions while sending fall into the empty catch, which
                    // stops the loop at that record.
                    weixins = JSON.parseArray(response, WeiXin.class);
                    if (weixins != null && weixins.size() != 0) {
                        for (int i = 0; i < weixins.size(); i++) {
                            // Records with a null or empty openid are skipped.
                            if (!TextUtils.isEmpty(weixins.get(i).getOpenid()))
                                sendPickupNotice(weixins.get(i));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Sets no fields, leaving unitCode, pushStep and httpClient null. It fits sendToMobile and
     * sendReceiptNotice, which take their data as arguments and send through ApiClient.
     */
    public WeixinNotifier(Context context) {

    }

    /**
     * Builds a status text for one recipient and sends it, blocking, to wxPushWlUrl with the
     * openid as touser. On result 1 the plain text and the recipient are recorded for upload.
     */
    public void sendStatusMessage(WeiXin wx) {
        String status = "";
        String newStr = "";
        String encodedStr;
        try {
            if (pushStep.equals("已扫描入库")) {
                newStr = String.format("发货人：%s\n收货人：%s\n品名：%s\n件数：%s\n货物在【%s】入库", wx.getShipper(), wx.getConsignee(), wx.getProduct(), wx.getQty(), AppSettings.getInstance().getCurrentUser().getBSite());
            } else {
                // Company-specific template that adds departure and arrival stations.
                if (AppSettings.getInstance().companyId.equals("85737")) {
                    newStr = String.format("发站：%s\n到站：%s\n发货人：%s\n收货人：%s\n品名：%s\n件数：%s", wx.getBsite(), wx.getEsite(), wx.getShipper(), wx.getConsignee(), wx.getProduct(), wx.getQty());
                } else {
                    newStr = String.format("发货人：%s\n收货人：%s\n品名：%s\n件数：%s", wx.getShipper(), wx.getConsignee(), wx.getProduct(), wx.getQty());
                }
            }
            // Java guarantees UTF-8 support, so the catch below is not expected to run. If it did,
            // status would stay empty and the raw text would be sent.
            status = URLEncoder.encode(pushStep, "utf-8");
            encodedStr = URLEncoder.encode(newStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedStr = newStr;
        }
        // Only status and content are encoded; openid, unitCode and companyId go into the query as
        // they are.
        String url = AppSettings.wxPushWlUrl + "?touser=" + wx.getOpenid() + "&unit=" + unitCode + "&status=" + status + "&content=" + encodedStr + "&companyid=" + AppSettings.getInstance().companyId;

        AppLog.debug("---------->", url);
        Request request = new Request.Builder().url(url).build();//创建Request 对象
        Call call = httpClient.newCall(request);//得到Call对象
        try {
            // The try-with-resources closes the response. fastjson's getIntValue returns 0 for a
            // missing "result", so network errors, non-2xx codes and replies without result 1 all
            // leave the records unchanged.
            try (Response response = call.execute()) {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    JSONObject jsonObj = JSON.parseObject(body);
                    if (jsonObj.getIntValue("result") == 1) {
                        messages.add(newStr);
                        sentWeixins.add(wx);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like sendStatusMessage, but addressed by mobile to wxPushUrl, and the text starts with the
     * carrier name and site phone. It also blocks and records on result 1.
     */
    public void sendScanNotice(WeiXin wx) {
        String status = "";
        String newStr = "";
        String encodedStr;
        String fetchtel = "";
        // Takes the fetch phone of the site whose Bsite matches the current user's; the last match
        // wins, and it stays empty if none matches.
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            if (AppSettings.getInstance().getSites().get(i).getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite()))
                fetchtel = AppSettings.getInstance().getSites().get(i).getFetchtel();
        }
        String companyName = AppSettings.getInstance().argConfig.getGsname();
        try {
            if (pushStep.equals("已扫描入库")) {
                newStr = String.format("承运公司：%s  联系电话：%s\n发货人：%s\n收货人：%s\n品名：%s\n件数：%s\n货物在【%s】扫描入库", companyName, fetchtel, wx.getShipper(), wx.getConsignee(), wx.getProduct(), wx.getQty(), AppSettings.getInstance().getCurrentUser().getBSite());
            } else {
                if (AppSettings.getInstance().companyId.equals("85737")) {
                    newStr = String.format("发站：%s\n到站：%s\n承运公司：%s  联系电话：%s\n发货人：%s\n收货人：%s\n品名：%s\n件数：%s", wx.getBsite(), wx.getEsite(), companyName, fetchtel, wx.getShipper(), wx.getConsignee(), wx.getProduct(), wx.getQty());
                } else {
                    newStr = String.format("承运公司：%s  联系电话：%s\n发货人：%s\n收货人：%s\n品名：%s\n件数：%s", companyName, fetchtel, wx.getShipper(), wx.getConsignee(), wx.getProduct(), wx.getQty());
                }
            }
            status = URLEncoder.encode(pushStep, "utf-8");
            encodedStr = URLEncoder.encode(newStr, "utf-8");
            try {
                // Encoded separately for the gsname parameter; the message text already holds the
                // plain name.
                companyName = URLEncoder.encode(companyName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedStr = newStr;
        }
        // If encoding failed, companyName is still the raw value here.
        String url = AppSettings.wxPushUrl + "?mb=" + wx.getMb() + "&unit=" + unitCode + "&status=" + status + "&content=" + encodedStr + "&companyid=" + AppSettings.getInstance().companyId + "&gsname=" + companyName;

        AppLog.debug("---------->", url);
        Request request = new Request.Builder().url(url).build();//创建Request 对象
        Call call = httpClient.newCall(request);//得到Call对象
        try {
            try (Response response = call.execute()) {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    JSONObject jsonObj = JSON.parseObject(body);
                    if (jsonObj.getIntValue("result") == 1) {
                        messages.add(newStr);
                        sentWeixins.add(wx);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a fixed "order accepted, pickup within 30 minutes" text with order number and pickup
     * address. It posts an empty form asynchronously to wxPushWlUrl and only logs the reply.
     */
    public void sendPickupNotice(WeiXin wx) {
        String status = "";
        String newStr = "";
        try {
            newStr = String.format("您的订单号：%s，提货地址:%s，已接单。30分钟内为您上门取货，有问题会随时联系您！服务热线阿明13800000001，阿强13800000002", wx.getOrderno(), wx.getConsigneeaddr());
            status = URLEncoder.encode(pushStep, "utf-8");
            // newStr is replaced by its encoded form, so the URL below carries the encoded text.
            newStr = URLEncoder.encode(newStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = AppSettings.wxPushWlUrl + "?touser=" + wx.getOpenid() + "&unit=" + unitCode + "&status=" + status + "&content=" + newStr + "&companyid=" + AppSettings.getInstance().companyId;

        AppLog.debug("---------->", url);
        HashMap<String, String> params = new HashMap<>();
        ApiClient apiClient = new ApiClient();
        apiClient.postForm(url, params, 0, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String response, int code) {
                AppLog.info("---------->", response);
            }

            @Override
            public void onFailure(String error) {
                AppLog.debug("---------->", error);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Passes a null helper, so exceptions thrown during dispatch are dropped silently.
     */
    public WeixinNotifier(Context context, String unit, String status, String type) {
        this(context, unit, status, type, null);
    }

    /**
     * 按发送类型推送微信通知
     */
    public WeixinNotifier(Context context, String unit, String status, String type, final MessageHelper mh) {
        // The fields are set before dispatch because the query callbacks read them later.
        unitCode = unit;
        pushStep = status;
        sendType = type;
        httpClient = AppSettings.getInstance().getHttpClient();
        try {
            // Both queries run, and both callbacks share weixins, messages and sentWeixins. Each
            // callback uploads whatever has been recorded when it reaches uploadRecords.
            if (sendType.equals("3")) {
                sendAllNotices();
                sendNotices();
            } else if (sendType.equals("1")) {
                sendAllNotices();
            } else if (sendType.equals("2")) {
                //指定公司已接单时发送取货通知
                if (AppSettings.getInstance().companyId.equals("77887") && pushStep.equals("已接单")) {
                    sendDeliveryNotices();
                } else {
                    sendNotices();
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown while dispatching reach this catch, for example when type is
            // null. Errors inside the query callbacks are swallowed there.
            if (mh != null)
                mh.showError("" + e.getMessage());
        }
    }


    /**
     * 获取收件人openid后发送微信
     */
    public void sendNotices() {
        // Recipient query for openid holders; each one gets sendStatusMessage, and uploadRecords
        // runs afterwards.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_WEIXIN_MB_EX_APP_V3");
        request.putParam("unit", unitCode);
        ApiClient apiClient = new ApiClient();
        apiClient.postParsWithCode(request.buildJson(), 0, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String response, int code) {
                try {
                    weixins = JSON.parseArray(response, WeiXin.class);
                    // An empty or null result returns before uploadRecords, so any earlier records
                    // wait for the next upload.
                    if (weixins == null || weixins.size() == 0) return;
                    for (WeiXin w : weixins) {
                        if (TextUtils.isEmpty(w.getOpenid())) continue;
                        sendStatusMessage(w);
                    }
                } catch (Exception e) {
                }
                //上传操作记录
                uploadRecords();
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 发送登录验证码
     */
    private void sendLoginCode(String mobile, String reachStation, String security) {
        // Used when wxsendtype is "1": the code text goes as content to wxPushUrl, addressed by
        // mobile, with unit and companyid left empty and the encoded company name as gsname.
        String status = "";
        String companyName = AppSettings.getInstance().argConfig.getGsname();
        try {
            status = URLEncoder.encode("登录验证码", "utf-8");
            reachStation = URLEncoder.encode(reachStation, "utf-8");
            companyName = URLEncoder.encode(companyName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = AppSettings.wxPushUrl + "?mb=" + mobile + "&unit=&status=" + status + "&content=" + reachStation + "&companyid=&gsname=" + companyName;

        HashMap<String, String> params = new HashMap<>();
        ApiClient apiClient = new ApiClient();
        apiClient.postForm(url, params, 0, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String response, int code) {
                AppLog.info("---------->", response);
            }

            @Override
            public void onFailure(String error) {
                AppLog.debug("---------->", error);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 获取全部收件人后发送微信
     */
    public void sendAllNotices() {
        // Queries all recipients of the unit. Scan notices are addressed by mobile, so no record
        // is filtered on openid. Recorded pushes are uploaded once the loop ends.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_WEIXIN_MB_ALL_APP_V3");
        request.putParam("unit", unitCode);
        ApiClient apiClient = new ApiClient();
        apiClient.postParsWithCode(request.buildJson(), 0, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String response, int code) {
                try {
                    weixins = JSON.parseArray(response, WeiXin.class);
                    if (weixins == null || weixins.size() == 0) return;
                    for (WeiXin w : weixins) {
                        sendScanNotice(w);
                    }
                } catch (Exception e) {
                }
                //上传操作记录
                uploadRecords();
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 发送验证码到指定用户
     */
    private void sendCodeToUser(String unitCode, String openId, String reachStation, String security) {
        // Sends the code text to wxPushUrl, addressed by openid, with unit fixed at "0" and the
        // configured companyId.
        String status = "";
        try {
            status = URLEncoder.encode("登录验证码", "utf-8");
            reachStation = URLEncoder.encode(reachStation, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = AppSettings.wxPushUrl + "?touser=" + openId + "&unit=0&status=" + status + "&content=" + reachStation + "&companyid=" + AppSettings.getInstance().companyId;

        HashMap<String, String> params = new HashMap<>();
        ApiClient apiClient = new ApiClient();
        apiClient.postForm(url, params, 0, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String response, int code) {
                AppLog.info("---------->", response);
            }

            @Override
            public void onFailure(String error) {
                AppLog.debug("---------->", error);
            }

            @Override
            public void onStart() {
            }
        });
    }


    /**
     * 发送给指定用户揽收信息
     */
    public void sendReceiptNotice(String unitCode, String openId, String formStation, String reachStation) {
        // The unitCode parameter shadows the field: it fills the order number in the text and the
        // unit parameter. The stations are joined without a separator, so "A" and "B" become
        // "已收到AB的货物".
        String status = "已揽收", content = "";
        try {
            content = String.format("您的订单号：%s，已收到%s%s的货物。", unitCode, formStation, reachStation);
            status = URLEncoder.encode("已揽收", "utf-8");
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // openId and unitCode go into the query unencoded; status and content are encoded above.
        String url = AppSettings.wxPushWlUrl + "?touser=" + openId + "&unit=" + unitCode + "&status=" + status + "&content=" + content + "&companyid=" + AppSettings.getInstance().companyId;

        AppLog.debug("---------->", url);
        HashMap<String, String> params = new HashMap<>();
        ApiClient apiClient = new ApiClient();
        apiClient.postForm(url, params, 0, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String response, int code) {
                AppLog.info("---------->", response);
            }

            @Override
            public void onFailure(String error) {
                AppLog.debug("---------->", error);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 发送登录验证码
     */
    public void sendToMobile(String mobile, String content, String security) {
        // The configured send type overwrites the field. "1" sends the code directly by mobile;
        // any other value first looks up openids for the mobile.
        sendType = AppSettings.getInstance().argConfig.getWxsendtype();
        if (sendType.equals("1")) {
            sendLoginCode(mobile, content, security);
            return;
        }
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_WEIXIN_OPENID_APP_V3");
        request.putParam("mb", mobile);
        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String response, int code) {
                try {
                    // Each returned row gets one code message, so an empty array sends nothing. A
                    // null or unparsable response falls into the empty catch.
                    JSONArray jsonArray = JSON.parseArray(response);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        sendCodeToUser(jsonObj.getString("mb"), jsonObj.getString("openid"), content, security);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onStart() {
            }
        });
    }
}
