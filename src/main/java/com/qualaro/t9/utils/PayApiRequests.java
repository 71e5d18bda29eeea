/*
 * Builds request bodies for the payment backend in two signed formats and decodes Base64
 * responses. The numbered requests fill a data object and pass it to buildEncodedRequest. That
 * method adds site, company and member fields, signs with MD5 over a fixed key order, and returns
 * Base64 with '+', '/' and '=' replaced. Order creation and confirmation go through
 * buildSignedApiBody, which returns plain JSON signed with an uppercase MD5 over the Base64 of a
 * secret plus the parameters. The two fee-item builders turn selected bills and fee-type labels
 * into lines that each carry one amount.
 */
package com.qualaro.t9.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.User;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PayApiRequests {

    /**
     * Set once when the class initializes, so a later change to AppSettings.lastSiteCode does not
     * reach requests built afterwards.
     */
    public static final String apiKey = AppSettings.lastSiteCode;

    /**
     * 2001
     */
    public static String buildPaymentRequest(String fee, String memo, String commodity, JSONArray selectedPayArray, String payType, ArrayList<String> feeTypes, int billType) {
        // Needs a logged-in user, whose site, web ID and username fill the fixed request fields.
        User user = AppSettings.getInstance().getCurrentUser();

        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("Paytype", payType);
            // FeeType is fixed at "2" here, and the fee type of each item goes in ListData.
            dataObj.put("FeeType", "2");
            dataObj.put("Amount", fee);
            dataObj.put("Commodity", commodity);
            dataObj.put("Bsite", user.getBSite());
            dataObj.put("WebID", user.getWebid());
            dataObj.put("CreateBy", user.getUsername());
            dataObj.put("InnerCompanyID", "");
            dataObj.put("WriteSQL", "");
            dataObj.put("Remark", memo);

            // ListData holds one line for each bill and fee type that has a positive amount.
            JSONArray listData = buildFeeItemArray(selectedPayArray, feeTypes, billType);
            dataObj.put("ListData", listData);
        } catch (JSONException ignore) {
        }

        return buildEncodedRequest("2001", dataObj);
    }

    /**
     * 2006（条码支付）
     */
    public static String buildAuthCodePayRequest(String fee, String authcode, String memo, String commodity, JSONArray selectedPayArray, String payType, ArrayList<String> feeTypes, int billType) {
        // Same body as 2001, except that AuthCode takes the place of the fixed FeeType field.
        User user = AppSettings.getInstance().getCurrentUser();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("Paytype", payType);
            dataObj.put("AuthCode", authcode);
            dataObj.put("Amount", fee);
            dataObj.put("Commodity", commodity);
            dataObj.put("Bsite", user.getBSite());
            dataObj.put("WebID", user.getWebid());
            dataObj.put("CreateBy", user.getUsername());
            dataObj.put("InnerCompanyID", "");
            dataObj.put("WriteSQL", "");
            dataObj.put("Remark", memo);

            JSONArray listData = buildFeeItemArray(selectedPayArray, feeTypes, billType);
            dataObj.put("ListData", listData);
        } catch (JSONException ignore) {
        }
        return buildEncodedRequest("2006", dataObj);
    }

    /**
     * 2003
     */
    public static String buildQueryOrdersRequest(String fromDate, String toDate, String authcode,
                                                 String txnType, String status,
                                                 String siteId, String webId, String user) {
        String today = DateUtils2.formatCurrentTime("yyyyMMddHHmmss");
        // The range uses fromDate and toDate whenever the formatted current time is non-empty;
        // both bounds take that empty value only when it is empty.
        String start = TextUtils.isEmpty(today) ? today : fromDate;
        String end = TextUtils.isEmpty(today) ? today : toDate;

        JSONObject dataObj = new JSONObject();
        dataObj.put("Oper", txnType);
        dataObj.put("OrderNo", "");
        dataObj.put("StartDate", start);
        dataObj.put("EndDate", end);
        dataObj.put("Bsite", siteId);
        dataObj.put("WebID", webId);
        dataObj.put("TradeState", status);
        dataObj.put("CreateBy", user);
        dataObj.put("InnerCompanyID", "");
        // The authcode argument is sent in the Unit field.
        dataObj.put("Unit", authcode);
        return buildEncodedRequest("2003", dataObj);
    }

    /**
     * 2002（按订单号）
     */
    public static String buildOrderNoRequest(String orderNo) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("OrderNo", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildEncodedRequest("2002", dataObj);
    }

    /**
     * 2004
     */
    public static String buildCompanyInfoRequest() {
        User user = AppSettings.getInstance().getCurrentUser();
        JSONObject dataObj = new JSONObject();
        dataObj.put("InnerCompanyID", "");
        dataObj.put("Bsite", user.getBSite());
        dataObj.put("WebID", user.getWebid());
        return buildEncodedRequest("2004", dataObj);
    }

    /**
     * 将请求数据封装为API所需的格式
     *
     * @param Code 接口代码
     * @param Data 请求数据，可以是任意类型，如JSONObject或JSONArray
     * @return 编码后的请求字符串
     */
    private static String buildEncodedRequest(String Code, Object Data) {
        //获取会员ID
        String MemberID = AppSettings.getInstance().argConfig.getMEMBERID();
        //产生建立连接的用户信息
        User user = AppSettings.getInstance().getCurrentUser();
        // The webcode depends on the edition: in BS mode it is the line code of the user's site,
        // and otherwise it is the user's login web code.
        String Webcode = "";

        if (MenuManager.edition == InputMode.BS) {
            Webcode = AppSettings.getInstance().getLineCodeOf(user.getBSite());
        } else Webcode = user.getLoginwebcode();


        // Timestamp and OrderGuid are new on each call, so two builds of the same data give
        // different requests and signs.
        String Timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        String OrderGuid = UUID.randomUUID().toString();


        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("code", Code);
        requestParams.put("key", apiKey);
        requestParams.put("version", "1");
        requestParams.put("Companyid", AppSettings.getInstance().companyId);
        requestParams.put("webcode", Webcode);
        // btype is fixed at 6 and is sent as the string "6".
        int btype = 6;
        requestParams.put("btype", btype+"");
        requestParams.put("OrderGuid", OrderGuid);
        requestParams.put("MemberID", MemberID);
        requestParams.put("Timestamp", Timestamp);
        // data carries the JSON text of the data object, so it is embedded as a string and not as
        // a nested object.
        requestParams.put("data", Data.toString());

        // The sign string follows this listed order, not the map's iteration order, so reordering
        // or adding entries changes the Sign.
        List<String> sortedKeys = new ArrayList<>();
        sortedKeys.add("code=" + requestParams.get("code"));
        sortedKeys.add("key=" + requestParams.get("key"));
        sortedKeys.add("version=" + requestParams.get("version"));
        sortedKeys.add("Companyid=" + requestParams.get("Companyid"));
        sortedKeys.add("webcode=" + requestParams.get("webcode"));
        sortedKeys.add("btype=" + btype);
        sortedKeys.add("OrderGuid=" + requestParams.get("OrderGuid"));
        sortedKeys.add("MemberID=" + MemberID);
        sortedKeys.add("data=" + requestParams.get("data"));
        sortedKeys.add("Timestamp=" + Timestamp);
        // Timestamp is appended twice, so the signed text ends with "&Timestamp=T&Timestamp=T" for
        // the timestamp T.
        sortedKeys.add("Timestamp=" + Timestamp);


        String signString = "";
        for (String item : sortedKeys) {
            signString += item + "&";
        }
        // Drops the trailing '&' that the loop leaves; the list always holds eleven entries, so
        // the substring stays in range.
        signString = signString.substring(0, signString.length() - 1);
        // md5Hex already returns lowercase hex, so lowercasing leaves the sign unchanged.
        String signSHA1 = md5Hex(signString);
        requestParams.put("Sign", signSHA1.toLowerCase(Locale.getDefault()));
        String json = new JSONObject(requestParams).toString();
        String base64Encoded = "";
        try {
            // Base64.DEFAULT breaks the output into lines of 76 characters and ends it with a
            // newline, and those breaks stay in the returned text.
            base64Encoded = Base64.encodeToString(json.getBytes("UTF-8"), Base64.DEFAULT);
            // Maps '+' to '-', '/' to '_' and '=' to '.', so padding such as "QQ==" becomes
            // "QQ..". Any encoding failure makes the method return an empty string.
            base64Encoded = base64Encoded.replace("+", "-").replace("/", "_").replace("=", ".");
        } catch (Exception e) {
            // ignore
        }
        return base64Encoded;

    }

    // === 创建支付订单 ==========================================================
    public static String buildCreatePayOrderRequest(String fee, String authcode, String memo,
                                                    JSONArray selectedPayArray, String payType,
                                                    ArrayList<String> feeTypes, int billType) {
        User user = AppSettings.getInstance().getCurrentUser();
        JSONObject data = new JSONObject();
        try {
            data.put("companyID", AppSettings.getInstance().companyId);
            // joinUnits leaves a trailing comma, e.g. units A1 and B2 give "A1,B2,".
            data.put("unit", joinUnits(selectedPayArray));        // 逗号分隔
            data.put("account", fee);
            data.put("json", buildFeeDetailArray(selectedPayArray, feeTypes, billType));
            data.put("txnType", "1");
            // orderdesc is the fixed label followed by the fee string exactly as passed in.
            data.put("orderdesc", "支付总金额：" + fee);
            data.put("site", user.getBSite());
            data.put("webid", user.getWebid());
            data.put("createby", user.getUsername());
            data.put("field1", "");
        } catch (JSONException ignored) {
        }

        // Returns plain JSON, unlike the Base64 form of the numbered requests.
        return buildSignedApiBody("CreatePayOders", data);
    }

    // === 支付确认 ===================================================================
    public static String buildPayConfirmRequest(String orderNo) {
        JSONObject data = new JSONObject();
        try {
            data.put("companyID", AppSettings.getInstance().companyId);
            data.put("orderNo", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildSignedApiBody("Payconfirm", data);
    }

    // === 统一封装（sign = 大写 MD5(Base64(secret + paramjson.toString()))） ===
    private static String buildSignedApiBody(String methodName, Object paramjson) {
        try {
            String companyId = AppSettings.getInstance().companyId;
            String memberId = AppSettings.getInstance().argConfig.getMEMBERID();
            User user = AppSettings.getInstance().getCurrentUser();
            String webCode = "";
            if (MenuManager.edition == InputMode.BS)
                webCode = AppSettings.getInstance().getLineCodeOf(user.getBSite());
            else webCode = user.getLoginwebcode();

            // timedata is Unix time in whole seconds.
            String timedata = (System.currentTimeMillis() / 1000) + "";

            Map<String, Object> body = new HashMap<>();
            body.put("tmscode", companyId);
            body.put("classname", "com.t9.api.Yz_Pay");
            body.put("methodname", methodName);              // CreatePayOders / Payconfirm
            body.put("timedata", timedata);                  // 秒级
            body.put("source", "T9CS");
            // paramjson is stored as the object, so it nests as JSON in the body while the sign
            // uses its text form.
            body.put("paramjson", paramjson);

            String secret = "YOUR_PAY_SIGN_SECRET";
            String raw = secret + paramjson.toString();
            // NO_WRAP keeps the Base64 on one line before hashing, and the sign is the uppercase
            // MD5 hex of that text.
            String base64 = new String(Base64.encode(raw.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            String sign = md5Hex(base64).toUpperCase(Locale.getDefault());
            body.put("sign", sign);

            return new JSONObject(body).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // —— 工具：拼接 units（逗号分隔）
    private static String joinUnits(JSONArray selectedPayArray) {
        // Appends each bill's unit followed by a comma, so an empty array gives an empty string.
        String s = "";
        for (int i = 0; i < selectedPayArray.size(); i++) {
            s += selectedPayArray.getJSONObject(i).getString("unit") + ",";
        }
        return s;
    }

    // === 构造 json（支付类型明细）：feetype/unit/account，金额不大于 0 的跳过 =====================
    private static JSONArray buildFeeDetailArray(JSONArray selectedPayArray, ArrayList<String> feeTypes, int billType) {
        // For each bill and each requested label, picks one amount field and one numeric fee type:
        // "现付" 1, "提付" 2, "代收货款" 3, "回单付" 5, "月结" 6, "回扣" 7, "中转回扣" 24.
        JSONArray out = new JSONArray();

        for (int i = 0; i < selectedPayArray.size(); i++) {
            JSONObject o = selectedPayArray.getJSONObject(i);
            String unit=o.getString("unit");
            for (String t : feeTypes) {
                double v = 0;
                JSONObject one = new JSONObject();
                switch (t) {
                    case "现付":
                        // For company 56942 with billType 0, "现付" adds accsrjincang to accnow,
                        // e.g. accnow 10 and accsrjincang 5 give 15. "提付", "回单付" and "月结" read
                        // accsrjincang in place of their own fields, and all other cases read
                        // their own field.
                        v = AppSettings.getInstance().companyId.equals("56942")? (billType==0 ? (o.getDouble("accnow") + o.getDouble("accsrjincang")) : o.getDouble("accnow"))
                                            :o.getDouble("accnow") ;
                        one.put("feetype", 1);
                        break;
                    case "提付":
                        v =AppSettings.getInstance().companyId.equals("56942") ? (billType==0 ? o.getDouble("accsrjincang") : o.getDouble("accarrived"))
                                : o.getDouble("accarrived");
                        one.put("feetype", 2);
                        break;
                    case "代收货款":
                        v = o.getDouble("accdaishou");

                        one.put("feetype", 3);
                        break;
                    case "回单付":
                        v = AppSettings.getInstance().companyId.equals("56942") ?(billType==0 ? o.getDouble("accsrjincang") : o.getDouble("accback"))
                                :o.getDouble("accback");
                        one.put("feetype", 5);
                        break;
                    case "月结":
                        v =AppSettings.getInstance().companyId.equals("56942") ? ( billType==0 ? o.getDouble("accsrjincang") : o.getDouble("accmonth")) 
                                : o.getDouble("accmonth");
                        one.put("feetype", 6);
                        break;
                    case "回扣":
                        v = o.getDouble("acchuikou");
                        one.put("feetype", 7);
                        break;
                    case "中转回扣":
                        v = o.getDouble("outaccback");

                        one.put("feetype", 24);
                        break;
                }
                // A label outside the switch leaves v at 0 and is skipped, like any zero or
                // negative amount, so a bill can yield no lines at all.
                if (v <= 0) continue;

                one.put("unit", unit);
                one.put("account", v);
                out.add(one);
            }
        }
        return out;
    }

    // === 构造 ListData（费用明细）：FeeType/Unit/Amount，金额不大于 0 的跳过 =====================
    private static JSONArray buildFeeItemArray(JSONArray selectedPayArray, ArrayList<String> feeTypes, int billType) {
        // Selects amounts exactly as buildFeeDetailArray does, but uses capitalized keys and adds
        // extra fields sent as empty strings for the numbered requests.
        JSONArray out = new JSONArray();

        for (int i = 0; i < selectedPayArray.size(); i++) {
            JSONObject o = selectedPayArray.getJSONObject(i);
            for (String t : feeTypes) {
                double v = 0;
                JSONObject one = new JSONObject();
                switch (t) {
                    case "现付":
                        v = AppSettings.getInstance().companyId.equals("56942") ? (billType == 0 ? (o.getDouble("accnow") + o.getDouble("accsrjincang")) : o.getDouble("accnow"))
                                : o.getDouble("accnow");
                        one.put("FeeType", 1);
                        break;
                    case "提付":
                        v = AppSettings.getInstance().companyId.equals("56942") ? (billType == 0 ? o.getDouble("accsrjincang") : o.getDouble("accarrived"))
                                : o.getDouble("accarrived");
                        one.put("FeeType", 2);
                        break;
                    case "代收货款":
                        v = o.getDouble("accdaishou");
                        one.put("FeeType", 3);
                        break;
                    case "回单付":
                        v = AppSettings.getInstance().companyId.equals("56942") ? (billType == 0 ? o.getDouble("accsrjincang") : o.getDouble("accback"))
                                : o.getDouble("accback");
                        one.put("FeeType", 5);
                        break;
                    case "月结":
                        v = AppSettings.getInstance().companyId.equals("56942") ? (billType == 0 ? o.getDouble("accsrjincang") : o.getDouble("accmonth"))
                                : o.getDouble("accmonth");
                        one.put("FeeType", 6);
                        break;
                    case "回扣":
                        v = o.getDouble("acchuikou");
                        one.put("FeeType", 7);
                        break;
                    case "中转回扣":
                        v = o.getDouble("outaccback");
                        one.put("FeeType", 24);
                        break;
                }
                // A bill with accnow 10 and accarrived 0, with labels "现付" and "提付", yields one
                // line: FeeType 1, Amount 10.
                if (v <= 0) continue;

                one.put("Unit", o.getString("unit"));
                one.put("InOneFlag", "");
                one.put("OperStep", "");
                one.put("AmountEx", "");
                one.put("FromBsite", "");
                one.put("Extend1", "");
                one.put("Extend2", "");
                one.put("Amount", v);
                out.add(one);
            }
        }
        return out;
    }


    public static String md5Hex(String in) {
        // Null or empty input returns an empty string, not the digest of zero bytes.
        if (TextUtils.isEmpty(in)) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            byte[] digest = md.digest(in.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking maps a signed byte into 0–255, e.g. -1 becomes 255 and prints "ff" in
                // place of "ffffffff".
                int i = b & 0xff; // 必须 &0xff，防负数
                String h = Integer.toHexString(i);
                // Single-digit values are zero-padded, e.g. 10 prints "0a", which keeps the result
                // at 32 characters.
                if (h.length() == 1) sb.append('0');
                sb.append(h);
            }
            return sb.toString(); // 小写 32 位
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }


    // === 变体 =====================================================================================
    // 创建支付订单的变体，与 buildCreatePayOrderRequest 构建逻辑相同
    public static String buildCreatePayOrderRequestEx(String fee, String authcode, String memo,
                                                      String currency, JSONArray selectedPayArray,
                                                      String payType, ArrayList<String> feeTypes,
                                                      int billType) {
        // currency is dropped, and every other argument passes through unchanged.
        return buildCreatePayOrderRequest(fee, authcode, memo, selectedPayArray, payType, feeTypes, billType);
    }

    public static JSONArray parseBase64Array(String response) {
        try {
            // Decodes standard Base64 and parses the text as a JSON array; any decode or parse
            // failure returns null, so callers have to check the result.
            byte[] decode = Base64.decode(response, Base64.DEFAULT);
            String text = new String(decode, "utf-8");
            return JSON.parseArray(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject parseBase64Object(String response) {
        try {
            byte[] decode = Base64.decode(response, Base64.DEFAULT);
            String text = new String(decode, "utf-8");
            // Same decoding as parseBase64Array, but parses a single JSON object and returns null
            // on any failure.
            return JSON.parseObject(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构造数据提交请求（type 为 送货 时 datatype=1，否则为 2）
     */
    public static String buildPostDataRequest(String id, String unit, String driver, String type) {
        JSONObject params = new JSONObject();
        params.put("companyid", AppSettings.getInstance().companyId);
        params.put("c_companyid", "");
        params.put("companyName",AppSettings.getInstance().argConfig.getGsname());
        // id, unit and driver go into sendinoneflag, billdate and chauffermb.
        params.put("sendinoneflag", id);
        params.put("chauffermb", driver);
        params.put("billdate", unit);
        // datatype is "1" only for "送货", any other value gives "2", and a null type throws.
        params.put("datatype", type.equals("送货") ? "1" : "2");

        JSONArray arr = new JSONArray();
        arr.add(params);

        JSONObject payload = new JSONObject();
        payload.put("method", "Input");
        payload.put("proc", "USP_PostData_In_Wbps_API");
        payload.put("key", "YOUR_POSTDATA_API_KEY");
        payload.put("pars", arr);

        // 构造签名串（顺序为 method, proc, pars, key）
        List<String> sign = new ArrayList<>();
        sign.add("method=" + payload.getString("method"));
        sign.add("proc=" + payload.getString("proc"));
        // pars is signed as the JSON text of the one-element array, e.g. pars=[{...}].
        sign.add("pars=" + payload.getString("pars"));
        sign.add("key=" + payload.getString("key"));

        String toSign = "";
        for (String s : sign) {
            toSign += s + "&";
        }
        toSign = toSign.substring(0, toSign.length() - 1);
        // The whole sign string is lowercased before hashing, so inputs that differ only in case
        // give the same sign.
        String md5 = md5Hex(toSign.toLowerCase()).toLowerCase(Locale.getDefault());
        payload.put("sign", md5);

        return payload.toString();
    }

}
