/*
 * Sends WeChat push notices about the shipments of one unit and, for some flows, stores a record
 * of each accepted push. The constructor picks a flow from mode and status. Each flow fetches a
 * list of WeiXin recipients from a named stored procedure and pushes to each entry, either by
 * openid or by mobile number. Successful synchronous pushes add to two parallel lists,
 * sentMessages and sentWeiXins, which saveRecords sends as one batch and then clears. Errors reach
 * the JavaScript side through reportError and the UniJSCallback.
 */
package com.qualaro.t9.utils.uniapp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.WeiXin;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WeiXinNotifier {
    /**
     * The default of "2" is always overwritten by the constructor argument.
     */
    String mode = "2";
    String unit;
    String status;
    /**
     * Each fetch callback replaces this list with its own parsed response, so it only holds the
     * most recent recipient list.
     */
    private List<WeiXin> weiXinList = new ArrayList<>();
    private OkHttpClient httpClient;
    /**
     * sentMessages and sentWeiXins grow in step: index i of one matches index i of the other, and
     * saveRecords depends on that pairing. In mode 3 both flows add to the same pair.
     */
    private ArrayList<String> sentMessages = new ArrayList<>();
    private ArrayList<WeiXin> sentWeiXins = new ArrayList<>();
    private UniJSCallback callback;
    /**
     * The work starts inside the constructor. Any mode other than "1", "2" or "3" sends nothing.
     */
    public WeiXinNotifier(Context context,String unit,String status,String mode, UniJSCallback callback) {
        this.unit=unit;
        this.status=status;
        this.mode=mode;
        this.callback = callback;
        httpClient = AppSettings.getInstance().getHttpClient();
        try {
            // Mode 3 starts both the by-phone flow and the by-openid flow, so whichever calls
            // saveRecords first flushes everything collected up to that point.
            if(mode.equals("3")){
                sendAllNotices();
                sendPendingNotices();
            }
            else if(mode.equals("1")) {
                sendAllNotices();
            }
            else if(mode.equals("2")) {
                // Company 77887 with an order in the "已接单" status gets the fixed accept message
                // instead of the shipment details.
                if(AppSettings.getInstance().companyId.equals("77887") && status.equals("已接单")){
                    sendAcceptedNotices();
                }else {
                    sendPendingNotices();
                }
            }
        } catch (Exception ex) {
            // A null exception message is concatenated as the text "null".
            reportError(""+ex.getMessage());
        }
    }

    /**
     * Records are saved only in the BS edition and only when at least one push succeeded.
     */
    private void saveRecords() {
        if (InputMode.BS != MenuManager.edition || sentMessages.size() == 0)
            return;
        String unitstr="";
        String fshipperStr="";
        String telephoneStr="";
        String contentStr="";
        // Each column becomes one string with every value followed by "@". For example, two sent
        // entries for unit U give unitstr "U@U@" and contentStr "m1@m2@".
        for (int i = 0; i < sentWeiXins.size(); i++) {
            WeiXin weiXin = sentWeiXins.get(i);
            unitstr += unit + "@";
            // A type of "0" stores the shipper name. Any other type stores the consignee.
            fshipperStr += (weiXin.getType().equals("0") ? weiXin.getShipper() : weiXin.getConsignee()) + "@";
            telephoneStr += weiXin.getMb() + "@";
            contentStr += sentMessages.get(i) + "@";
        }
        // The lists are cleared before posting, so a later flush never repeats these entries, even
        // when this save fails.
        sentMessages.clear();
        sentWeiXins.clear();
        ServiceRequest2 csncll = new ServiceRequest2("USP_ADD_WEIXIN_APP_V3");
        csncll.putParam("unitstr",unitstr);
        csncll.putParam("fshipperStr",fshipperStr);
        csncll.putParam("telephoneStr",telephoneStr);
        csncll.putParam("contentStr",contentStr);
        csncll.putParam("pushstep",status);
        csncll.putParam("comefrom","APP自动推送");
        // Only a failed save is reported. A successful save produces no callback.
        new HttpPostTask(csncll) {
            @Override
            public void onResponse(String response, boolean success) {
                if (!success) {
                    reportError(response);
                }
            }
        };
    }
    /**
     * Pushes go through sendAcceptNotice, whose request is asynchronous and records nothing.
     */
    public void sendAcceptedNotices() {
        ServiceRequest2 csncll = new ServiceRequest2("QSP_GET_WEIXIN_MB_EX_APP_V3_DZ");
        csncll.putParam("unit",unit);
        ApiClient apiClient = new ApiClient();
        apiClient.postParsWithCode(csncll.buildJson(), 0, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response, int errorCode) {
                try {
                    // A parse failure lands in the empty catch, so a malformed response is ignored
                    // silently.
                    weiXinList = JSON.parseArray(response, WeiXin.class);
                    if (weiXinList == null || weiXinList.size() == 0)
                        return;
                    for (int i = 0; i < weiXinList.size(); i++) {
                        // Entries with a missing or empty openid cannot receive a push and are skipped.
                        // These pushes never add to sentMessages, so this flow saves no records.
                        if (!TextUtils.isEmpty(weiXinList.get(i).getOpenid()))
                            sendAcceptNotice(weiXinList.get(i));
                    }

                } catch (Exception ex) {
                }
            }

            @Override
            public void onFailure(String msg) {
            }

        });
    }
    /**
     * Pushes to one recipient by openid with a blocking HTTP call. It records the unencoded
     * message only when the server answers with result 1.
     */
    public void sendNotice(WeiXin weiXin) {
        String status1 = "";
        String msg = "";
        String content;
        try {
            // The "已扫描入库" status adds the current user's site as the place where the goods were
            // stored. Company 85737 also gets the departure and arrival sites.
            if (status.equals("已扫描入库")) {
               msg = String.format("发货人：%s\n收货人：%s\n品名：%s\n件数：%s\n货物在【%s】入库",
                        weiXin.getShipper(), weiXin.getConsignee(), weiXin.getProduct(), weiXin.getQty(), AppSettings.getInstance().getCurrentUser().getBSite());
            } else {
                if (AppSettings.getInstance().companyId.equals("85737")) {
                    msg = String.format("发站：%s\n到站：%s\n发货人：%s\n收货人：%s\n品名：%s\n件数：%s",
                            weiXin.getBsite(), weiXin.getEsite(), weiXin.getShipper(), weiXin.getConsignee(), weiXin.getProduct(), weiXin.getQty());
                } else {
                    msg = String.format("发货人：%s\n收货人：%s\n品名：%s\n件数：%s",
                            weiXin.getShipper(), weiXin.getConsignee(), weiXin.getProduct(), weiXin.getQty());
                }
            }

            // The status and message are URL-encoded because they contain Chinese text and line
            // breaks.
            status1 = URLEncoder.encode(status, "utf-8");
            content = URLEncoder.encode(msg, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform supports, so this fallback to the raw text is
            // not expected to run. If it did, status1 would stay empty.
            content = msg;
        }
        String url = AppSettings.wxPushUrl
                + "?touser="
                + weiXin.getOpenid()
                + "&unit="
                + unit
                + "&status="
                + status1
                + "&content="
                + content
                + "&companyid=" + AppSettings.getInstance().companyId;
        AppLog.debug("---------->", url);

        Request request = new Request.Builder()
                .url(url)
                .build();

        // execute() blocks the calling thread until the server answers.
        Call call = httpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                // string() reads and closes the body, so only the unsuccessful branch needs an
                // explicit close().
                String body = response.body().string();
                int result = JSON.parseObject(body).getIntValue("result");
                // getIntValue returns 0 when "result" is missing, so a reply without it counts as
                // not sent.
                if (result == 1) {
                    sentMessages.add(msg);
                    sentWeiXins.add(weiXin);
                }
            } else {
                response.close();
            }
        } catch (Exception ex) {
        }
    }
    /**
     * Sends the callback an object with code "-1" and the message. Nothing happens when no
     * callback was given.
     */
    private void reportError(String msg) {
        JSONObject object = new JSONObject();
        object.put("code", "-1");
        object.put("msg", msg);
        if (callback != null) {
            callback.invoke(object);
        }
    }

    /**
     * 微信自动通知(接单)
     *
     */
    public void sendAcceptNotice(WeiXin weiXin) {
        // The fixed accept message uses only the order number and pickup address. Once encoding
        // succeeds, msg holds the encoded text.
        String status1 = "";
        String msg = "";

        try {

            msg = String.format("您的订单号：%s，提货地址:%s，已接单。30分钟内为您上门取货，有问题会随时联系您！服务热线小王13800000001，小李13800000002",
                    weiXin.getOrderno(), weiXin.getConsigneeaddr());
            status1 = URLEncoder.encode(status, "utf-8");
            msg = URLEncoder.encode(msg, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = AppSettings.wxPushUrl
                + "?touser="
                + weiXin.getOpenid()
                + "&unit="
                + unit
                + "&status="
                + status1
                + "&content="
                + msg
                + "&companyid=" + AppSettings.getInstance().companyId;
        AppLog.debug("---------->", url);
        ApiClient apiClient = new ApiClient();
        // The push goes through the URL's query string with an empty form body. The result is only
        // logged, so accept pushes never reach sentMessages or saveRecords.
        apiClient.postForm(url, new HashMap<String, String>(), 0, new ApiClient.StringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response, int errorCode) {
                AppLog.info("---------->", response);
            }

            @Override
            public void onFailure(String msg) {
                AppLog.debug("---------->", msg);

            }

        });
    }
    /**
     * 微信自动通知(按手机号)
     *
     */

    public void sendMbNotice(WeiXin weiXin) {
        // Pushes to one recipient by mobile number. The message also names the carrier company and
        // the pickup phone of the current user's site.
        String status1 = "";
        String msg1 = "";
        String tel = "";
        String companyName;
        String content = null;
        // Every site is scanned, so if several sites share the user's site name, the last match's
        // phone wins. If none match, tel stays empty.
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            if (((Site) AppSettings.getInstance().getSites().get(i)).getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite())) {
                tel = ((Site) AppSettings.getInstance().getSites().get(i)).getFetchtel();
            }
        }
        companyName = AppSettings.getInstance().argConfig.getGsname();
        try {
            if (status.equals("已扫描入库")) {
                msg1 = String.format("承运公司：%s  联系电话：%s\n发货人：%s\n收货人：%s\n品名：%s\n件数：%s\n货物在【%s】扫描入库",
                        companyName, tel, weiXin.getShipper(), weiXin.getConsignee(), weiXin.getProduct(), weiXin.getQty(), AppSettings.getInstance().getCurrentUser().getBSite());
            } else {
                if (AppSettings.getInstance().companyId.equals("85737")) {
                    msg1 = String.format("发站：%s\n到站：%s\n承运公司：%s  联系电话：%s\n发货人：%s\n收货人：%s\n品名：%s\n件数：%s",
                            weiXin.getBsite(), weiXin.getEsite(), companyName, tel, weiXin.getShipper(), weiXin.getConsignee(), weiXin.getProduct(), weiXin.getQty());
                } else {
                    msg1 = String.format("承运公司：%s  联系电话：%s\n发货人：%s\n收货人：%s\n品名：%s\n件数：%s",
                            companyName, tel, weiXin.getShipper(), weiXin.getConsignee(), weiXin.getProduct(), weiXin.getQty());
                }
            }

            status1 = URLEncoder.encode(status, "utf-8");
            content = URLEncoder.encode(msg1, "utf-8");
            // companyName is encoded last and also goes into the URL as gsname. If encoding failed
            // before this line, the raw name is sent.
            companyName = URLEncoder.encode(companyName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // 内容编码失败时使用原文
            if (content == null) {
                content = msg1;
            }
        }
        // Recipients are addressed by the mb parameter instead of touser.
        String url = AppSettings.wxPushUrl
                + "?mb="
                + weiXin.getMb()
                + "&unit="
                + unit
                + "&status="
                + status1
                + "&content="
                + content
                + "&companyid=" + AppSettings.getInstance().companyId
                + "&gsname=" + companyName;
        AppLog.debug("---------->", url);
        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = httpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                // Only result 1 records the message. The recorded text is msg1 before encoding.
                int result = JSON.parseObject(body).getIntValue("result");
                if (result == 1) {
                    sentMessages.add(msg1);
                    sentWeiXins.add(weiXin);
                }
            } else {
                response.close();
            }
        } catch (Exception ex) {
        }
    }
    /**
     * 微信自动通知(按openid)
     *
     */
    public void sendPendingNotices() {
        // Entries without an openid are skipped. Records are saved after the loop, even if a push
        // or parse throws.
        ServiceRequest2 csncll = new ServiceRequest2("QSP_GET_WEIXIN_MB_EX_APP_V3");
        csncll.putParam("unit",unit);
        ApiClient apiClient = new ApiClient();
        apiClient.postParsWithCode(csncll.buildJson(), 0, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response, int errorCode) {
                try {
                    weiXinList = JSON.parseArray(response, WeiXin.class);
                    if (weiXinList == null || weiXinList.size() == 0)
                        return;
                    for (WeiXin weiXin : weiXinList) {
                        if (TextUtils.isEmpty(weiXin.getOpenid())) {
                            //没有openid则跳过
                            continue;
                        }
                        sendNotice(weiXin);
                    }

                } catch (Exception ex) {
                }
                // This runs after the catch, so pushes that succeeded before an exception are
                // still saved. The early return on an empty list skips it.
                saveRecords();
            }

            @Override
            public void onFailure(String msg) {
            }

        });
    }

    /**
     * Every fetched entry is pushed by mobile number, with no openid check, followed by a batch
     * save.
     */
    public void sendAllNotices() {
        ServiceRequest2 csncll = new ServiceRequest2("QSP_GET_WEIXIN_MB_ALL_APP_V3");
        csncll.putParam("unit",unit);
        ApiClient apiClient = new ApiClient();
        apiClient.postParsWithCode(csncll.buildJson(), 0, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response, int errorCode) {
                try {
                    weiXinList = JSON.parseArray(response, WeiXin.class);
                    if (weiXinList == null || weiXinList.size() == 0)
                        return;
                    for (WeiXin weiXin : weiXinList) {
                        sendMbNotice(weiXin);
                    }
                } catch (Exception ex) {
                }
                // As in the openid flow, saving follows the loop whether or not it finished
                // without an exception.
                saveRecords();
            }

            @Override
            public void onFailure(String msg) {
            }

        });
    }

}
