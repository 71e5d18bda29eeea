/*
 * Static helpers that an Android logistics client calls from its screens: dialling a number,
 * opening a settings web page, sending server requests, calculating a collection fee, masking
 * model fields, drawing QR bitmaps, settings dialogs for printers, and styling the status bar.
 * Network helpers build a ServiceRequest2 or an OkHttp request and handle the answer in an
 * anonymous callback, so results arrive later, not as return values. The dialogs read their
 * starting values from AppSettings static fields, and on confirm write those fields back and save
 * them with AppSettings.saveValue. The status-bar methods form one chain: setStatusBarColor2 picks
 * a vendor or API-level branch, and the translucent branch relies on a placeholder view, a margin
 * tag and a delayed retry that share the mainHandler field.
 */
package com.qualaro.t9.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.Other.SettingWebActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.BluetoothSearchActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ResultCallback;
import com.qualaro.t9.encoding.HashUtil;
import com.qualaro.t9.model.BaseModel;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.EncryColKey;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.KuaizhaoFieldModel;
import com.qualaro.t9.print.utils.LabelRenderer;
import com.qualaro.t9.update.AppUpdater;
import com.qualaro.t9.update.CustomerDataUpdater;
import com.qualaro.t9.update.PriceSystemUpdater;
import com.qualaro.t9.update.UniAppUpdater;
import com.qualaro.t9.widget.UiDialog;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every member is static, so the class is used without instances. The only state it keeps is
 * mainHandler, which applyTranslucentStatusBar replaces on each call.
 */
public class AppHelper {

