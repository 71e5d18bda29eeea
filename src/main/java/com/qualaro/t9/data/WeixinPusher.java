/*
 * Sends a shipment status notice over WeChat for one or more waybill units and logs the sends that
 * succeeded. A constructor stores the status text, template name and extra texts, then runs
 * dispatch, on a new thread when called from the main looper, because every request below blocks.
 * dispatch looks up the named SMS template. When the template exists and a unit string was given,
 * it loads unit details from the server into items; without detail rows it splits the unit string
 * into units instead. Depending on the configured send type, pushUnits then fetches recipients per
 * unit and fills the template with formatContent, falling back to buildMessage. It sends each
 * message by mobile or by openid and passes the successes to saveRecord.
 */
package com.qualaro.t9.data;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.BaseModel;
import com.qualaro.t9.model.SMSTemplate;
import com.qualaro.t9.model.SMSTemplateTel;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.model.WeiXin;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WeixinPusher {
    /**
     * Detail rows, one JSONObject per unit. When it holds rows, pushUnits iterates it and reads
     * each row's "unit"; when it is empty, pushUnits falls back to units. It stays null until a
     * constructor or dispatch sets it.
     */
    private JSONArray items;
    private String templateName = "";
    private String status = "";
    /**
     * Overwritten from the config at the start of dispatch: "1" sends by mobile only, "3" by
     * mobile and then by openid, and any other value by openid only.
     */
    String sendType = "2";
    private OkHttpClient httpClient;
    /**
     * Unit numbers split from the unit string. They are used only when items is empty, so these
     * units always get the plain buildMessage text and never a template.
     */
    private ArrayList<String> units = new ArrayList<>();
    /**
     * Template bodies for shipper and consignee recipients, chosen per recipient by WeiXin type
     * "0" or not. An empty body makes formatContent return "", and the caller then falls back to
     * buildMessage.
     */
    private String shipperTel = "";
    private String consigneeTel = "";
    /**
     * Filled by loadContacts and substituted into placeholders by formatContent. They stay empty
     * when loadContacts does not run or finds no match.
     */
    private String templateTel = "";
    private String companyTel = "";
    private String siteTel = "";
    private String webAddress = "";
    /**
     * Shared by formatContent for the bill-date and today placeholders. SimpleDateFormat keeps
     * internal state, so an instance must not be used from two threads at the same moment.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd");
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yy");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
    private SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");

    /**
     * Sent as the inoneflag parameter with the unit request and substituted for [fcht]. The
     * BaseModel and JSONObject constructors leave it empty.
     */
    private String inOneFlag = "";

    /**
     * Free text for [T22]/[22], [T20] and [T21] respectively. All three are empty unless the
     * eight-argument constructor is used.
     */
    private String extraText = "";
    private String extraText1 = "";
    private String extraText2 = "";

    /**
     * Same as the full constructor with all three extra texts empty, so their placeholders are
     * replaced by empty strings.
     */
    public WeixinPusher(Context context, String content, String templateName, String unitstr, String inOneFlag) {
        this(context, content, templateName, unitstr, inOneFlag, "", "", "");
    }


    public WeixinPusher(Context context, final String content, final String templateName, final String unitstr, final String inOneFlag, String extraText, String extraText1, String extraText2) {
        this.status = content;
        this.templateName = templateName;
        this.inOneFlag = inOneFlag;
        this.extraText  = extraText;
        this.extraText1  = extraText1;
        this.extraText2  = extraText2;
        // One shared client serves the blocking GET requests of both send methods.
        httpClient = AppSettings.getInstance().getHttpClient();

        // requestSync and Call.execute block, so on the main looper the work moves to a new
        // thread. From any other thread dispatch runs inline, and the constructor returns only
        // after every message has been attempted.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    dispatch(unitstr);
                }
            });
            thread.start();
        }
        else {
            dispatch(unitstr);
        }

    }

