/*
 * Builds the signed, Base64-encoded request header and decodes Base64 replies. getHeader wraps the
 * data object in a one-element JSON array and fills an InterfaceClientHeader with the current
 * timestamp. It signs the header with the lowercase MD5 of a fixed key=value string, then
 * serialises and encodes it. getReslt reverses the character substitutions before decoding and
 * parsing. The two replaceBlank helpers strip whitespace at different strengths.
 */
package com.example.zckp.utile;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.mybmodel.InterfaceClientHeader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KaiPiaoUtils {
    private static final String TAG = KaiPiaoUtils.class.getSimpleName();
    public static final String POST_UTL = "http://203.0.113.55:4549/manbang/InterfaceMethod/";

    /**
     * 获取header头
     *
     * @param companyId  公司ID
     * @param data       传输的实体
     */
    public static String getHeader(String companyId, String btype, String btypekey, String actioncode,
                                   String actionip, String version, String source, JSONObject data) {
        InterfaceClientHeader header = new InterfaceClientHeader();
        header.Companyid = companyId;
        header.btype = btype;
        header.btypekey = btypekey;
        header.actioncode = actioncode;
        header.actionkey = actionip;
        header.version = version;
        // The timestamp is part of the signed string, so each call yields a different Sign and
        // encoding.
        header.Timestamp = DateUtils.DateTimeNow("yyyyMMddHHmmss");
        header.source = source;

        List<Object> jsonObjectList = new ArrayList<>();
        jsonObjectList.add(data);
        // Only tabs, CR and LF are stripped from the data JSON; spaces inside values stay and are
        // signed as they are.
        header.data = replaceBlank_MYB(JSON.toJSONString(jsonObjectList));
        header.Sign = md5(getSignStr(header)).toLowerCase(Locale.getDefault());
        String s = JSON.toJSONString(header);
        String encoded = "";
        try {
            encoded = Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
            // Substitutes URL-sensitive characters, e.g. "ab+/=" becomes "ab%2B_."; getReslt
            // applies the reverse mapping.
            encoded = encoded.replace("+", "%2B").replace("/", "_").replace("=", ".");
            // Base64.DEFAULT inserts line breaks, which this removes; on an encoding exception the
            // method returns an empty string.
            encoded = replaceBlank(encoded);
        } catch (Exception e) {

        }
        return encoded;
    }

    /**
     * 获取返回的结果
     */
    public static JSONObject getReslt(String json) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(json)) {
            //Base64解码
            json = json.replace("%2B", "+").replace("_", "/").replace(".", "=").replace("\"", "");
            String plainText;
            try {
                plainText = new String(Base64.decode(json, Base64.DEFAULT), "utf-8");
                jsonObject = JSON.parseObject(plainText);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Null when the input is empty or when decoding or parsing fails.
        return jsonObject;
    }

    /**
     * Joins the fields in this fixed order with '&', e.g. "Companyid=1&btype=a&...&Timestamp=<14
     * digits>", then cuts the trailing '&'; the order defines the signature, so reordering changes
     * every Sign.
     */
    private static String getSignStr(InterfaceClientHeader header) {
        List<String> kValue = new ArrayList<>();
        String castToChina = "";
        kValue.add("Companyid=" + header.Companyid);
        kValue.add("btype=" + header.btype);
        kValue.add("btypekey=" + header.btypekey);
        kValue.add("actioncode=" + header.actioncode);
        kValue.add("actionkey=" + header.actionkey);
        kValue.add("version=" + header.version);
        kValue.add("source=" + header.source);
        kValue.add("data=" + header.data);
        kValue.add("Timestamp=" + header.Timestamp);

        for (String kv : kValue) {
            castToChina += kv + "&";
        }
        castToChina = castToChina.substring(0, castToChina.length() - 1);
        return castToChina;
    }

    private static String md5(String mainString) {
        String finalString = "";
        // Null or empty input yields an empty string rather than a digest.
        if (TextUtils.isEmpty(mainString)) {
            return finalString;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] dd = digest.digest(mainString.getBytes());
            //字节数组转换为 十六进制 数
            StringBuilder sb = new StringBuilder();
            for (byte dd1 : dd) {
                // Masking with 0xFF avoids sign extension, and single digits are zero-padded so
                // each byte gives two hex characters, e.g. 0x0A becomes "0a" and the digest is
                // always 32 characters.
                String shaHex = Integer.toHexString(dd1 & 0xFF);
                if (shaHex.length() == 1) {
                    shaHex = "0" + shaHex;
                }
                sb.append(shaHex);
            }
            finalString = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return finalString;
    }


    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Removes every whitespace character, spaces included; the empty matches that \s* also
            // allows replace nothing.
            String regEx = "\\s*|\t|\r|\n";

            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static String replaceBlank_MYB(String str) {
        String dest = "";
        if (str != null) {
            String regEx = "\t|\r|\n";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