    /**
     * 拨打电话
     */
    public static void dialPhone(final Context context, final String tel) {
        // The outer catch covers the direct-dial branch and the setup of the decryption request,
        // so a failed startActivity (for example, no dialler installed) becomes a toast with the
        // exception message instead of a crash.
        try {
            // When AppSettings.isEncrypted is 1, the number passed in is treated as masked and
            // must be resolved through EncryptedValueHelper before dialling. Any other value dials
            // the text as given.
            if (AppSettings.isEncrypted == 1) {
                /**脱敏解密*/
                final List<EncryptionValue> values = new ArrayList<>();
                // The list is final so the callback can read values.get(0).value afterwards. The
                // number that is dialled is whatever that entry holds once processValues reports
                // its result, not the original tel argument.
                values.add(new EncryptionValue("sjmb", tel, MaskTypes.telephoneNum));
                EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // An empty result string counts as success and dials the processed
                            // value. Any non-empty result is taken as an error text, and only the
                            // masked tel is shown in the toast.
                            if (TextUtils.isEmpty(result)) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + values.get(0).value));
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, tel + "解密失败,无法拨打电话!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(context, tel + "解密失败,无法拨打电话!", Toast.LENGTH_LONG).show();
                        }
                    }

                    // On a request failure the user sees a generic toast, and the problem is also
                    // reported through ApiClient.reportIssue with two fixed labels and a null
                    // third argument.
                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(context, "解密失败,无法拨打电话!", Toast.LENGTH_LONG).show();
                        //上报接口问题
                        ApiClient apiClient = new ApiClient();
                        apiClient.reportIssue("安全改造", "拨打电话-脱敏解密失败", null);
                    }
                });
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tel));
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            Toast.makeText(context, "拨打电话有误..." + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 网页设置
     */
    public static void openSettingWeb(Context context, String settingUrl, String title) {
        // Convenience overload that always shows the loading progress on the settings page.
        openSettingWeb(context, settingUrl, title, true);
    }

    /**
     * 网页设置
     */
    public static void openSettingWeb(Context context, String settingUrl, String title, boolean isShowProgress) {
        // The URL, title and progress flag travel as Intent extras under the fixed keys
        // SettingUrl, Title and Show_Progress. Renaming a key here means the receiving screen no
        // longer finds the value under the old name.
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("SettingUrl", settingUrl);
        intent.putExtra("Title", title);
        intent.putExtra("Show_Progress", isShowProgress);
        context.startActivity(intent);
    }

    /**
     * 发送红包
     */
    public static void sendRedPack(String unit) {
        // The form body is built empty, so the request is a POST with no fields. The unit is
        // carried only in the query string.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // The unit goes into the query with String.format and no URL encoding, so characters such
        // as & or spaces in it would change the query as sent.
        String url = String.format("https://wx.app.example/GZWHS/SendRedPack?unit=%s", unit);

        // The Connection: close header tells the server not to keep the connection open after this
        // single request.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .post(bodyBuilder.build())
                .build();
        // The request uses the shared OkHttpClient from AppSettings, so its timeouts and
        // interceptors apply here. enqueue runs the call off the calling thread.
        OkHttpClient httpClient = AppSettings.getInstance().getHttpClient();
        httpClient.newCall(request)
                .enqueue(new Callback() {
                    // Network failures are ignored, so a failed send leaves no trace at all.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // On success, body().string() reads the whole body and closes it, and the
                        // text is only logged. On a failed status the response is closed
                        // explicitly so its connection is released.
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            AppLog.debug("返款", result);
                        } else {
                            response.close();
                        }
                    }
                });
    }

    /**
     * 添加作废日志
     */
    public static void addCancelLog(String unit, String account, String operType, String content) {
        // The stored-procedure name is the only routing information. Each putParam adds one named
        // argument for that procedure.
        ServiceRequest2 serviceRequest = new ServiceRequest2("usp_add_cancel_APP_V3");
        serviceRequest.putParam("unit", unit);
        serviceRequest.putParam("account", account);
        // Reads the logged-in user's name, so calling this before a user is set in AppSettings
        // fails at getCurrentUser().getUsername().
        serviceRequest.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        serviceRequest.putParam("opertype", operType);
        // The print count is always sent as "0" for a cancel log entry.
        serviceRequest.putParam("tydprintcount", "0");
        serviceRequest.putParam("content", content);
        // The task object is created and not kept. Only failures are shown: the message text is
        // toasted on BaseActivity.currentActivity when one exists, and success produces no output.
        new HttpPostTask(serviceRequest) {
            @Override
            public void onResponse(String strResult, boolean requestSuccess) {
                if (!requestSuccess) {
                    AppCompatActivity activity = BaseActivity.currentActivity;
                    if (activity != null) {
                        Toast.makeText(activity, strResult, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    /**
     * 退出系统日志
     */
    public static void logExit() {
        // Any exception is swallowed so that logging can never block the exit path.
        try {
            // Unit and account are both "0" because the exit entry is not tied to a bill. The
            // content line combines the current time, a fixed version number and the connected
            // device address.
            AppHelper.addCancelLog("0", "0",
                    "退出系统",
                    String.format("退出系统时间：%s 版本：v%s 设备信息：%s", DateUtils2.now(), 939, AppSettings.connectedDeviceAddress)
            );
            // Blocks the calling thread for 200 ms after the log request is queued, so an exit
            // that follows this call is delayed by at least that much.
            SystemClock.sleep(200);
        } catch (Exception ex) {

        }
    }

    /**
     * 生成数字格式模式
     */
    public static String buildHashPattern(int count) {
        // Builds a decimal format pattern with count optional fraction digits. For example, count
        // 2 gives "#.##", while 0 or a negative count gives "#", which formats whole numbers only.
        String result = "";
        for (int i = 0; i < count; i++) {
            result += "#";
        }
        if (result.length() > 0) {
            result = "#." + result;
        } else {
            result = "#";
        }
        return result;
    }

    /**
     * 计算代收手续费
     */
    public static String calculateFee(String row_addtime, String now,
                                      String count, String srcsite,
                                      String destsite, String product) {
        // The fee rule string is used only in the BS edition. Other editions get an empty list,
        // which skips every branch, so the method returns "0.0".
        List<String> strings = null;
        if (MenuManager.edition == InputMode.BS) {
            AppSettings.getInstance();
            String sxf = AppSettings.argConfig.getAccdaishousxfstr();
            // The rule string splits on '$': part 0 is the rule type ("1" to "4") and part 1 is
            // the rule data. For example, "2$0|100|5,101|500|10" gives type 2 with two quantity
            // ranges.
            strings = Arrays.asList(sxf.split("\\$"));
        } else {
            strings = new ArrayList<>();
        }
        // dPrice serves the range and site/goods rules, and iPrice serves the time rule. Both stay
        // 0 when no entry matches, so an unmatched rule yields a fee of 0.
        double dPrice = 0;
        int iPrice = 0;
        // count is parsed as a double and becomes 0 if it is not a number, which makes every
        // rate-based fee 0.
        double unit = NumberUtils.parseDoubleOrZero(count);
        double fee = 0;
        if (strings != null && strings.size() > 0) {
            String strType = strings.get(0);
            //按时间收费
            if (TextUtils.equals("1", strType)) {
                List<String> sxf = new ArrayList<>();
                if (strings.size() > 1) {
                    sxf.addAll(Arrays.asList(strings.get(1).split(",")));
                }
                // The day gap between now and the bill creation time, as an int, or 0 if the
                // difference cannot be parsed.
                int iTimeCha = NumberUtils.parseIntOrZero(DateUtils2.daysBetweenAsString(now, row_addtime));
                // Tiers are "maxDays|rate" pairs separated by commas, and the first tier whose
                // bound is greater than the day gap wins. For example, with "3|5,7|8" and a gap of
                // 5 days, 5<3 fails and 5<7 matches, so the rate is 8 and the fee is unit*8/1000
                // rounded to two places.
                for (int i = 0; i < sxf.size(); i++) {
                    String[] strings1 = sxf.get(i).split("\\|");
                    if (iTimeCha < NumberUtils.parseIntOrZero(strings1[0])) {
                        iPrice = NumberUtils.parseIntOrZero(strings1[1]);
                        break;
                    }
                }
                fee = NumberUtils.roundToTwoPlaces(unit * iPrice / 1000);
            } else if (TextUtils.equals("2", strType)) {
                //按数量区间收费
                List<String> sxf = new ArrayList<>();
                if (strings.size() > 1) {
                    sxf.addAll(Arrays.asList(strings.get(1).split(",")));
                }
                // Ranges are "min|max|fee" with both ends inclusive, and the first match wins. The
                // fee is a flat amount, not multiplied by count. For example, with
                // "0|100|5,101|500|10", a count of 150 gives 10.
                for (int i = 0; i < sxf.size(); i++) {
                    String[] strings1 = sxf.get(i).split("\\|");
                    if (unit >= NumberUtils.parseDoubleOrZero(strings1[0])
                            && unit <= NumberUtils.parseDoubleOrZero(strings1[1])) {
                        dPrice = NumberUtils.parseDoubleOrZero(strings1[2]);
                        break;
                    }
                }
                fee = dPrice;
            } else if (TextUtils.equals("3", strType)) {
                //按比例收费
                double price = strings.size() > 1 ? NumberUtils.parseDoubleOrZero(strings.get(1)) : 0;
                // The rate is per thousand of the amount and is not rounded here. For example,
                // "3$2" with a count of 500 gives 2/1000*500 = 1.0.
                fee = price / 1000 * unit;
            } else if (TextUtils.equals("4", strType)) {
                //按发站、到站、品名匹配收费
                List<String> sxf = new ArrayList<>();
                if (strings.size() > 1) {
                    // Type-4 entries are separated by '-'. Each entry is
                    // "rate|srcSites|destSites|goods", and each list inside it is comma separated.
                    // Entries with fewer than four '|' parts are skipped.
                    sxf.addAll(Arrays.asList(strings.get(1).split("-")));
                }
                for (int i = 0; i < sxf.size(); i++) {
                    String[] sArrays = sxf.get(i).split("\\|");
                    List<String> sSrcSites = new ArrayList<>();
                    List<String> sDestSites = new ArrayList<>();
                    List<String> sGoods = new ArrayList<>();
                    //分离
                    if (sArrays.length > 3) {
                        sSrcSites.addAll(Arrays.asList(sArrays[1].split(",")));
                        sDestSites.addAll(Arrays.asList(sArrays[2].split(",")));
                        sGoods.addAll(Arrays.asList(sArrays[3].split(",")));
                        //遍历看是否符合条件
                        boolean isSrcSite = false;
                        for (int j = 0; j < sSrcSites.size(); j++) {
                            if (TextUtils.equals(srcsite, sSrcSites.get(j))) {
                                isSrcSite = true;
                                break;
                            }
                        }
                        boolean isDestSite = false;
                        // A destination matches when it equals one of the names listed for the
                        // entry. The same exact comparison is then applied to the product name.
                        if (sDestSites.size() == 0 && TextUtils.isEmpty(destsite)) {
                            isDestSite = true;
                        } else {
                            for (int j = 0; j < sDestSites.size(); j++) {
                                if (TextUtils.equals(destsite, sDestSites.get(j))) {
                                    isDestSite = true;
                                    break;
                                }
                            }
                        }
                        boolean isGoods = false;
                        for (int j = 0; j < sGoods.size(); j++) {
                            if (TextUtils.equals(product, sGoods.get(j))) {
                                isGoods = true;
                                break;
                            }
                        }
                        // The first entry where source, destination and product all match supplies
                        // the rate, and later entries are not checked.
                        if (isSrcSite && isDestSite && isGoods) {
                            //找到符合条件的费用
                            dPrice = NumberUtils.parseDoubleOrZero(sArrays[0]);
                            break;
                        }
                    }
                }
                //符合费用
                fee = NumberUtils.roundToTwoPlaces(unit * dPrice / 1000);
            }
        }
        // Returned as the double's string form, so results look like "10.0" or "0.0", never a
        // formatted currency string.
        return fee + "";
    }

    /**
     * 生成签名请求参数
     */
    public static JSONObject buildSignedParams(JSONArray params, String method) {
        // The timestamp is in seconds. It is sent alongside the sign but is not part of the hashed
        // text.
        long ts = System.currentTimeMillis() / 1000;
        //生成json
        String paramjson = params.toJSONString();
        //签名
        String sign = "YOUR_SIGN_SECRET" + paramjson;
        sign = HashUtil.base64Md5(sign);
        //组合请求参数
        JSONObject jsonObject = new JSONObject();
        AppSettings.getInstance();
        // The class name is fixed and only the method name varies, so every call built here
        // targets the same remote class.
        jsonObject.put("tmscode", AppSettings.companyId);
        jsonObject.put("classname", "com.t9.api.VehiclePosition");
        jsonObject.put("methodname", method);
        jsonObject.put("paramjson", paramjson);
        jsonObject.put("timedata", ts);
        jsonObject.put("source", "APP");
        jsonObject.put("sign", sign);
        return jsonObject;
    }

    /**
     * 查询运单快照
     */
    public static void queryKuaiZhaoBill(String entity, String queryType, final ResultCallback callback) {
        ServiceRequest2 serviceRequest = new ServiceRequest2("QSP_MODIFY_TYD_APP_V3");
        serviceRequest.putParam("unit", entity);
        serviceRequest.putParam("cxtype", queryType);
        // The extra true argument to HttpPostTask changes how the task runs. The answer is handled
        // in onResponse, and the empty onResult override does nothing.
        new HttpPostTask(serviceRequest, true) {
            @Override
            public void onResponse(String strResult, boolean requestSuccess) {
                if (requestSuccess) {
                    List<KuaiZhao> kuaiZhaos = null;
                    JSONObject jsonObject = null;
                    try {
                        // A parse failure leaves kuaiZhaos null, so it falls through to the "check
                        // the bill number" message rather than raising an error.
                        jsonObject = JSON.parseObject(strResult);
                        kuaiZhaos = JSON.parseArray(jsonObject.getString("table"), KuaiZhao.class);
                    } catch (Exception ex) {

                    }
                    // Only the first row of "table" is used, even if the query returns several.
                    if (kuaiZhaos != null && kuaiZhaos.size() != 0) {
                        KuaiZhao zhao = kuaiZhaos.get(0);
                        /**复制多品名*/
                        try {
                            // Rows of "table1" become the bill's list of product lines. A missing
                            // or malformed table1 is ignored, and the bill is still returned
                            // without them.
                            ArrayList<DuoPinMing> duoPinMings = (ArrayList<DuoPinMing>) (JSON.parseArray(jsonObject.getString("table1"), DuoPinMing.class));
                            zhao.setDuopinmings(duoPinMings, true);
                        } catch (Exception ex) {

                        }
                        /**处理代收和回扣 拿原始字段赋值给兼容字段*/
                        AppSettings.getInstance();
                        // When the setting is 1, the values read from the original yf/wf fields
                        // are copied into the xf/qf fields, so code that reads the xf/qf fields
                        // sees the original amounts.
                        if (AppSettings.argConfig.getIsEnableAcczzAndAcchuikou() == 1) {
                            zhao.setAcchuikou_xf(zhao.getAcchuikou_yf());
                            zhao.setAcchuikou_qf(zhao.getAcchuikou_wf());
                            zhao.setAcczz_xf(zhao.getAcczz_yf());
                            zhao.setAcczz_qf(zhao.getAcczz_wf());
                        }
                        // The callback gets a KuaiZhao on success and a String message in every
                        // other case, so callers must check the type of the result.
                        callback.onResult(zhao);
                    } else {
                        callback.onResult("请检查运单号是否正常");
                    }
                } else {
                    callback.onResult(strResult);
                }
            }

            @Override
            public void onResult(String strResult, boolean requestSuccess) {

            }
        };
    }

    /**
     * 查询价格体系数据
     */
    public static void queryPriceData(final Context context, final ResultCallback callback) {
        // Convenience overload that lets the updater show its toast.
        queryPriceData(context, callback, true);
    }

    /**
     * 查询价格体系数据
     */
    public static void queryPriceData(final Context context, final ResultCallback callback, final boolean showToast) {
        ServiceRequest2 serviceRequest2 = new ServiceRequest2("DbInfo", "QSP_GET_PRICEDATA_APP_V3");
        // The request is scoped to the current user's starting site, so a user must be logged in.
        serviceRequest2.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        new HttpPostTask(serviceRequest2) {
            @Override
            public void onResponse(String strResult, boolean requestSuccess) {
                if (requestSuccess) {
                    try {
                        JSONArray jsonArray = JSON.parseArray(strResult);
                        // Only the first row's fileurl is used, and the download is handed to
                        // PriceSystemUpdater. The callback is called only on failure or on an
                        // exception, never after a successful start, and an empty array does
                        // nothing.
                        if (jsonArray.size() > 0) {
                            new PriceSystemUpdater(context, jsonArray.getJSONObject(0).getString("fileurl"))
                                    .confirmAndDownload(showToast);
                        }
                    } catch (Exception ex) {
                        if (callback != null) {
                            callback.onResult(strResult + ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(strResult);
                    }
                }
            }
        };
    }

    /**
     * 获取快照字段列表
     */
    public static List<KuaizhaoFieldModel> getKuaizhaoFields() {
        // Returns a new list on each call, so callers may change it freely. It holds 23 entries in
        // a fixed display order, each created with the flag true.
        List<KuaizhaoFieldModel> list = new ArrayList<>();
        list.add(new KuaizhaoFieldModel("unit", "运单号", true));
        list.add(new KuaizhaoFieldModel("billno", "货号", true));
        list.add(new KuaizhaoFieldModel("bsite", "发站", true));
        list.add(new KuaizhaoFieldModel("esite", "到站", true));
        list.add(new KuaizhaoFieldModel("middlesite", "中转地", true));
        list.add(new KuaizhaoFieldModel("product", "品名", true));
        list.add(new KuaizhaoFieldModel("shipper", "发货人", true));
        list.add(new KuaizhaoFieldModel("shippercompany", "发货单位", true));
        list.add(new KuaizhaoFieldModel("shippertel", "发货人电话", true));
        list.add(new KuaizhaoFieldModel("shippermb", "发货人手机", true));
        list.add(new KuaizhaoFieldModel("consignee", "收货人", true));
        list.add(new KuaizhaoFieldModel("consigneecompany", "收货单位", true));
        list.add(new KuaizhaoFieldModel("consigneetel", "收货人电话", true));
        list.add(new KuaizhaoFieldModel("consigneemb", "收货人手机", true));
        list.add(new KuaizhaoFieldModel("addr", "收货地址", true));
        list.add(new KuaizhaoFieldModel("yewuyuan", "业务员", true));
        list.add(new KuaizhaoFieldModel("createby", "制单人", true));
        list.add(new KuaizhaoFieldModel("acctype", "付款方式", true));
        list.add(new KuaizhaoFieldModel("remark", "开单备注", true));
        list.add(new KuaizhaoFieldModel("vipno", "VIP号码", true));
        list.add(new KuaizhaoFieldModel("shipperno", "厂家单号", true));
        list.add(new KuaizhaoFieldModel("outcygs", "承运单位", true));
        list.add(new KuaizhaoFieldModel("outflag", "中转单号", true));
        return list;
    }

    /**
     * 写入操作日志信息
     */
    public static boolean insertOperationLog(String unit, String type, String content) {
        // The SQL text is built by formatting. Unit, type, content and user name pass through
        // escapeSql, while the GUID and the date come from code rather than user input.
        String format = "INSERT INTO B_Operation (GUID,unit,type,content,createby,createdate) VALUES('%s','%s','%s','%s','%s','%s')";
        String insertSql = String.format(format, UUID.randomUUID().toString(), escapeSql(unit), escapeSql(type), escapeSql(content),
                escapeSql(AppSettings.getInstance().getCurrentUser().getUsername()), DateUtils2.now());
        // Returns whatever personDb.execSql reports. No exception reaches the caller from here
        // unless execSql throws one.
        return AppSettings.getInstance().personDb.execSql(insertSql);
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so it stays inside a quoted SQL literal. For example, O'Neil
        // becomes O''Neil. A null stays null, and String.format then writes the text null between
        // the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 查询快照数据数据
     */
    public static KuaiZhao queryKuaiZhao(int id, String unit, boolean isUplod) {
        // Matches the bill number and rows whose customId is either this company or empty. The
        // last condition selects uploaded rows (non-empty uploaddate) when isUplod is true and
        // rows not yet uploaded otherwise.
        String format = "select * From kaiDanLX  where unit='%s' and (customId='%s' OR ifnull(customId,'')='') and %s";
        AppSettings.getInstance();
        String sql = String.format(format, escapeSql(unit), AppSettings.companyId, isUplod ? "ifnull(uploaddate,'')<>''" : "ifnull(uploaddate,'')=''");
        final List<KuaiZhao> kuaiZhaos = AppSettings.getInstance().personDb.queryModels(sql, KuaiZhao.class);
        if (kuaiZhaos != null && kuaiZhaos.size() != 0) {
            KuaiZhao kuaiZhao = null;
            // A single match is returned directly. Several matches trigger a toast, then the row
            // with the given ID is chosen, or the first row when id is -1. An id that matches no
            // row returns null.
            if (kuaiZhaos.size() == 1) {
                kuaiZhao = kuaiZhaos.get(0);
            } else {
                Toast.makeText(BaseActivity.currentActivity, String.format("运单号：%s存在多条数据", unit), Toast.LENGTH_LONG).show();
                if (id != -1) {
                    for (KuaiZhao z : kuaiZhaos) {
                        if (z.ID == id) {
                            kuaiZhao = z;
                            break;
                        }
                    }
                } else {
                    kuaiZhao = kuaiZhaos.get(0);
                }
            }
            return kuaiZhao;
        }
        // Also reached when the query gives null or no rows.
        return null;
    }

    /**
     * 生成App下载二维码图片
     */
    public static Bitmap createDownloadQrBitmap(Context context) {
        String url = String.format("%s/download/T9_V3.html", "https://appfile.app.example");
        Bitmap bitmap = null;
        try {
            // The square side is a third of the screen width. For example, 1080 px gives 360 px.
            int size = AppSettings.screenWidth;
            size = size / 3;
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setFilterBitmap(true);
            canvas.drawBitmap(LabelRenderer.createQrBitmap(url, size, size), 0, 0, textPaint);
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.llogin_logo);
            Matrix matrix = new Matrix();
            // The logo is scaled to a fifth of the side, keeping its aspect ratio. For example,
            // 360/5 gives a 72 px wide logo.
            float v = (size / 5.0f) / logo.getWidth();
            matrix.postScale(v, v);
            Bitmap logoMap = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
            // Centring uses the scaled width for both x and y. For example, (360-72)/2 = 144, so
            // the gray square and the logo start at (144,144). A logo that is not square would not
            // be centred vertically.
            int left = (size - logoMap.getWidth()) / 2;
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.GRAY);
            canvas.drawRect(new Rect(left, left, logoMap.getWidth() + left, logoMap.getWidth() + left), textPaint);
            canvas.drawBitmap(logoMap, left, left, textPaint);
        } catch (Exception e) {

        }
        // Any exception is swallowed, so the result may be null (if creating the bitmap failed) or
        // a partly drawn image.
        return bitmap;
    }

    /**
     * 生成运单查询二维码图片
     */
    public static Bitmap createBillQrBitmap(Context context, String unit) {
        Bitmap bitmap = null;
        try {
            // The canvas is 280x330: the QR fills the top 280x280 and the remaining 50 px hold two
            // lines of text.
            bitmap = Bitmap.createBitmap(280, 330, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setFilterBitmap(true);
            AppSettings.getInstance();
            // The encoded link carries the company id and the bill number, joined exactly as
            // written, with no encoding of unit.
            Bitmap qr = LabelRenderer.createQrBitmap("https://wx.app.example/Pub/SearchBill?id=" + AppSettings.companyId + "&&billno=" + unit, 280, 280);
            canvas.drawBitmap(qr, 0, 0, textPaint);
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.llogin_logo);
            Matrix matrix = new Matrix();
            // The logo is scaled to 280/5 = 56 px wide and placed at (280-56)/2 = 112 on both
            // axes, the same way as in the download QR.
            float v = (280 / 5.0f) / logo.getWidth();
            matrix.postScale(v, v);
            Bitmap logoMap = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
            int left = (280 - logoMap.getWidth()) / 2;
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.GRAY);
            canvas.drawRect(new Rect(left, left, logoMap.getWidth() + left, logoMap.getWidth() + left), textPaint);
            canvas.drawBitmap(logoMap, left, left, textPaint);

            /**打印单号*/
            textPaint.setColor(Color.BLACK);
            // Text sizes are raw pixels, not scaled by screen density, because the bitmap has a
            // fixed pixel size.
            textPaint.setTextSize(18);
            StaticLayout staticLayout = new StaticLayout("运单号:" + unit, textPaint, 280, Layout.Alignment.ALIGN_CENTER, 1f, 0, false);
            canvas.save();
            // Moves the origin below the QR so the first text line starts at y=280. save/restore
            // keeps the translation from affecting the next line.
            canvas.translate(0, 280);
            staticLayout.draw(canvas);
            canvas.restore();

            /**打印小程序提示*/
            textPaint.setTextSize(14);
            staticLayout = new StaticLayout("关注「示例物流」微信小程序了解更多动态", textPaint, 280, Layout.Alignment.ALIGN_CENTER, 1f, 0, false);
            canvas.save();
            // The second line starts at y=300, so it sits 20 px below the first line's top within
            // the 50 px strip.
            canvas.translate(0, 290 + 10);
            staticLayout.draw(canvas);
            canvas.restore();
        } catch (Exception ex) {

        }
        return bitmap;

    }

    /**
     * 脱敏该数据
     */
    public static HashMap<String, List<HashMap<String, String>>> encryptModelFields(BaseModel source, boolean replaceValue) {
        AppSettings.getInstance();
        // With no masking columns configured, an empty map is returned and the model is left
        // untouched.
        if (AppSettings.encryColKeys != null && AppSettings.encryColKeys.size() != 0) {
            List<HashMap<String, String>> list = new ArrayList<>();
            Class sourceClass = source.getClass();
            String keyValue = "";
            HashMap<String, String> distinctFields = new HashMap<>();
            AppSettings.getInstance();
            // Each configured column is looked up with getDeclaredField on the runtime class,
            // which finds only fields declared on that class itself, not inherited ones. A missing
            // field is caught and skipped.
            for (EncryColKey key : AppSettings.encryColKeys) {
                keyValue = "";
                Field field = null;
                try {
                    field = sourceClass.getDeclaredField(key.ColName);
                    if (field != null) {
                        field.setAccessible(true);
                        Object o = field.get(source);
                        // A null field value throws inside the try, so keyValue stays "" and
                        // nothing is masked, but the field is still recorded below with empty
                        // text.
                        keyValue = o.toString();
                    }
                } catch (Exception ex) {

                }
                if (!TextUtils.isEmpty(keyValue)) {
                    // The value is masked by its column's type. With replaceValue true the masked
                    // text is written back into the model, while the entry recorded below keeps
                    // the original text.
                    String maskedValue = EncryptedValueHelper.maskValue(key.ETYpe, keyValue);
                    /**需要替换时，写入脱敏后的内容*/
                    if (replaceValue) {
                        try {
                            field.set(source, maskedValue);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                /**脱敏字段不为空*/
                if (field != null) {
                    distinctFields.put(key.ETYpe, key.ETYpe);
                    HashMap<String, String> fieldInfo = new HashMap<>();
                    fieldInfo.put("name", key.ColName);
                    fieldInfo.put("type", key.ETYpe);
                    fieldInfo.put("text", keyValue);
                    list.add(fieldInfo);
                }
            }
            HashMap<String, List<HashMap<String, String>>> result = new HashMap<>();
            //按脱敏类型，对数据分类
            for (String k : distinctFields.keySet()) {
                /**选出相同类型的脱敏数据*/
                List<HashMap<String, String>> items = new ArrayList<>();
                for (HashMap<String, String> i : list) {
                    if (i.get("type").equals(k)) {
                        items.add(i);
                    }
                }
                result.put(k, items);
            }
            return result;
        }
        return new HashMap<>();
    }

    /**
     * 替换本机数据
     */
    public static boolean decryptModelFields(BaseModel source, HashMap<String, List<HashMap<String, String>>> data) {
        // Returns false only for null or empty input. After that it always returns true, whether
        // or not each field was found.
        if (data == null || data.size() == 0) {
            return false;
        }
        Class sourceClass = source.getClass();
        String fieldValue = "";
        for (String k : data.keySet()) {
            List<HashMap<String, String>> items = data.get(k);
            for (HashMap<String, String> item : items) {
                // Each entry's text is passed through maskValue for its type, and the result is
                // written into the field of that name. The text is therefore stored as masked
                // again, not copied as is.
                fieldValue = item.get("text");
                Field field = null;
                try {
                    field = sourceClass.getDeclaredField(item.get("name"));
                    if (field != null) {
                        field.setAccessible(true);
                    }
                } catch (Exception ex) {

                }
                fieldValue = EncryptedValueHelper.maskValue(item.get("type"), fieldValue);
                try {
                    field.set(source, fieldValue);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 替换本机数据
     */
    public static void setModelFields(BaseModel source, List<EncryptionValue> values) {
        Class sourceClass = source.getClass();
        // Writes each value.value into the field named value.name as given, with no masking. The
        // list's order decides which value wins if a name repeats.
        for (int i = 0; i < values.size(); i++) {
            EncryptionValue value = values.get(i);
            Field field = null;
            try {
                field = sourceClass.getDeclaredField(value.name);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception ex) {

            }
            try {
                field.set(source, value.value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查小程序更新
     */
    public static void checkWgtUpdate(final Context context, boolean ignoreCurrentVersion, String notice) {
        // Asks the version service for the newest mini-program package of this company, at the
        // app-file API address rather than the main one.
        ServiceRequest2 serviceRequest = new ServiceRequest2("Version_New", "Version_New");
        serviceRequest.putParam("app_type", "wgt");
        serviceRequest.putParam("tmscode", AppSettings.companyId);
        new HttpPostTask(serviceRequest, false, AppSettings.appFileApiUrl) {
            @Override
            public void onResponse(String strResult, boolean requestSuccess) {
                String resultLog = "strResult=" + strResult;
                if (requestSuccess) {
                    try {
                        JSONArray jsonArray = JSON.parseArray(strResult);
                        // Only the first returned row is read. Its version is parsed as a float,
                        // with 0 when it is not a number.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        //最新版本
                        float maxVersion = NumberUtils.parseFloatOrZero(jsonObject.getString("version"));
                        //更新日志
                        String updateInfo = jsonObject.getString("intro");
                        //下载路径
                        String fileUrl = jsonObject.getString("file_url");
                        //本地小程序版本信息
                        org.json.JSONObject appVersionInfo = DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__APPID");
                        //判断界面是否可用来弹更新
                        if (!ActivityManager2.getInstance().isAlive(context)) {
                            return;
                        }
                        // Downloads when no local version info exists or the server version
                        // exceeds the local numeric code. For example, "105" against a local code
                        // of 104 triggers the download.
                        if (appVersionInfo == null || maxVersion > appVersionInfo.getInt("code")) {
                            //更新
                            downloadWgt(context, "1", updateInfo, fileUrl);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Sets the intro text on the updater before start(), so it is in place when the update begins.
     */
    private static void downloadWgt(Context context, String type, String updateInfo, String fileUrl) {
        UniAppUpdater appUpdater = new UniAppUpdater(context, type, fileUrl);
        appUpdater.info = updateInfo;
        appUpdater.start();
    }

    /**
     * 检查安装包更新
     */
    public static void checkAppUpdate(final Context context, final boolean isTriggerByUser) {
        // Same version query as the mini-program check, but for the installable package.
        ServiceRequest2 serviceRequest = new ServiceRequest2("Version_New", "Version_New");
        serviceRequest.putParam("app_type", "apk");
        serviceRequest.putParam("tmscode", AppSettings.companyId);
        new HttpPostTask(serviceRequest, false, AppSettings.appFileApiUrl) {
            @Override
            public void onResponse(String strResult, boolean requestSuccess) {
                if (requestSuccess) {
                    try {
                        JSONArray jsonArray = JSON.parseArray(strResult);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        float maxVersion = NumberUtils.parseFloatOrZero(jsonObject.getString("version"));
                        String versionLog = "version=" + maxVersion;
                        String updateInfo = jsonObject.getString("intro");
                        String fileUrl = jsonObject.getString("file_url");
                        // A newer server version starts a download with type "1". Otherwise, only
                        // when the user asked for the check, a dialog offers to download again
                        // with type "0". An automatic check that finds nothing newer shows
                        // nothing.
                        if (maxVersion > AppSettings.getVersionCode(context)) {
                            downloadApk(context, "1", updateInfo, fileUrl);
                        } else {
                            //是否已经是最新版本
                            if (isTriggerByUser) {
                                UiDialog dialog = new UiDialog(context);
                                dialog.setMessage("已经是最新版本了...是否还要继续更新?");
                                dialog.addPlainButton("取消");
                                dialog.addBlueButton("更新", new UiDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(UiDialog dlg, String tag) {
                                        downloadApk(context, "0", updateInfo, fileUrl);
                                    }
                                });
                                dialog.show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Sets updateInfo before start(), in the same order as downloadWgt.
     */
    private static void downloadApk(Context context, String type, String updateInfo, String fileUrl) {
        AppUpdater updater = new AppUpdater(context, type, fileUrl);
        updater.updateInfo = updateInfo;
        updater.start();
    }


    /**
     * 导出客户资料
     */
    public static void exportCustomerInfo(final Context context, final MessageHelper messageHelper) {
        // Convenience overload that shows progress and runs the update check visibly.
        exportCustomerInfo(context, true, messageHelper);
    }

    /**
     * 导出客户资料
     */
    public static void exportCustomerInfo(final Context context, boolean isAutoUpdate, final MessageHelper messageHelper) {
        // The one flag controls both whether the progress dialog is shown and what is passed to
        // checkUpdate.
        final boolean showProgress = isAutoUpdate;
        if (messageHelper != null) {
            messageHelper.setMessage("正在生成客户资料数据,请稍候...");
        }
        ServiceRequest2 serviceRequest = new ServiceRequest2("CustomerInfo", "CustomerInfo");
        new HttpPostTask(serviceRequest) {
            @Override
            public void beforeRequest() {
                // The dialog opens only before the request and closes first thing in onResponse,
                // so it cannot stay open after either outcome.
                if (messageHelper != null) {
                    if (showProgress) {
                        messageHelper.showDialog();
                    }
                }
            }

            @Override
            public void onResponse(String strResult, boolean requestSuccess) {
                if (messageHelper != null) {
                    if (showProgress) {
                        messageHelper.dismissDialog();
                    }
                }
                // If parsing fails, url stays "" and CustomerDataUpdater is still created with
                // that empty address.
                String url = "";
                if (requestSuccess) {
                    try {
                        JSONArray jsonArray = JSON.parseArray(strResult);
                        url = jsonArray.getJSONObject(0).getString("fileurl");
                    } catch (Exception ex) {

                    }
                    new CustomerDataUpdater(context, url)
                            .checkUpdate(showProgress);
                } else {
                    // Errors go to messageHelper when one is given, and otherwise to a toast on
                    // the context.
                    if (messageHelper != null) {
                        messageHelper.showError(strResult + "");
                    } else {
                        //弹框提示
                        Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    /**
     * 设置托运单打印份数
     */
    public static void showPrintPageCountDialog(final Context context, final BluetoothDialogs.TemplateCallback templateCallback) {
        // The height is 50 dp and the bottom margin 15 dp, converted with
        // AppSettings.screenDensity. For example, a density of 3 gives 150 px and 45 px.
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setBackgroundResource(R.drawable.edittext_global_selector);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) (50 * AppSettings.screenDensity));
        layoutParams.setMargins(0, 0, 0, (int) (15 * AppSettings.screenDensity));
        editText.setLayoutParams(layoutParams);
        editText.setText(AppSettings.tydPrinterInputCount + "");

        UiDialog dialog = new UiDialog(context);
        dialog.setTitle("请输入打印托运单页数");
        dialog.setContentView(editText);
        // Auto-dismiss is off, so rejected input keeps the dialog open. Both buttons therefore
        // call dismiss themselves.
        dialog.setAutoDismiss(false);
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dlg, String tag) {
                dlg.dismiss();
            }
        });
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dlg, String tag) {
                if (TextUtils.isEmpty(editText.getText())) {
                    return;
                }
                // Only the upper limit is checked: 20 is accepted, 25 is rejected, and 0 passes.
                // Parsing as a double first means "25.0" is rejected by the range check.
                if (Double.parseDouble(editText.getText().toString()) > 20) {
                    Toast.makeText(context, "温馨提示,托运单打印份数不能超过20份...", Toast.LENGTH_LONG).show();
                    return;
                }
                // The static count is updated first, then saved under TYD_printer_Input_Count,
                // then handed to the callback as an Integer, so the callback reads the
                // already-saved value.
                AppSettings.tydPrinterInputCount = Integer.parseInt(editText.getText().toString());
                AppSettings.saveValue(context, "TYD_printer_Input_Count", AppSettings.tydPrinterInputCount);
                if (templateCallback != null) {
                    templateCallback.onResult(AppSettings.tydPrinterInputCount);
                }
                dlg.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 设置最大标签打印份数
     */
    public static void showLabelPageCountDialog(final Context context, final BluetoothDialogs.TemplateCallback templateCallback) {
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setBackgroundResource(R.drawable.edittext_global_selector);
        // Same layout sizing as the consignment page-count dialog.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) (50 * AppSettings.screenDensity));
        layoutParams.setMargins(0, 0, 0, (int) (15 * AppSettings.screenDensity));
        editText.setLayoutParams(layoutParams);
        editText.setText(AppSettings.labelMaxCount + "");

        UiDialog dialog = new UiDialog(context);
        dialog.setTitle("请输入最大标签打印份数");
        dialog.setContentView(editText);
        dialog.setAutoDismiss(false);
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dlg, String tag) {
                dlg.dismiss();
            }
        });
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dlg, String tag) {
                if (TextUtils.isEmpty(editText.getText())) {
                    return;
                }
                // Same flow as the page-count dialog but with a limit of 200, saved under
                // Label_Max_Count.
                if (Double.parseDouble(editText.getText().toString()) > 200) {
                    Toast.makeText(context, "温馨提示,最大标签打印份数不能超过200份...", Toast.LENGTH_LONG).show();
                    return;
                }
                AppSettings.labelMaxCount = Integer.parseInt(editText.getText().toString());
                AppSettings.saveValue(context, "Label_Max_Count", AppSettings.labelMaxCount);
                if (templateCallback != null) {
                    templateCallback.onResult(AppSettings.labelMaxCount);
                }
                dlg.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 弹框手动输入局域网IP地址
     */
    public static void showLanIpDialog(final Context context, final BluetoothDialogs.TemplateCallback ipChangedCallback) {
        final EditText editText = new EditText(context);
        // Prefilled with the current connectIp, so confirming without edits saves the same address
        // again.
        editText.setText(AppSettings.connectIp);
        UiDialog dialog = new UiDialog(context);
        dialog.setTitle("请输入局域网IP");
        dialog.setContentView(editText);
        dialog.addPlainButton("取消");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dlg, String tag) {
                if (TextUtils.isEmpty(editText.getText())) {
                    return;
                }
                // The address must pass PrintUtils.isValidIp. An invalid address leaves the stored
                // value unchanged.
                if (!PrintUtils.isValidIp(editText.getText().toString())) {
                    Toast.makeText(context, "请输入合理的IP地址...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The stored address is saved under ConnectIP and then passed to the callback as a
                // String.
                AppSettings.connectIp = editText.getText().toString();
                AppSettings.saveValue(context, "ConnectIP", AppSettings.connectIp);
                if (ipChangedCallback != null) {
                    ipChangedCallback.onResult(AppSettings.connectIp);
                }

            }
        });
        dialog.show();
    }

    /**
     * 开单费用打印多少个
     */
    public static void showBillItemCountDialog(final Context context, final BluetoothDialogs.TemplateCallback templateCallback) {
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(AppSettings.tydInputCount + "");

        UiDialog dialog = new UiDialog(context);
        dialog.setTitle("请输入开单费用每行需要显示的个数");
        dialog.setContentView(editText);
        dialog.addPlainButton("取消");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dlg, String tag) {
                if (TextUtils.isEmpty(editText.getText())) {
                    return;
                }
                try {
                    // Zero is rejected with a toast. Text that is not an int, including values too
                    // large for an int, is dropped silently through the NumberFormatException
                    // catch.
                    int count = Integer.parseInt(editText.getText().toString());
                    if (count == 0) {
                        Toast.makeText(context, "输入的个数必须要大于0", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AppSettings.tydInputCount = Integer.parseInt(editText.getText().toString());
                    AppSettings.saveValue(context, "TYD_Input_Count", AppSettings.tydInputCount);
                } catch (NumberFormatException numberFormatException) {
                    //数字错误
                    return;
                }
                if (templateCallback != null) {
                    // The callback gets a fixed success text, not the number, so callers must read
                    // AppSettings.tydInputCount themselves.
                    templateCallback.onResult("设置成功");
                }
            }
        });
        dialog.show();
    }

    /**
     * 设置局域网打印机
     */
    public static void showNetPrinterDialog(final Context context, final int type, final BluetoothDialogs.TemplateCallback templateCallback) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_set_net_print_info, null, false);

        final Spinner sp_port = view.findViewById(R.id.sp_port);
        final EditText et_address = view.findViewById(R.id.et_address);
        final EditText et_port = view.findViewById(R.id.et_port);
        final Button btn_connect = view.findViewById(R.id.connect);

        // The address field accepts only digits and dots, so a host name cannot be typed.
        et_address.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_address.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        btn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as a busy flag: while it shows anything other than the
                // test label, a test is running and clicks are refused.
                if (!TextUtils.equals("测试连接", btn_connect.getText().toString())) {
                    Toast.makeText(context, "连接中，请稍等", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_address.getText())) {
                    Toast.makeText(context, "请输入IP地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_port.getText())) {
                    Toast.makeText(context, "请输入端口号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PrintUtils.isValidIp(et_address.getText().toString())) {
                    Toast.makeText(context, "请输入合理的IP地址...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Changing the label marks the test as running until a UI-thread runnable sets it
                // back.
                btn_connect.setText("正在连接");
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // context must be an Activity because results are posted back through
                        // runOnUiThread.
                        Activity activity = (Activity) context;
                        try {
                            Socket socket = new Socket();
                            // The connect waits at most 5000 ms. The port text is parsed here, so
                            // a non-numeric port ends in the error branch.
                            socket.connect(new InetSocketAddress(et_address.getText().toString(),
                                            Integer.parseInt(et_port.getText().toString())),
                                    5000);
                            if (socket.isConnected()) {
                                // The label and toast are changed on the UI thread, and the socket
                                // is closed right after the test. Nothing is sent to the printer.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "连接局域网打印机成功", Toast.LENGTH_SHORT).show();
                                        btn_connect.setText("测试连接");
                                    }
                                });
                                socket.close();
                            } else {
                                Toast.makeText(activity, "连接局域网打印机失败", Toast.LENGTH_SHORT).show();
                                btn_connect.setText("测试连接");
                                socket.close();
                            }
                        } catch (Exception ex) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "连接局域网打印机报错", Toast.LENGTH_SHORT).show();
                                    btn_connect.setText("测试连接");
                                }
                            });
                        }
                    }
                }.start();
            }
        });

        //打印机类型
        sp_port.setSelection(0);
        //IP地址
        et_address.setText(type == 0 ? AppSettings.netTydPrinterIp : AppSettings.netLabelPrintIp);
        //端口号
        et_port.setText(type == 0 ? AppSettings.netTydPrinterPort + "" : AppSettings.netLabelPrinterPort + "");
        //对照后设置选中
        final String[] types = context.getResources().getStringArray(R.array.net_print_type_list);
        // Selects the spinner entry whose text equals the saved type, stopping at the first match.
        for (int i = 0; i < types.length; i++) {
            if (TextUtils.equals(types[i], type == 0 ? AppSettings.netTydPrinterType : AppSettings.netLabelPrinterType)) {
                sp_port.setSelection(i);
                break;
            }
        }

        UiDialog dialog = new UiDialog(context);
        dialog.setTitle(type == 0 ? "请设置局域网托运单打印机" : "请设置局域网标签打印机");
        dialog.setContentView(view);
        dialog.addPlainButton("取消");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dlg, String tag) {
                if (TextUtils.isEmpty(et_address.getText())) {
                    return;
                }
                if (!PrintUtils.isValidIp(et_address.getText().toString())) {
                    Toast.makeText(context, "请输入合理的IP地址...", Toast.LENGTH_SHORT).show();
                    return;
                }
                String address = et_address.getText().toString();
                String port = et_port.getText().toString();
                if (type == 0) {
                    AppSettings.netTydPrinterIp = address;
                    // An empty port falls back to 9100. Non-numeric text would throw, but the
                    // field's input type limits it to numbers.
                    AppSettings.netTydPrinterPort = !TextUtils.isEmpty(port) ? Integer.parseInt(port) : 9100;
                    // The selected spinner position indexes the same resource array that filled
                    // the spinner, so the saved type is the displayed text.
                    AppSettings.netTydPrinterType = types[sp_port.getSelectedItemPosition()];
                } else {
                    AppSettings.netLabelPrintIp = address;
                    AppSettings.netLabelPrinterPort = !TextUtils.isEmpty(port) ? Integer.parseInt(port) : 9100;
                    AppSettings.netLabelPrinterType = types[sp_port.getSelectedItemPosition()];
                }
                //保存IP数据
                AppSettings.saveValue(context, type == 0 ? "NetTydPrinterIp" : "NetLabelPrintIp",
                        type == 0 ? AppSettings.netTydPrinterIp : AppSettings.netLabelPrintIp);
                AppSettings.saveValue(context, type == 0 ? "NetTydPrinterPort" : "NetLabelPrinterPort",
                        type == 0 ? AppSettings.netTydPrinterPort : AppSettings.netLabelPrinterPort);
                AppSettings.saveValue(context, type == 0 ? "NetTydPrinterType" : "NetLabelPrinterType",
                        type == 0 ? AppSettings.netTydPrinterType : AppSettings.netLabelPrinterType);
                if (templateCallback != null) {
                    templateCallback.onResult(address);
                }
            }
        });
        dialog.show();
    }

    /**
     * 局域网ESC图片打印设置
     */
    public static void showNetEscPrintSettingDialog(final Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_set_net_esc_print_time, null, false);

        final EditText etReconnectTime = view.findViewById(R.id.etNetPrintEscReconnectTime);
        final EditText etReconnectCount = view.findViewById(R.id.etNetPrintEscReconnectCount);
        final EditText etDelayTime = view.findViewById(R.id.etNetPrintEscDelayTime);

        // Fields are prefilled with the current values so that confirming without changes saves
        // them again unchanged.
        etReconnectTime.setText(AppSettings.netReconnectTime + "");
        etReconnectCount.setText(AppSettings.netReconnectCount + "");
        etDelayTime.setText(AppSettings.netDelayTime + "");

        UiDialog dialog = new UiDialog(context);
        dialog.setTitle("局域网ESC图片打印设置");
        dialog.setContentView(view);
        dialog.addPlainButton("取消");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dlg, String tag) {
                if (TextUtils.isEmpty(etReconnectTime.getText())) {
                    Toast.makeText(context, "请输入重连时间...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etReconnectCount.getText())) {
                    Toast.makeText(context, "请输入最大重连次数...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etDelayTime.getText())) {
                    Toast.makeText(context, "请输入发送图片指令后的延迟时间...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each value is parsed as a double and truncated toward zero. For example, "2.9"
                // becomes 2 and "0.5" becomes 0, which the > 0 checks then reject.
                int reconnectTime = (int) Double.parseDouble(etReconnectTime.getText().toString());
                int reconnectCount = (int) Double.parseDouble(etReconnectCount.getText().toString());
                int delayTime = (int) Double.parseDouble(etDelayTime.getText().toString());
                // Accepted ranges are 1 to 30 for reconnect time, 1 to 50 for reconnect count and
                // 1 to 100 for delay. Any value out of range stops the save with a toast.
                if (reconnectTime <= 0) {
                    Toast.makeText(context, "重连间隔时间需要大于0秒...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (reconnectTime > 30) {
                    Toast.makeText(context, "每次重连间隔时间不能大于30秒...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (reconnectCount <= 0) {
                    Toast.makeText(context, "最大重连次数需要大于0次...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (reconnectCount > 50) {
                    Toast.makeText(context, "最大重连次数不能大于50次...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (delayTime <= 0) {
                    Toast.makeText(context, "发送图片指令后的延迟时间比例不能小于等于0...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (delayTime > 100) {
                    Toast.makeText(context, "发送图片指令后的延迟时间比例不能大于100kb/s...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // All three values are assigned only after every check passes, so a rejected
                // dialog never leaves a partial change.
                AppSettings.netReconnectTime = reconnectTime;
                AppSettings.netReconnectCount = reconnectCount;
                AppSettings.netDelayTime = delayTime;
                AppSettings.saveValue(context, "NetReconnectTime", AppSettings.netReconnectTime);
                AppSettings.saveValue(context, "NetReconnectCount", AppSettings.netReconnectCount);
                AppSettings.saveValue(context, "NetDelayTime", AppSettings.netDelayTime);
            }
        });
        dialog.show();
    }

    /**
     * 打开蓝牙打印机搜索界面
     */
    public static void openBluetoothSearch(Context context, int type, BluetoothDialogs.TemplateCallback templateCallback) {
        // Returns without doing anything when BluetoothDialogs reports that Bluetooth is not
        // ready.
        if (!BluetoothDialogs.isBluetoothReady(context)) {
            return;
        }
        Intent intent = new Intent(context, BluetoothSearchActivity.class);
        intent.putExtra("Title", "请选择打印机");
        // type 0 opens the search for the consignment-bill printer, and any other value opens it
        // for the label printer.
        intent.putExtra("choice_type", type == 0 ? BluetoothSearchActivity.TYD_CHOICE : BluetoothSearchActivity.LABEL_CHOICE);
        ((BaseActivity) context).startActivityForResult(intent, 88);
    }

    /**
     * 未开通移动支付提示
     */
    public static void showBluetoothUnpaidDialog(Context context) {
        UiDialog dialog = new UiDialog(context);
        // The number shown and dialled is the headquarters service line, passed through dialPhone so
        // the masking rules apply.
        dialog.setMessage("暂未开通示例移动支付,请联系示例服务顾问或电话:400-555-0100");
        dialog.addPlainButton("取消");
        dialog.addBlueButton("拨打电话", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dlg, String tag) {
                dialPhone(context, "400-555-0100");
            }
        });
        dialog.show();
    }

    /**
     * 获取总接收流量(KB)
     */
    public static long getTotalRxKilobytes(Context context) {
        // A null context gives 0 instead of throwing.
        if (context == null) {
            return 0L;
        }
        int appUID = context.getApplicationInfo().uid;
        long appUidRxBytes = TrafficStats.getUidRxBytes(appUID);
        long totalRxKilobytes = 0L;
        // The per-app figure is only used to check support. The value returned is the device-wide
        // received total in KB. For example, 5,242,880 bytes gives 5120. When unsupported, the
        // result is 0.
        if (appUidRxBytes != TrafficStats.UNSUPPORTED) {
            totalRxKilobytes = TrafficStats.getTotalRxBytes() / 1024;
        }
        return totalRxKilobytes;
    }

    /**
     * 主线程Handler
     */
    private static Handler mainHandler;

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. The result is 0 if the
        // resource is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 添加状态栏占位视图
     */
    private static View addStatusBarView(Activity activity, int color, int statusBarHeight) {
        // The view is added straight to the decor view at the top with full width, and tagged so
        // that removeStatusBarView can find it later.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, statusBarHeight);

        // 置顶显示
        lp.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(color);
        statusBarView.setTag("statusBarView");
        decorView.addView(statusBarView);
        return statusBarView;
    }

    /**
     * 移除上一次添加的占位视图
     */
    private static void removeStatusBarView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // findViewWithTag returns only the first match, so this relies on at most one placeholder
        // being present, which the remove-before-add order keeps true.
        View statusBarView = decorView.findViewWithTag("statusBarView");
        if (statusBarView != null) {
            decorView.removeView(statusBarView);
        }
    }

    /**
     * 给View添加 MarginTop, 防止内容与状态栏重叠
     */
    private static void addTopMargin(View contentView, int statusBarHeight) {
        if (contentView == null) {
            return;
        }
        // The marginAdded tag makes the margin apply once, so repeated calls do not push the
        // content down again. The cast requires FrameLayout layout params, and the tag replaces
        // any earlier tag on the view.
        Object tag = contentView.getTag();
        if (!"marginAdded".equals(tag)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            lp.topMargin += statusBarHeight;
            contentView.setLayoutParams(lp);
            contentView.setTag("marginAdded");
        }
    }

    /**
     * 给View添加 paddingTop, 防止内容与状态栏重叠
     */
    private static void setContentTopPadding(Activity activity, int statusBarHeight) {
        // Replaces all four paddings, leaving only the given top padding.
        View contentView = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content));
        contentView.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * 适配ActionBar高度，未完成适配时返回true
     */
    private static boolean adjustForActionBar(Activity activity, int statusBarHeight) {
        Resources resources = activity.getResources();
        // Finds the action bar by resource name in the app package. The return value is true while
        // adjustment is not done, so the caller knows to retry.
        int actionBarResId = resources.getIdentifier("action_bar", "id", activity.getPackageName());
        View actionBar = activity.findViewById(actionBarResId);
        if (actionBar == null) {
            return true;
        }
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            // The top padding covers both bars. For example, a 168 px action bar plus a 72 px
            // status bar gives 240 px.
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
            setContentTopPadding(activity, actionBarHeight + statusBarHeight);
            return false;
        }
        return true;
    }

    /**
     * 使状态栏透明
     * 适用于图片作为背景的界面,此时需要图片填充到状态栏
     *
     * @param activity 需要设置的activity
     */
    private static void applyTranslucentStatusBar(final Activity activity, final int color) {
        // A new main-looper Handler is created on each call and replaces the shared field.
        mainHandler = new Handler(Looper.getMainLooper());
        Window window = activity.getWindow();
        //已是全屏则不处理
        int targetFlags = activity.getWindow().getAttributes().flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (activity.getWindow().getAttributes().flags == targetFlags) {
            return;
        }
        // The translucent flag lets content draw under the status bar. The coloured placeholder
        // and the top margin then keep the content from sitting under it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup rootView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View contentView = rootView.getChildAt(0);

        //获取状态栏高度
        final int statusBarHeight = getStatusBarHeight(activity);
        //移除上一次添加的占位视图
        removeStatusBarView(activity);
        //添加 View 到状态栏
        addStatusBarView(activity, color, statusBarHeight);

        //添加Margin给contentView
        addTopMargin(contentView, statusBarHeight);

        //取消contentView的fitsSystemWindows
        if (contentView != null) {
            ViewCompat.setFitsSystemWindows(contentView, false);
        }
        //适配 ActionBar
        if (adjustForActionBar(activity, statusBarHeight)) {
            //未完成适配时延迟再执行一次
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustForActionBar(activity, statusBarHeight);
                }
            }, 200);
        }
    }

    /**
     * 设置浅色状态栏(深色图标)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setLightStatusBar(Activity activity) {
        // setSystemUiVisibility with this single flag clears any other visibility flags set
        // before. The colour set next is the gray resource, not a colour passed in by the caller.
        View decorView = activity.getWindow().getDecorView();
        int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flag);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary_gray));
        ViewGroup rootView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        View contentView = rootView.getChildAt(0);
        if (contentView != null) {
            // fitsSystemWindows plus requestApplyInsets makes the content take the status bar
            // inset, so it is laid out below the bar.
            ViewCompat.setFitsSystemWindows(contentView, true);
            ViewCompat.requestApplyInsets(contentView);
        }
    }

    /**
     * 设置MIUI状态栏字体图标为深色
     */
    private static boolean setMiuiDarkStatusIcon(Activity activity, boolean darkIcons) {
        // Calls vendor-specific window APIs through reflection. On other systems Class.forName
        // throws, the error is caught and false is returned.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask: passing the flag sets dark icons, while passing 0
            // with the same mask clears them.
            extraFlagField.invoke(activity.getWindow(), darkIcons ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置魅族状态栏字体图标为深色
     */
    private static boolean setMeizuDarkStatusIcon(Activity activity, boolean darkIcons) {
        boolean result = false;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Reads a static bit and an instance flags field on the window attributes through
            // reflection. The result is false when either field does not exist.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkIcons) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            // The updated flags are written back into the attributes, and setAttributes is needed
            // for the change to take effect.
            meizuFlags.setInt(lp, value);
            activity.getWindow().setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置状态栏颜色及深色图标
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        // Below KitKat nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //小米手机
            if (setMiuiDarkStatusIcon(activity, true)
                    //魅族手机
                    || setMeizuDarkStatusIcon(activity, true)) {
                // On those systems, the API level picks the style: 23+ uses the light bar with the
                // gray colour and ignores color, 21-22 sets color directly, and 19-20 uses the
                // translucent bar with a coloured placeholder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setLightStatusBar(activity);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(color);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    applyTranslucentStatusBar(activity, color);
                }
            } else {
                //其他手机
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary_gray));
                    ViewGroup rootView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                    View contentView = rootView.getChildAt(0);
                    if (contentView != null) {
                        ViewCompat.setFitsSystemWindows(contentView, true);
                        ViewCompat.requestApplyInsets(contentView);
                    }
                }
            }
        }
    }

    /**
     * 启动服务
     */
    public static void startCustomService(Context context, Intent intent) {
        // Calls startService directly. On Android 8.0 and later the platform refuses this while
        // the app is in the background and throws IllegalStateException.
        context.startService(intent);
    }
}