private void dispatch(String unitstr) {
    // sendType is read here rather than in the constructor, so all three constructors get the
    // current config value.
    sendType = AppSettings.getInstance().argConfig.getWxsendtype();
    //查找当前短信模板
    boolean hasTemp = false;
    // Templates match by exact name; the first match wins and supplies both bodies. With no match,
    // hasTemp stays false and no details are fetched.
    if (AppSettings.getInstance().smsTemplateList != null) {
        for (SMSTemplate item : AppSettings.getInstance().smsTemplateList) {
            if (item.getXm().equals(templateName)) {
                shipperTel = item.getToshipper();
                consigneeTel = item.getToconsignee();
                hasTemp = true;
                break;
            }
        }
    }

    //使用短信模板推送
    if (hasTemp) {
        // Contacts are only needed for template text, so they are loaded only when a template
        // exists.
        loadContacts();
        // The BaseModel and JSONObject constructors pass an empty unit string. In that case no
        // server lookup is made and their preloaded single row is kept.
        if (!TextUtils.isEmpty(unitstr)) {
            //1、获取推送列表
            ServiceRequest2 request = new ServiceRequest2("QSP_GET_WX_SMS_UNIT_APP_V3");
            request.putParam("unit_1", unitstr);
            request.putParam("xm", templateName);
            request.putParam("inoneflag", inOneFlag);

            // Blocking call. The response is parsed as a JSON array of detail objects, each used
            // as one row in pushUnits.
            String responseString = new ApiClient().requestSync(request);

            try {
                items = JSON.parseArray(responseString);
            } catch (final Exception ex) {
                // A parse failure is shown with the company id. The Toast is posted to the UI
                // thread because this may be a worker thread. Sending then continues with no
                // detail rows.
                if (BaseActivity.currentActivity != null) {
                    BaseActivity.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BaseActivity.currentActivity, String.format("企业ID：%s\r\n%s", AppSettings.getInstance().companyId, ex.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
            if (items == null) {
                items = new JSONArray();
            }
        }
    }

    // Covers the no-template path of the first constructor, where items was never assigned.
    if (items == null) {
        items = new JSONArray();
    }
    //按单元号推送
    if(items.size() == 0){
        // Without detail rows the raw unit string is split on "@", skipping empty pieces. For
        // example, "A1@@B2@" gives units [A1, B2], while "" gives none, so the method returns
        // without sending.
        for (String item: unitstr.split("@")) {
            if (!TextUtils.isEmpty(item))
                units.add(item);
        }
        if (units.size() == 0) {
            return;
        }
    }
    // With "3", every unit is processed twice: first by mobile through sendAll, then by openid
    // through sendPartial. Each pass writes its own saveRecord entries.
    if (sendType.equals("3")) {
        this.sendAll();
        this.sendPartial();
    } else if (sendType.equals("1")) {
        this.sendAll();
    } else {
        this.sendPartial();
    }

}

    /**
     * Sends for a single record. The model is serialised and re-parsed with fastjson so that
     * formatContent can read its properties as JSON fields by name. If serialisation fails, items
     * stays empty and dispatch(""), having no units either, sends nothing.
     */
    public WeixinPusher(Context context, final String content, final String templateName, BaseModel baseModel) {
        this.status = content;
        this.templateName = templateName;

        httpClient = AppSettings.getInstance().getHttpClient();

        try {
            items = new JSONArray();
            JSONObject json = JSON.parseObject(JSON.toJSONString(baseModel));
            items.add(json);
        } catch (Exception ex) {

        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    dispatch("");
                }
            });
            thread.start();
        }
        else {
            dispatch("");
        }

    }


    /**
     * Like the BaseModel constructor, but the given details object is used directly as the single
     * row.
     */
    public WeixinPusher(Context context, final String content, final String templateName, final JSONObject details) {
        this.status = content;
        this.templateName = templateName;

        httpClient = AppSettings.getInstance().getHttpClient();
        try {
            items = new JSONArray();
            items.add(details);
        } catch (Exception ex) {

        }


        if (Looper.getMainLooper() == Looper.myLooper()) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    dispatch("");
                }
            });
            thread.start();
        }
        else {
            dispatch("");
        }
    }


