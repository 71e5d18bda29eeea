/*
 * Sends notification messages about shipping bills ("units") to their shippers and consignees,
 * then records which sends succeeded. Each constructor stores its inputs and runs pushMessages at
 * once. pushMessages looks up the text template for pushName, may fetch bill rows from the server,
 * and picks one or both push routes from the configured send type. pushUnits then fetches the
 * recipients of each unit, fills the message from the template or a plain fallback body, and calls
 * the matching HTTP push method. It passes each unit's successful sends to saveWeixinPush. The
 * template strings, telephone and web fields, units and unitList are filled during pushMessages
 * and read by the later steps.
 */
package com.qualaro.t9.utils.uniapp;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.BaseModel;
import com.qualaro.t9.model.SMSTemplate;
import com.qualaro.t9.model.SMSTemplateTel;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.model.WeiXin;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WeixinPusher {


    /**
     * Overwritten at the start of pushMessages from argConfig: "1" runs only the mb route, "3"
     * runs both routes, and any other value runs only the open-id route.
     */
    String sendType = "2";
    /**
     * Bill rows, each a JSONObject that carries at least "unit". They come from the single-bill
     * constructor or from the server in pushMessages; when the array is empty, the bare IDs in
     * unitList are used instead.
     */
    private JSONArray units;
    private OkHttpClient httpClient;
    private String pushName = "";
    private String statusText = "";
    /**
     * Filled only when a template's xm equals pushName. If it stays empty, buildMessage returns ""
     * and the plain body from buildMessageBody is sent.
     */
    private String shipperTemplate = "";
    private String consigneeTemplate = "";
    /**
     * Set by loadTemplateTels. shipperTel fills the [T1]…[T9] placeholders and consigneeTel fills
     * [gs].
     */
    private String shipperTel = "";
    private String consigneeTel = "";
    /**
     * Taken from the web entry whose site equals the current user's login site; they fill [T24],
     * [k] and [T23].
     */
    private String webTel = "";
    private String webAddress = "";
    /**
     * These formatters are shared by every placeholder in buildMessage. The "yy" pattern gives a
     * two-digit year.
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy年MM月dd");
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yy");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
    private SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
    /**
     * inOneFlag is sent as "inoneflag" when units are fetched. extraA, extraB and extraC fill
     * [T20], [T21] and [T22]/[22].
     */
    private String inOneFlag = "";
    private String extraC = "";
    private String extraA = "";
    private String extraB = "";

    /**
     * Invoked only from sendError, with code "-1". Success is never reported through it.
     */
    private UniJSCallback callback;

    /**
     * unitList holds '@'-separated unit IDs. The constructor does all the work, so the pushes
     * start before it returns (or on its worker thread).
     */
    public WeixinPusher(Context context, String statusText, String pushName, String unitList, String inOneFlag, String extraC, String extraA,String extraB, UniJSCallback callback) {
        this.statusText = statusText;
        this.pushName = pushName;
        this.inOneFlag = inOneFlag;
        this.extraC = extraC;
        this.extraA = extraA;
        this.extraB = extraB;
        this.callback = callback;
        this.httpClient = AppSettings.getInstance().getHttpClient();
        // pushMessages makes blocking network calls (requestSync, call.execute). When the
        // constructor runs on the main looper, those calls move to a new thread, since Android
        // forbids network access on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pushMessages(unitList);
                }
            }).start();
        } else {
            pushMessages(unitList);
        }
    }


    /**
     * Builds a one-row units array from the bill model by round-tripping it through fastjson, then
     * pushes with an empty ID list, so no server fetch of units happens.
     */
    public WeixinPusher(Context context, String statusText, String pushName, BaseModel billDetail, UniJSCallback callback) {
        this.statusText = statusText;
        this.pushName = pushName;
        this.callback = callback;
        this.httpClient = AppSettings.getInstance().getHttpClient();

        try {
            // units is created before parsing. If serialization fails it stays empty;
            // pushMessages("") then splits "" into a single empty string, skips it, finds unitList
            // empty and returns without pushing anything.
            units = new JSONArray();
            JSONObject unit = JSON.parseObject(JSON.toJSONString(billDetail));
            units.add(unit);
        } catch (Exception e) {}

        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pushMessages("");
                }
            }).start();
        } else {
            pushMessages("");
        }
    }

    /**
     * Convenience overload that leaves extraC, extraA and extraB empty, so [T20]–[T22] and [22]
     * are replaced with "".
     */
    public WeixinPusher(Context context, String statusText, String pushName, String unitList, String inOneFlag, UniJSCallback callback) {
        this(context, statusText, pushName, unitList, inOneFlag, "", "","", callback);
    }

    /**
     * Used only when units is empty. The parameter of pushMessages has the same name, which is why
     * that method writes this.unitList.
     */
    private ArrayList<String> unitList = new ArrayList<>();

    /**
     * Reports a failure to the JS side as {"code":"-1","msg":errorMessage}. Nothing is sent when
     * no callback was given.
     */
    private void sendError(String errorMessage) {
        JSONObject data = new JSONObject();
        data.put("code", "-1");
        data.put("msg", errorMessage);

        if (callback != null) {
            callback.invoke(data);
        }
    }

    private void pushMessages(String unitList) {
        // Read on every call, so a change to argConfig between pushes takes effect on the next
        // pusher.
        sendType = AppSettings.getInstance().argConfig.getWxsendtype();
        boolean isNew = false;

        // 检查是否是新模板
        if (AppSettings.getInstance().smsTemplateList != null) {
            // The first template whose xm equals pushName wins. isNew stays false when none
            // matches, and then neither the tels nor the server rows are loaded.
            for (SMSTemplate template : AppSettings.getInstance().smsTemplateList) {
                if (template.getXm().equals(pushName)) {
                    shipperTemplate = template.getToshipper();
                    consigneeTemplate = template.getToconsignee();
                    isNew = true;
                    break;
                }
            }
        }

        if (isNew) {
            loadTemplateTels();
            // Server rows are fetched only for a non-empty ID list. The single-bill constructor
            // passes "", so its one prepared row is kept even when isNew is true.
            if (!TextUtils.isEmpty(unitList)) {
                ServiceRequest2 request = new ServiceRequest2("QSP_GET_WX_SMS_UNIT_APP_V3");
                request.putParam("unit_1", unitList);
                request.putParam("xm", pushName);
                request.putParam("inoneflag", inOneFlag);

                ApiClient client = new ApiClient();
                String unitsJson = client.requestSync(request);
                try {
                    units = JSON.parseArray(unitsJson);
                } catch (Exception e) {
                    // A parse failure is reported with the company ID plus the exception text, and
                    // pushing continues with the ID fallback below.
                    sendError(String.format("企业ID：%s\r\n%s",
                            AppSettings.getInstance().companyId, e.getMessage()));
                }
                if(units == null){
                    units = new JSONArray();
                }
            }
        }

        // The ID-list constructor never sets units itself, so it is still null here whenever no
        // template matched.
        if(units == null) {
            units = new JSONArray();
        }

        if(units.size() == 0) {
            // Fallback to bare unit IDs: "A@B@" yields A and B. Empty pieces are dropped, and an
            // empty result ends the push with no callback.
            for (String s : unitList.split("@")) {
                if (!TextUtils.isEmpty(s)) {
                    this.unitList.add(s);
                }
            }
            if(this.unitList.size() == 0){
                return;
            }
        }

        // For "3" the mb route runs to completion for all units before the open-id route starts,
        // so each recipient can get two messages.
        if (sendType.equals("3")) {
            sendAllWeixin();
            pushUnitsEx();
        } else if (sendType.equals("1")) {
            sendAllWeixin();
        } else {
            pushUnitsEx();
        }
    }

    private void sendAllWeixin() {
        pushUnits("QSP_GET_WEIXIN_MB_ALL_APP_V3", true);
    }

    private void pushUnitsEx() {
        pushUnits("QSP_GET_WEIXIN_MB_EX_APP_V3", false);
    }

    /**
     * Loops over bill rows when units has any, otherwise over bare IDs. For each unit it asks
     * procName for the recipient list, parses it as WeiXin objects, sends to each recipient, and
     * saves one batch per unit. isAll selects sendWeixinMb instead of sendWeixinOpenId.
     */
    private void pushUnits(String procName, boolean isAll) {

        if(units.size() > 0) {
            for (int i = 0; i < units.size(); i++) {
                JSONObject mb = units.getJSONObject(i);
                String unit = mb.getString("unit");
                ServiceRequest2 request = new ServiceRequest2(procName);
                request.putParam("unit", unit);

                ApiClient client = new ApiClient();
                String str = client.requestSync(request);
                // An empty reply or an unparseable list skips the unit silently, and nothing is
                // saved for it.
                if (!TextUtils.isEmpty(str)) {
                    List<WeiXin> wlist = null;
                    try {
                        wlist = JSON.parseArray(str, WeiXin.class);
                    } catch (Exception e) {

                    }
                    if (wlist != null && wlist.size() > 0) {
                        String sunit = "";
                        String sname = "";
                        String sphone = "";
                        String scontent = "";

                        if (isAll) {
                            for (WeiXin t : wlist) {
                                String template = "";
                                // Type "0" takes the shipper template and the shipper name. Every
                                // other type takes the consignee template and name.
                                if (t.getType().equals("0")) {
                                    template = shipperTemplate;
                                } else {
                                    template = consigneeTemplate;
                                }
                                String msg = buildMessage(template, mb);

                                // An empty msg means the template was empty or buildMessage
                                // failed, for example on a bad billdate, so the fixed four-line
                                // body is used.
                                if (TextUtils.isEmpty(msg)) {
                                    msg = buildMessageBody(t);
                                }

                                AppLog.warn("推送内容NEW1", msg);

                                boolean ret = sendWeixinMb(t, msg, unit);
                                if (ret) {
                                    // Only successful sends are recorded. Every list gets one
                                    // '@'-terminated entry per success so the four strings stay
                                    // aligned; two successes for unit U1 give "U1@U1@".
                                    sunit += unit + "@";
                                    sname += (t.getType().equals("0") ? t.getShipper() : t.getConsignee()) + "@";
                                    sphone += t.getMb() + "@";
                                    scontent += msg + "@";
                                }
                            }
                        } else {
                            for (WeiXin t : wlist) {
                                String template = "";
                                if (t.getType().equals("0")) {
                                    template = shipperTemplate;
                                } else {
                                    template = consigneeTemplate;
                                }
                                String msg = buildMessage(template, mb);

                                if (TextUtils.isEmpty(msg)) {
                                    msg = buildMessageBody(t);
                                }
                                AppLog.warn("推送内容NEW2", msg);

                                boolean ret = sendWeixinOpenId(t, msg, unit);
                                if (ret) {
                                    sunit += unit + "@";
                                    sname += (t.getType().equals("0") ? t.getShipper() : t.getConsignee()) + "@";
                                    sphone += t.getMb() + "@";
                                    scontent += msg + "@";
                                }
                            }
                        }
                        // Called once per unit. It does nothing when sunit is empty, that is, when
                        // no send to that unit succeeded.
                        saveWeixinPush(sunit, sname, sphone, scontent);

                    }
                }
            }

        }else{
            // There is no bill row on this path, so the templates cannot be filled and only
            // buildMessageBody is used.
            for (String unit : this.unitList){
                ServiceRequest2 request = new ServiceRequest2(procName);
                request.putParam("unit", unit);

                ApiClient client = new ApiClient();
                String str = client.requestSync(request);
                if (!TextUtils.isEmpty(str)) {
                    List<WeiXin> wlist = null;
                    try {
                        wlist = JSON.parseArray(str, WeiXin.class);
                    } catch (Exception e) { }

                    if (wlist != null && wlist.size() > 0) {
                        String sunit = "";
                        String sname = "";
                        String sphone = "";
                        String scontent = "";

                        if (isAll) {
                            for(WeiXin t : wlist){
                                String msg = buildMessageBody(t);
                                AppLog.warn("推送内容New3", msg);
                                boolean ret = sendWeixinMb(t, msg, unit);
                                if (ret) {
                                    sunit += unit + "@";
                                    sname += (t.getType().equals("0") ? t.getShipper() : t.getConsignee()) + "@";
                                    sphone += t.getMb() + "@";
                                    scontent += msg + "@";
                                }
                            }
                        }else{
                            for(WeiXin t : wlist){
                                String msg = buildMessageBody(t);

                                AppLog.warn("推送内容New4", msg);

                                boolean ret = sendWeixinOpenId(t, msg, unit);
                                if (ret) {
                                    sunit += unit + "@";
                                    sname += (t.getType().equals("0") ? t.getShipper() : t.getConsignee()) + "@";
                                    sphone += t.getMb() + "@";
                                    scontent += msg + "@";
                                }
                            }
                        }
                        saveWeixinPush(sunit, sname, sphone, scontent);

                    }
                }
            }

        }
    }

    // Fills the template's placeholders with the bill's fields; returns "" on any failure
    private String buildMessage(String template, JSONObject mb) {
        // An empty template signals "no template" to the caller, which then falls back to the
        // plain body.
        if (TextUtils.isEmpty(template)){
            return "";
        }

        try {
            // The raw strings fill [$$] and [$$$]. Their numeric values, with "" read as 0, drive
            // the [tf] text and the [T15] sum.
            String daishou = getStringOrEmpty(mb, "accdaishou");
            String woshou = getStringOrEmpty(mb, "accarrived");

            double daishou2 = Double.parseDouble(daishou.equals("") ? "0" : daishou);
            double woshou2 = Double.parseDouble(woshou.equals("") ? "0" : woshou);

            // Built only when the template has [tf]. With freight 10 and goods payment 5 it
            // becomes "及运费10.0元和货款5.0元". With freight 0 it becomes "及货款5.0元", and with both 0 it
            // is "". Doubles concatenate with ".0".
            String tf = "0";
            if (template.contains("[tf]")) {
                tf = "";
                if (woshou2 > 0) {
                    tf += "及运费" + woshou2 + "元";
                }

                if (woshou2 > 0) {
                    if (daishou2 > 0) {
                        tf += "和货款" + daishou2 + "元";
                    }
                } else {
                    if (daishou2 > 0) {
                        tf += "及货款" + daishou2 + "元";
                    }
                }
            }

            String stel = "";
            // Looks up the pickup phone from the cached sites: first a site whose bsite equals the
            // bill's esite, then one matching middlesite. The loops do not break, so the last
            // match wins. No match, or no site list, leaves stel empty.
            if (template.contains("[TZTEL]")) {
                String esite = getStringOrEmpty(mb, "esite");
                String middlesite = getStringOrEmpty(mb, "middlesite");
                Site currSite = null;
                if (AppSettings.getInstance().getSites() != null) {
                    for (Site s : AppSettings.getInstance().getSites()) {
                        if (s.getBsite().equals(esite)) {
                            currSite = s;
                        }
                    }

                    if (currSite == null) {
                        for (Site s : AppSettings.getInstance().getSites()) {
                            if (s.getBsite().equals(middlesite)) {
                                currSite = s;
                            }
                        }
                    }

                    if (currSite != null) {
                        stel = currSite.getFetchtel();
                    } else {
                        stel = "";
                    }
                }
            }

            // String.replace replaces every literal occurrence, so a placeholder used twice is
            // filled everywhere, and a placeholder absent from the template costs nothing.
            String msg = template
                    .replace("[a]", getStringOrEmpty(mb, "shipper"))
                    .replace("[b]", getStringOrEmpty(mb, "consignee"))
                    .replace("[c]", getStringOrEmpty(mb, "bsite"))
                    .replace("[d]", getStringOrEmpty(mb, "esite"))
                    .replace("[l]", getStringOrEmpty(mb, "middlesite"))
                    .replace("[e]", getStringOrEmpty(mb, "unit"))
                    .replace("[f]", getStringOrEmpty(mb, "billno"))
                    .replace("[g]", getStringOrEmpty(mb, "product"))
                    .replace("[h]", getStringOrEmpty(mb, "qty"))
                    .replace("[i]", AppSettings.getInstance().argConfig.getGsname())
                    .replace("[i2]", AppSettings.getInstance().getCurrentUser().getGsname())
                    .replace("[k]", webAddress)
                    .replace("[gs]", consigneeTel)
                    .replace("[$$]", daishou + "")
                    .replace("[$$$]", woshou + "")
                    .replace("[we]", getStringOrEmpty(mb, "webid"))

                    .replace("[rn]", "\r\n");

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // billdate must be in "yyyy-MM-dd HH:mm:ss". A missing or differently shaped value
            // throws here, and the whole method then returns "".
            java.util.Date billdate = dateFormat.parse(getStringOrEmpty(mb, "billdate"));
            String dateStr = fullDateFormat.format(billdate);
            String currDate = getStringOrEmpty(mb, "currdate");
            java.util.Date d = null;
            // The "current" date comes from the bill's currdate when present and from the device
            // clock otherwise. Upper-case and p/t/e/s tags use this date, while lower-case
            // [yy]…[mm] and [o] use the bill date.
            if(TextUtils.isEmpty(currDate)){
                d = new java.util.Date();
            }else{
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currDate);
            }
            msg = msg.replace("[o]", dateStr)
                    .replace("[yy]", yearFormat.format(billdate))
                    .replace("[nn]", monthFormat.format(billdate))
                    .replace("[dd]", dayFormat.format(billdate))
                    .replace("[hh]", hourFormat.format(billdate))
                    .replace("[mm]", minuteFormat.format(billdate))

                    .replace("[p]", fullDateFormat.format(d))
                    .replace("[YY]", yearFormat.format(d))
                    .replace("[NN]", monthFormat.format(d))
                    .replace("[DD]", new SimpleDateFormat("dd").format(d))
                    .replace("[HH]", new SimpleDateFormat("HH").format(d))
                    .replace("[MM]", new SimpleDateFormat("mm").format(d))

                    .replace("[po]", fullDateFormat.format(d))
                    .replace("[py]", yearFormat.format(d))
                    .replace("[pn]", monthFormat.format(d))
                    .replace("[pd]", dayFormat.format(d))
                    .replace("[ph]", hourFormat.format(d))
                    .replace("[pm]", minuteFormat.format(d))

                    .replace("[to]", fullDateFormat.format(d))
                    .replace("[ty]", yearFormat.format(d))
                    .replace("[tn]", monthFormat.format(d))
                    .replace("[td]", dayFormat.format(d))
                    .replace("[th]", hourFormat.format(d))
                    .replace("[tm]", minuteFormat.format(d))

                    .replace("[eh]", hourFormat.format(d))
                    .replace("[ey]", yearFormat.format(d))
                    .replace("[en]", monthFormat.format(d))
                    .replace("[ed]", dayFormat.format(d))
                    .replace("[eh]", hourFormat.format(d))
                    .replace("[em]", minuteFormat.format(d))

                    .replace("[s]", fullDateFormat.format(d))
                    .replace("[sy]", yearFormat.format(d))
                    .replace("[sn]", monthFormat.format(d))
                    .replace("[sd]", dayFormat.format(d))
                    .replace("[sh]", hourFormat.format(d))
                    .replace("[sm]", minuteFormat.format(d))
                    .replace("[tm]", fullDateFormat.format(d))
                    .replace("[tr]", getStringOrEmpty(mb, "fetchman"))
                    .replace("[qs]", getStringOrEmpty(mb, "senddate"))

                    .replace("[T1]", shipperTel)
                    .replace("[T2]", shipperTel)
                    .replace("[T4]", shipperTel)
                    .replace("[T6]", shipperTel)
                    .replace("[T7]", shipperTel)
                    .replace("[T9]", shipperTel)
                    .replace("[T15]", (daishou2 + woshou2) + "")
                    .replace("[T16]", getStringOrEmpty(mb, "vipno"))
                    .replace("[T17]", getStringOrEmpty(mb, "address"))
                    .replace("[T18]", getStringOrEmpty(mb, "weight"))
                    .replace("[T19]", getStringOrEmpty(mb, "volumn"))
                    .replace("[T20]", extraA)
                    .replace("[T21]", extraB)
                    .replace("[T22]", extraC)
                    .replace("[T23]", webAddress)
                    .replace("[T24]", webTel)
                    .replace("[T25]", getStringOrEmpty(mb, "zzdhaddr"))
                    .replace("[T29]", getStringOrEmpty(mb, "fetchvehicleno"))
                    .replace("[T30]", getStringOrEmpty(mb, "accezx"))
                    .replace("[T31]", getStringOrEmpty(mb, "accdaidian"))
                    .replace("[T39]", getStringOrEmpty(mb, "remark"))

                    .replace("[ii]", getStringOrEmpty(mb, "outcygs"))
                    .replace("[ee]", getStringOrEmpty(mb, "outbillno"))
                    .replace("[bj]", getStringOrEmpty(mb, "outcygstel"))
                    .replace("[ej]", getStringOrEmpty(mb, "outremotetel"))

                    .replace("[zzyd]", getStringOrEmpty(mb, "zzyddate"))
                    .replace("[22]", extraC);

            // Done after the main chain, with the phone resolved from the site lookup above.
            msg = msg.replace("[TZTEL]", stel);

            // [pt] adds a payment reminder only when acctype is exactly "货到前付". Otherwise it is
            // removed.
            msg = msg.replace("[tf]", tf)
                    .replace("[pt]", getStringOrEmpty(mb, "acctype").equals("货到前付") ? "为了不延误货物交接，请及时付款，" : "");

            // The product helpers run only when their tags appear, because they parse extra fields
            // and could otherwise alter nothing but still cost work.
            if (msg.contains("[ght]") || msg.contains("[dpmjs]")) {
                String dp = this.buildProductText(mb);
                msg = msg.replace("[ght]", dp);
                msg = msg.replace("[dpmjs]", dp);
            }

            if (msg.contains("[dpm]")) {
                msg = msg.replace("[dpm]", buildProductList(mb));
            }

            if (msg.contains("[djs]")) {
                msg = msg.replace("[djs]", buildQtyList(mb));
            }

            if (msg.contains("[dgg]")) {
                msg = msg.replace("[dgg]", buildSpecList(mb));
            }

            return msg;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The first entry is the main product's share: qty minus the '@'-separated extra quantities in
     * qtystr. For qty "10" and qtystr "3@2" this returns "[5, 3, 2]". DecimalFormat("#") prints
     * whole numbers. On any parse error, qtystr is returned as-is.
     */
    public String buildQtyList(JSONObject mb) {
        String ret = "";
        DecimalFormat df = new DecimalFormat("#");
        try {
            String productstr = getStringOrEmpty(mb, "qty");
            float currqty = Float.parseFloat(productstr);

            List<String> products = new ArrayList<>();
            // Only bills flagged isdupproduct = 1 carry per-product breakdowns in the *str fields.
            if (mb.getIntValue("isdupproduct") == 1) {
                productstr = mb.getString("qtystr");
                for (String currstr : productstr.split("@")) {
                    float currnum = Float.parseFloat(currstr);
                    currqty -= currnum;
                    products.add(df.format(currnum));
                }
            }

            products.add(0, df.format(currqty));
            return products.toString();
        } catch (Exception e) {
            ret += mb.getString("qtystr");
        }

        return ret;
    }

    /**
     * Returns the main product followed by the '@'-separated extras, for example "[A, B, C]" for
     * product "A" and productstr "B@C", or "" when there are none. If parsing fails, productstr is
     * returned raw.
     */
    public String buildProductList(JSONObject mb) {
        List<String> products = new ArrayList<String>();
        try {
            String productstr = mb.getString("product");
            if (mb.getIntValue("isdupproduct") == 1) {
                for (String currstr : mb.getString("productstr").split("@")) {
                    products.add(currstr);
                }
            }

            if (!TextUtils.isEmpty(productstr)) {
                products.add(0, "" + productstr);
            }

            return products.size() == 0 ? "" : products.toString();
        } catch (Exception e) {
            return mb.getString("productstr");
        }
    }

    /**
     * Same shape as buildProductList, but for the spec fields guige and guigestr.
     */
    public String buildSpecList(JSONObject mb) {
        List<String> products = new ArrayList<>();
        try {
            String productstr = mb.getString("guige");
            if (mb.getIntValue("isdupproduct") == 1) {
                for (String currstr : mb.getString("guigestr").split("@")) {
                    products.add(currstr);
                }
            }

            if (!TextUtils.isEmpty(productstr)) {
                products.add(0, "" + productstr);
            }

            return products.size() == 0 ? "" : products.toString();
        } catch (Exception e) {
            return "" + mb.getString("guigestr");
        }
    }

    /**
     * Formats product counts as "<name><qty>件". For a multi-product bill with qty 10, product "A",
     * productstr "B@C" and qtystr "3@2", the result is "A5件,B3件,C2件": the main product gets
     * whatever the listed quantities leave over.
     */
    public String buildProductText(JSONObject mb) {
        String ret = "";
        DecimalFormat df = new DecimalFormat("#.##");
        try {

            double weight = mb.getDoubleValue("weight");

            String product = getStringOrEmpty(mb, "qty");
            // qty must be an integer string. Otherwise, or if qtystr or weightstr has fewer
            // entries than productstr, the catch returns productstr instead.
            int currqty = Integer.parseInt(product);

            if (mb.getIntValue("isdupproduct") == 1) {
                String[] products = mb.getString("productstr").split("@");
                String[] qtys = mb.getString("qtystr").split("@");
                String[] weights = mb.getString("weightstr").split("@");

                String tot = "";
                int totqty = 0;
                for (int i = 0; i < products.length; i++) {
                    double currwei = 0;
                    if (!TextUtils.isEmpty(weights[i])) {
                        currwei = Double.parseDouble(weights[i]);
                    }
                    totqty += Integer.parseInt(qtys[i]);
                    tot += String.format("%s%s件,", products[i], qtys[i]);
                }

                ret = String.format("%s%s件,", mb.getString("product"), df.format((currqty - totqty)));
                ret += tot;
                // Removes the comma left after the last listed product.
                if (ret.endsWith(",")) {
                    ret = ret.substring(0, ret.length() - 1);
                }
            } else {
                ret = String.format("%s%s件", mb.getString("product"), mb.getString("qty"));
            }

            return ret;
        } catch (Exception e) {
            ret = getStringOrEmpty(mb, "productstr");
        }

        return ret;
    }

    /**
     * The locals shadow the template string fields, which this method does not touch. Among
     * smsTemplateTels, the last entry with xm equal to pushName supplies shipperTel, and the last
     * one named "公司签名" supplies consigneeTel. When none matches, the tel of a freshly constructed
     * SMSTemplateTel is used.
     */
    private void loadTemplateTels() {
        if (AppSettings.getInstance().smsTemplateTels != null && AppSettings.getInstance().smsTemplateTels.size() > 0) {
            SMSTemplateTel shipperTemplate = new SMSTemplateTel();
            SMSTemplateTel consigneeTemplate = new SMSTemplateTel();

            for (SMSTemplateTel template : AppSettings.getInstance().smsTemplateTels) {
                if (template.getXm().equals(pushName)) {
                    shipperTemplate = template;
                }

                if (template.getXm().equals("公司签名")) {
                    consigneeTemplate = template;
                }
            }

            this.shipperTel = shipperTemplate.getTel();
            this.consigneeTel = consigneeTemplate.getTel();
        }

        if (AppSettings.getInstance().getWebs() != null) {
            // No break, so when several webs share the login site the last one supplies webTel and
            // webAddress.
            for (Web w : AppSettings.getInstance().getWebs()) {
                if (w.getSite().equals(AppSettings.getInstance().getCurrentUser().getLoginsite())) {
                    this.webTel = w.getTel();
                    this.webAddress = w.getWebaddress();
                }
            }
        }
    }

    /**
     * Maps a missing key to "" so the chained replace calls never receive null from bill fields.
     */
    private String getStringOrEmpty(JSONObject data, String name) {
        String ret = data.getString(name);
        return ret == null ? "" : ret;
    }

    /**
     * Each argument is an '@'-terminated list built in pushUnits, with one entry per successful
     * send in the same order. The push step name is sent as pushstep. A failed post is reported
     * through sendError with the server response.
     */
    private void saveWeixinPush(String unitList, String fshipperList, String telephoneList, String contentList) {
        if (TextUtils.isEmpty(unitList)) {
            return;
        }

        ServiceRequest2 request = new ServiceRequest2("USP_ADD_WEIXIN_APP_V3");
        request.putParam("unitstr", unitList);
        request.putParam("fshipperStr", fshipperList);
        request.putParam("telephoneStr", telephoneList);
        request.putParam("contentStr", contentList);
        request.putParam("pushstep", this.pushName);
        request.putParam("comefrom", "APP自动推送");

        new HttpPostTask(request) {
            @Override
            public void onResponse(String response, boolean success) {
                if (!success) {
                    sendError(response);
                }
            }
        };
    }

    /**
     * Builds a GET URL on wxPushWlUrl addressed by the recipient's open id. The shipper parameter
     * holds the message text. Only status and content are URL-encoded. The method returns true
     * only for an HTTP success whose JSON body has result 1.
     */
    public boolean sendWeixinOpenId(WeiXin weiXin, String shipper, String mbUnit) {
        String urlEncStatus = "";
        try {
            urlEncStatus = URLEncoder.encode(statusText, "utf-8");
            shipper = URLEncoder.encode(shipper, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String param = AppSettings.wxPushWlUrl +
                "?touser=" + weiXin.getOpenid() +
                "&unit=" + mbUnit +
                "&status=" + urlEncStatus +
                "&content=" + shipper + "&companyid=" + AppSettings.getInstance().companyId;
        AppLog.debug("---------->", param);
        Request request = new Request.Builder()
                .url(param).build();

        Call call = httpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                // Reading the body with string() consumes it, and okhttp closes the body when it
                // does. The non-success branch closes the response explicitly.
                String str = response.body().string();
                JSONObject ret = JSON.parseObject(str);
                if (ret.getIntValue("result") == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                response.close();
            }
        } catch (Exception e1) {
            return false;
        }
        return false;
    }

    /**
     * Same request pattern as sendWeixinOpenId, but it uses wxPushUrl, addresses the recipient by
     * mb, and adds the URL-encoded company name from argConfig.
     */
    public boolean sendWeixinMb(WeiXin weiXin, String shipper, String shipperUnit) {
        String urlEncStatus = "";
        String gsname = AppSettings.getInstance().argConfig.getGsname();
        try {
            urlEncStatus = URLEncoder.encode(statusText, "utf-8");
            shipper = URLEncoder.encode(shipper, "utf-8");
            gsname = URLEncoder.encode(gsname, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // If encoding throws, the values encoded so far are kept and the remaining ones go out
        // unencoded.
        String param = AppSettings.wxPushUrl +
                "?mb=" + weiXin.getMb() +
                "&unit=" + shipperUnit +
                "&status=" + urlEncStatus +
                "&content=" + shipper + "&companyid=" + AppSettings.getInstance().companyId +
                "&gsname=" + gsname;
        AppLog.debug("---------->", param);
        Request request = new Request.Builder()
                .url(param).build();
        Call call = httpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                String str = response.body().string();
                JSONObject ret = JSON.parseObject(str);

                if (ret.getIntValue("result") == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * The fallback message: four labelled lines for shipper, consignee, product name and piece
     * count, taken from the recipient record rather than from the bill row.
     */
    private String buildMessageBody(WeiXin weiXin) {
        String msg = "发货人：%s\n" +
                "收货人：%s\n" +
                "品名：%s\n" +
                "件数：%s";

        return String.format(msg, weiXin.getShipper(), weiXin.getConsignee(),
                weiXin.getProduct(), weiXin.getQty());
    }
}