private void loadContacts() {
    // Reads the template's own phone and the company-signature phone from the cached template
    // phone list. Then it reads the phone and web address of the web entry whose site equals the
    // logged-in user's login site. In every loop the last match wins; without a match, the first
    // two values are read from a newly constructed SMSTemplateTel.
    ArrayList<SMSTemplateTel> smsTemplateTels = AppSettings.getInstance().smsTemplateTels;
    if (smsTemplateTels != null && smsTemplateTels.size() > 0) {
        SMSTemplateTel item = new SMSTemplateTel();
        SMSTemplateTel gsTemp = new SMSTemplateTel();
        for (SMSTemplateTel obj : smsTemplateTels) {
            if (obj.getXm().equals(templateName))
                item = obj;
            if (obj.getXm().equals("公司签名"))
                gsTemp = obj;
        }
        templateTel = item.getTel();
        companyTel = gsTemp.getTel();
    }
    //登录网点的电话和网址
    if (AppSettings.getInstance().getWebs() != null) {
        for (Web web : AppSettings.getInstance().getWebs()) {
            if (web.getSite().equals(AppSettings.getInstance().getCurrentUser().getLoginsite())) {
              siteTel = web.getTel();
              webAddress = web.getWebaddress();
            }
        }
    }
}

    /**
     * For each unit, runs procName to get its WeChat recipients, sends each recipient one message
     * and records the successes. byMobile selects sendWeiXin (by mobile number) or
     * sendWeiXinByOpenid. With detail rows, the message comes from the row-filled template;
     * without rows, only buildMessage text is sent.
     */
    private void pushUnits(String procName, boolean byMobile) {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject json = items.getJSONObject(i);
                // This unit value both keys the recipient query and travels with every message
                // sent for it.
                String item = json.getString("unit");//单元
                ServiceRequest2 request = new ServiceRequest2(procName);

                request.putParam("unit", item);

                String responeString = new ApiClient().requestSync(request);

                if (!TextUtils.isEmpty(responeString)) {

                    // An unparsable response leaves weiXins null, and this unit is skipped without
                    // any message.
                    List<WeiXin> weiXins = null;
                    try {
                        weiXins = JSON.parseArray(responeString, WeiXin.class);
                    }catch (Exception ex) {

                    }
                    if (weiXins != null && weiXins.size() > 0) {

                        // The four strings grow in step, one "@"-terminated entry per successful
                        // send, so the nth entries belong together. For example, two successes for
                        // unit U1 give unitStr "U1@U1@".
                        String msg = "";
                        String unitStr = "";
                        String shippers = "";
                        String mbs = "";
                        String messages = "";

                        if (byMobile) {


                            for (WeiXin weixin : weiXins) {

                                // Type "0" marks a shipper recipient: it gets the shipper template
                                // and is logged under the shipper name. Any other type uses the
                                // consignee template and name.
                                msg = formatContent(weixin.getType().equals("0")?shipperTel:consigneeTel, json);
                                // 短信模板未设置内容
                                if (TextUtils.isEmpty(msg)) {
                                    // Reached when the template is unset or formatContent failed,
                                    // for instance because billdate is missing.
                                    msg = buildMessage(weixin);
                                }
                                AppLog.debug("推送内容NEW1", msg);
                                if (sendWeiXin(weixin, msg, item)) {

                                    unitStr += item + "@";
                                    shippers += (weixin.getType().equals("0") ? weixin.getShipper() : weixin.getConsignee()) + "@";
                                    mbs += weixin.getMb() + "@";
                                    messages += msg + "@";

                                }
                            }
                        }else {
                            for (WeiXin weixin : weiXins) {

                                msg = formatContent(weixin.getType().equals("0")?shipperTel:consigneeTel, json);
                                // 短信模板未设置内容
                                if (TextUtils.isEmpty(msg)) {
                                    msg = buildMessage(weixin);
                                }

                                AppLog.debug("推送内容NEW2", msg);
                                if (sendWeiXinByOpenid(weixin, msg, item)) {

                                    unitStr += item + "@";
                                    shippers += (weixin.getType().equals("0") ? weixin.getShipper() : weixin.getConsignee()) + "@";
                                    mbs += weixin.getMb() + "@";
                                    messages += msg + "@";
                                }
                            }
                        }
                        // Called once per unit even when every send failed; saveRecord then
                        // ignores the empty strings.
                        saveRecord(unitStr, shippers, mbs, messages);

                    }
                }

            }

        } else {

            // Unit-string path: no detail row exists, so every message is the plain buildMessage
            // text.
            for (String item : units) {
                ServiceRequest2 request = new ServiceRequest2(procName);
                request.putParam("unit", item);

                String responeString = new ApiClient().requestSync(request);
                // A blank response skips the unit.
                if (TextUtils.isEmpty(responeString))
                    continue;
                List<WeiXin> weiXins = null;
                try {
                    weiXins = JSON.parseArray(responeString, WeiXin.class);
                }catch (Exception ex) {

                }

                if (weiXins != null && weiXins.size() > 0) {
                    String msg = "";
                    String unitStr = "";
                    String shippers = "";
                    String mbs = "";
                    String messages = "";
                    if (byMobile){
                        for (WeiXin weixin : weiXins) {

                            msg = buildMessage(weixin);

                            AppLog.debug("推送内容New3", msg);
                            if (sendWeiXin(weixin, msg, item)) {
                                unitStr += item + "@";
                                shippers += (weixin.getType().equals("0") ? weixin.getShipper() : weixin.getConsignee()) + "@";
                                mbs += weixin.getMb() + "@";
                                messages += msg + "@";
                            }
                        }
                    } else {
                        //推送微信号
                        for (WeiXin weixin : weiXins) {

                            msg = buildMessage(weixin);

                            AppLog.debug("推送内容New4", msg);
                            if (sendWeiXinByOpenid(weixin, msg, item)) {
                                unitStr += item + "@";
                                shippers += (weixin.getType().equals("0") ? weixin.getShipper() : weixin.getConsignee()) + "@";
                                mbs += weixin.getMb() + "@";
                                messages += msg + "@";

                            }
                        }
                    }

                    saveRecord(unitStr, shippers, mbs, messages);
                }
            }
        }

    }


    /**
     * A missing key becomes "" instead of null, because String.replace throws on a null
     * replacement. It also keeps "null" out of the message text.
     */
    private String getField(JSONObject json, String name) {
        String text = json.getString(name);
        if (text == null)
            text = "";
        return text;
    }

    /**
     * Fallback text built only from the recipient record: shipper, consignee, product and
     * quantity, on four lines.
     */
    private String buildMessage(WeiXin weixin) {
        String msg = String.format("发货人：%s\n收货人：%s\n品名：%s\n件数：%s",
                weixin.getShipper(), weixin.getConsignee(), weixin.getProduct(), weixin.getQty());
        return msg;
    }


    /**
     * Sends one message as an HTTP GET to the openid push URL. Success requires both an HTTP 2xx
     * reply and a JSON "result" of 1. A non-2xx reply, any other result, unreadable JSON or a
     * network error all return false, and exceptions are swallowed.
     */
    public boolean sendWeiXinByOpenid(WeiXin weixin, String msg, String unit) {

        // This local shadows the status field, so the field keeps its raw text for the next
        // recipient. If encoding fails, status stays "" and msg goes out unencoded.
        String status = "";
        try {//解决？等特殊字符问题
            // URL-encoding keeps characters such as ?, & and line breaks in status and message
            // from splitting the query string. openid and unit are appended as they are.
            status = URLEncoder.encode(this.status, "utf-8");
            msg = URLEncoder.encode(msg, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url =  AppSettings.wxPushWlUrl + "?touser="+ weixin.getOpenid() + "&unit=" + unit + "&status=" + status + "&content=" + msg + "&companyid=" + AppSettings.getInstance().companyId;
        AppLog.debug("---------->", url);

        Request req = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(req);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                JSONObject weixinObj = JSON.parseObject(response.body().string());
                int result = weixinObj.getIntValue("result");
                if (result == 1) return true;
            } else {
                response.close();
            }
        } catch (Exception ex) {
        }
        return false;

    }



    /**
     * Mobile-number variant with the same request and result rules as sendWeiXinByOpenid. It is
     * addressed by the recipient's mb and also carries the configured company name, encoded the
     * same way.
     */
    public boolean sendWeiXin(WeiXin weixin, String msg, String unit) {
        String status = "";
        AppSettings appSettings = AppSettings.getInstance();
        String gsname = appSettings.argConfig.getGsname();
        try {//解决？等特殊字符问题
            status = URLEncoder.encode(this.status, "utf-8");
            msg = URLEncoder.encode(msg, "utf-8");
            gsname = URLEncoder.encode(gsname, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The query carries mb, unit, status, content, companyid and gsname, in that order.
        String url = AppSettings.wxPushUrl + "?mb=" + weixin.getMb() + "&unit=" + unit + "&status=" + status + "&content=" + msg + "&companyid=" + AppSettings.getInstance().companyId
                + "&gsname=" + gsname;
        AppLog.debug("---------->", url);

        Request req = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(req);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                JSONObject weixinObj = JSON.parseObject(response.body().string());
                int result = weixinObj.getIntValue("result");
                if (result == 1) return true;
            } else {
                response.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;

    }

    /**
     * sendAll sends by mobile using the _ALL_ recipient procedure; sendPartial sends by openid
     * using the _EX_ procedure.
     */
    private void sendAll() {
        pushUnits("QSP_GET_WEIXIN_MB_ALL_APP_V3", true);
    }

    private void sendPartial() {
        pushUnits("QSP_GET_WEIXIN_MB_EX_APP_V3", false);
    }


private void saveRecord(String units, String shippers, String mbs, String messages) {
    // Logs one unit's successful sends, but only in the BS edition and only when at least one send
    // succeeded, so that units is non-empty. The four "@"-joined strings are passed as parallel
    // columns, with the template name as the push step.
    if (InputMode.BS == MenuManager.edition && !TextUtils.isEmpty(units)) {

        ServiceRequest2 request = new ServiceRequest2("USP_ADD_WEIXIN_APP_V3");

        request.putParam("unitstr", units);
        request.putParam("fshipperStr", shippers);
        request.putParam("telephoneStr", mbs);
        request.putParam("contentStr", messages);
        request.putParam("pushstep", templateName);//短信模板名称
        request.putParam("comefrom", "APP自动推送");

        // HttpPostTask receives the request. When success is false, its onResponse shows the
        // returned text in a Toast on the current activity.
        new HttpPostTask(request) {
            @Override
            public void onResponse(String s, boolean success) {
                if (!success) {
                    Toast.makeText(BaseActivity.currentActivity, s, Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}


    //将短信模板编辑中的所有自定义参数合并
    private String formatContent(String template, JSONObject details) {
        // Fills a template by plain text substitution of bracketed placeholders from the detail
        // row, cached contacts, config and dates. It returns "" for an empty template or on any
        // exception, and the caller then uses buildMessage instead.
        if (TextUtils.isEmpty(template))
            return "";

        try {
            //代收货款和到付运费可能出现空值的情形，此时应替换为0
            String accDaishou = getField(details, "accdaishou");
            String accArrived = getField(details, "accarrived");
            double accDaishouNum = Double.parseDouble(accDaishou.equals("") ? "0" : accDaishou);
            double accArrivedNum = Double.parseDouble(accArrived.equals("") ? "0" : accArrived);
            String tfFlag = "0";//[tf]参数
            // [tf] examples: arrived 20 with daishou 100 gives "及运费20.0元和货款100.0元"; arrived 0 with
            // daishou 100 gives "及货款100.0元"; both 0 give "". Without [tf], the "0" default is
            // never substituted.
            if (template.contains("[tf]")) {
                //[tf]到付
                tfFlag = "";
                tfFlag += accArrivedNum > 0 ? "及运费" + accArrivedNum + "元" : "";
                tfFlag += accArrivedNum> 0 ?  (accDaishouNum > 0 ? "和货款" + accDaishouNum + "元" : "") : (accDaishouNum > 0 ? "及货款" + accDaishouNum + "元" : "");
            }

            String fetchTel = "";//配送员电话
            // Delivery phone: taken from the last site whose bsite equals the destination, or else
            // the last one equal to the transfer site. With no match, or no site list, [TZTEL]
            // becomes empty.
            if (template.contains("[TZTEL]")) {
                String esite = getField(details, "esite");
                String middlesite = getField(details, "middlesite");
                Site site = null;
                if (AppSettings.getInstance().getSites() != null) {
                    //按到站
                    for (Site vv : AppSettings.getInstance().getSites()) {
                        if (vv.getBsite().equals(esite))
                            site = vv;
                    }
                    //按中转，如果有
                    if (site == null) {
                        for (Site vv : AppSettings.getInstance().getSites()) {
                            if (vv.getBsite().equals(middlesite))
                                site = vv;
                        }
                    }
                    if (site != null)
                        fetchTel = site.getFetchtel();
                }

            }

            // Each placeholder is replaced everywhere it occurs, and a placeholder absent from the
            // template leaves it unchanged.
            template = template.replace("[a]", getField(details, "shipper"));//发货人
             template = template.replace("[b]", getField(details, "consignee"));//收货人
            template = template.replace("[c]", getField(details, "bsite"));//发站
             template = template.replace("[d]", getField(details, "esite"));//到站
             template = template.replace("[l]", getField(details, "middlesite"));//中转
           template = template.replace("[e]", getField(details, "unit"));//。  单元
            template = template.replace("[f]", getField(details, "billno"));//单号
           template = template.replace("[g]", getField(details, "product"));//。  品名
            template = template.replace("[h]", getField(details, "qty"));//。  件数

            // [i] takes the configured company name and [i2] the logged-in user's.
            template = template.replace("[i]", AppSettings.getInstance().argConfig.getGsname());//。  发随公司
            template = template.replace("[i2]", AppSettings.getInstance().getCurrentUser().getGsname());//。  发随公司

            template = template.replace("[k]", webAddress);//。  网址
            template = template.replace("[gs]", companyTel);

            // Amounts are inserted exactly as received, so they are empty when missing, while
            // [T15] uses the parsed numbers.
            template = template.replace("[$$]", accDaishou);//。  代收货款
           template = template.replace("[$$$]", accArrived);//。  到付运费

            template = template.replace("[we]", getField(details, "webid"));
            template = template.replace("[rn]", "\r\n");//。回车换行

            template = template.replace("[fcht]", inOneFlag);

            //当前日期参数，未传入时默认为当天
            SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // billdate must be in "yyyy-MM-dd HH:mm:ss" form. Bill date placeholders use lower
            // case and today's use upper case: [mm] is the bill minute, [MM] the current minute.
            Date billDate = fm.parse(getField(details, "billdate"));
            // The parse above throws for a missing or differently formatted billdate. The catch
            // then drops the whole template in favour of buildMessage.
            String billDateString = dateFormat.format(billDate);

            // currdate, when given, must use the same yyyy-MM-dd HH:mm:ss pattern; when it is
            // empty, the device clock supplies today.
            String currDate = getField(details, "currdate");
            Date today;
            if (TextUtils.isEmpty(currDate))
                today = new Date();
            else
                today = fm.parse(currDate);
            // [o] is the bill date in the yyyy年MM月dd pattern; [p], [po], [to] and [s] give today
            // in that same pattern.
            template = template.replace("[o]", billDateString);
            //开单日期
            template = template.replace("[yy]", yearFormat.format(billDate));
            template = template.replace("[nn]", monthFormat.format(billDate));
            template = template.replace("[dd]", dayFormat.format(billDate));
            template = template.replace("[hh]", hourFormat.format(billDate));
            template = template.replace("[mm]", minuteFormat.format(billDate));

            template = template.replace("[p]", dateFormat.format(today));
            template = template.replace("[YY]", yearFormat.format(today));
            template = template.replace("[NN]", monthFormat.format(today));
            template = template.replace("[DD]", new SimpleDateFormat("dd").format(today));
            template = template.replace("[HH]", new SimpleDateFormat("HH").format(today));
            template = template.replace("[MM]", new SimpleDateFormat("mm").format(today));
            // The [p*], [t*], [e*] and [s*] groups all resolve to parts of today in the same
            // two-digit patterns.
            template = template.replace("[po]", dateFormat.format(today));
            template = template.replace("[py]", yearFormat.format(today));
            template = template.replace("[pn]", monthFormat.format(today));
            template = template.replace("[pd]", dayFormat.format(today));
            template = template.replace("[ph]", hourFormat.format(today));
            template = template.replace("[pm]", minuteFormat.format(today));

            template = template.replace("[to]", dateFormat.format(today));
            template = template.replace("[ty]", yearFormat.format(today));
            template = template.replace("[tn]", monthFormat.format(today));
            template = template.replace("[td]", dayFormat.format(today));
            template = template.replace("[th]", hourFormat.format(today));
            template = template.replace("[tm]", minuteFormat.format(today));
            template = template.replace("[eh]", hourFormat.format(today));
            template = template.replace("[ey]", yearFormat.format(today));
            template = template.replace("[en]", monthFormat.format(today));
            template = template.replace("[ed]", dayFormat.format(today));
            template = template.replace("[eh]", hourFormat.format(today));
            template = template.replace("[em]", minuteFormat.format(today));
            template = template.replace("[s]", dateFormat.format(today));
            template = template.replace("[sy]", yearFormat.format(today));
            template = template.replace("[sn]", monthFormat.format(today));
            template = template.replace("[sd]", dayFormat.format(today));
            template = template.replace("[sh]", hourFormat.format(today));
            template = template.replace("[sm]", minuteFormat.format(today));
            template = template.replace("[tm]", dateFormat.format(today));
            template = template.replace("[tr]", getField(details, "fetchman"));//配送员

            template = template.replace("[qs]", getField(details, "senddate"));

            // [T1], [T2], [T4], [T6], [T7] and [T9] all take the same template phone from
            // loadContacts.
            template = template.replace("[T1]", templateTel);
            template = template.replace("[T2]", templateTel);
            template = template.replace("[T4]", templateTel);
            template = template.replace("[T6]", templateTel);
            template = template.replace("[T7]", templateTel);

            template = template.replace("[T9]", templateTel);

            //代收货款与到付运费求和
            template = template.replace("[T15]", accDaishouNum + accArrivedNum + "");

            template = template.replace("[T16]", getField(details, "vipno"));
            template = template.replace("[T17]", getField(details, "address"));
            template = template.replace("[T18]", getField(details, "weight"));
            template = template.replace("[T19]", getField(details, "volumn"));
            //自定义参数
            template = template.replace("[T20]", extraText1);
            template = template.replace("[T21]", extraText2);
            template = template.replace("[T22]", extraText);
            template = template.replace("[T23]", webAddress);
            template = template.replace("[T24]", siteTel);
            template = template.replace("[T25]", getField(details, "zzdhaddr"));
            template = template.replace("[T29]", getField(details, "fetchvehicleno"));//配送车辆车牌号
            template = template.replace("[T30]", getField(details, "accezx"));
            template = template.replace("[T31]", getField(details, "accdaidian"));
            template = template.replace("[T39]", getField(details, "remark"));
            template = template.replace("[ii]", getField(details, "outcygs"));//。  出货公司
            template = template.replace("[ee]", getField(details, "outbillno"));//。  出货单号
            template = template.replace("[bj]", getField(details, "outcygstel"));//出货公司电话
            template = template.replace("[ej]", getField(details, "outremotetel"));
            template = template.replace("[zzyd]", getField(details, "zzyddate"));

            template = template.replace("[22]", extraText);
            template = template.replace("[TZTEL]", fetchTel);

            template = template.replace("[tf]", tfFlag);//代收货款和到付运费

            // Adds a payment reminder sentence only when acctype equals 货到前付; otherwise [pt] is
            // removed.
            template = template.replace("[pt]", getField(details, "acctype").equals("货到前付") ? "为了不延误货物交接，请及时付款，" : "");//货到前付时提醒付款


            if (template.contains("[ght]") || template.contains("[dpmjs]")){
                // [ght] and [dpmjs] share one combined product-and-quantity text, which is built
                // only when either placeholder appears.
                String _product = this.buildProductText(details);//合并品名与件数
                if (template.contains("[ght]"))
                    template = template.replace("[ght]", _product);
                if (template.contains("[dpmjs]"))
                    template = template.replace("[dpmjs]", _product);
            }


            //多品名，品名以[dpm]表示
            if (template.contains("[dpm]")) {
                // [dpm], [djs] and [dgg] take bracketed lists of products, quantities and specs;
                // each builder runs only when its placeholder is present.
                String itemsStr = buildProductList(details);
                template = template.replace("[dpm]", itemsStr);
            }

            //多件数，件数以[djs]表示
            if (template.contains("[djs]")) {
                String itemsStr = buildQtyList(details);
                template = template.replace("[djs]", itemsStr);
            }

            //多规格，规格以[dgg]表示
            if (template.contains("[dgg]")) {
                String itemsStr = buildSpecList(details);
                template = template.replace("[dgg]", itemsStr);
            }
            return template;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Combines product names with quantities. With isdupproduct 1, the main product comes first
     * with the quantity left after subtracting the extra items. For example, qty 10, product X,
     * productstr "A@B" and qtystr "3@2" give "X5件,A3件,B2件". Without duplicates, the result is
     * "X10件". Any parse or index failure returns productstr, or "" when it is absent.
     */
    public String buildProductText(JSONObject details) {

        DecimalFormat df = new DecimalFormat("#.##");
        try {
            details.getDoubleValue("weight");
            // qty must be an integer string; "10.5" or an empty value throws and leads to the
            // productstr fallback.
            int qty = Integer.parseInt(getField(details, "qty"));

            String text = "";
            if (details.getIntValue("isdupproduct") == 1) {
                String[] products = details.getString("productstr").split("@");
                String[] qtys = details.getString("qtystr").split("@");
                String[] weights = details.getString("weightstr").split("@");

                String itemsText = "";
                int qtyTemp = 0;
                for (int i = 0; i < products.length; i++) {
                    double _weight = TextUtils.isEmpty(weights[i]) ? 0 : Double.parseDouble(weights[i]);
                    qtyTemp += Integer.parseInt(qtys[i]);
                    itemsText += String.format("%s%s件,", products[i], qtys[i]);
                }

                // The "#.##" DecimalFormat drops a trailing .0, so 5.0 prints as 5.
                double lastQty = qty - qtyTemp;//剩余件数
                //剩余件数在前，其余品名在后
                text = String.format("%s%s件,", details.getString("product"), df.format(lastQty)) + itemsText;
                // Removes the comma left after the last extra item.
                if (text.endsWith(",")) text = text.substring(0, text.length() - 1);
            } else {
                text = String.format("%s%s件", details.getString("product"), details.getString("qty"));
            }
            return text;
        } catch (Exception ex) {
            ex.getMessage();
        }
        return getField(details, "productstr");
    }


    /**
     * Returns List.toString text. Product X with productstr "A@B" gives "[X, A, B]"; an empty
     * product with no duplicates gives "". On failure it returns productstr as stored.
     */
    public String buildProductList(JSONObject details) {

        try {
            String text = "";
            String product = details.getString("product");
            List<String> list = new ArrayList<>();

            if (details.getIntValue("isdupproduct") == 1) {
                String[] products = details.getString("productstr").split("@");
                for (String pi : products) {
                    list.add(pi);
                }
            }
            if (!TextUtils.isEmpty(product)) list.add(0, product + "");
            text = list.size() != 0 ? list.toString() : "";
            return text;
        } catch (Exception ex) {
            ex.getMessage();
        }
        String products = details.getString("productstr");
        return products;
    }

    /**
     * Returns List.toString text with the remainder first. qty 10 with qtystr "3@2" gives "[5, 3,
     * 2]"; without duplicates the result is just "[10]". A non-numeric qty falls back to qtystr,
     * which becomes the text "null" when absent.
     */
    public String buildQtyList(JSONObject details) {

        // The "#" pattern prints whole numbers, rounding any fraction with DecimalFormat's default
        // half-even mode.
        DecimalFormat df = new DecimalFormat("#");
        try {
            String text = "";
            float qty = Float.parseFloat(getField(details, "qty"));
            List<String> list = new ArrayList<>();
            if (details.getIntValue("isdupproduct") == 1) {
                String[] qtyCollection = details.getString("qtystr").split("@");
                for (String qi : qtyCollection) {
                    float _qty = Float.parseFloat(qi);
                    qty -= _qty;
                    list.add(df.format(_qty));
                }
            }
            //剩余件数放在第一个
            list.add(0, df.format(qty));
            text = list.toString();
            return text;
        } catch (Exception ex) {
            ex.getMessage();
        }

        String qtys = "";
        qtys = "" + details.getString("qtystr");
        return qtys;
    }

    /**
     * Same shape as buildProductList over guige and guigestr. Spec S with guigestr "L@M" gives
     * "[S, L, M]". The fallback becomes the text "null" when guigestr is absent.
     */
    public String buildSpecList(JSONObject details) {

        try {

            String text = "";
            String spec = details.getString("guige");
            List<String> list = new ArrayList<>();

            if (details.getIntValue("isdupproduct") == 1) {
                String[] guiges = details.getString("guigestr").split("@");
                for (String pi : guiges) {
                    list.add(pi);
                }
            }
            if (!TextUtils.isEmpty(spec)) list.add(0, spec + "");
            text = list.size() != 0 ? list.toString() : "";
            return text;
        } catch (Exception ex) {
            ex.getMessage();
        }
        String guiges = "";
        guiges = "" + details.getString("guigestr");
        return guiges;
    }



}
