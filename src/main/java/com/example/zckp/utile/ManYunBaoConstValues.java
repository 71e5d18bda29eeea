/*
 * Holds process-wide app state: screen metrics and text sizes measured from a layout, the
 * logged-in customer and user fields, the ManYunBao endpoint URL, a shared OkHttpClient and a
 * free-form parameter map. Most of this lives in static fields, so the singleton's getters and
 * setters and the static methods read and write the same values. initMsg stores the user fields,
 * then picks the endpoint and measures text sizes. The SaveValue and get*Value methods wrap the
 * LQAPPConfig SharedPreferences file.
 */
package com.example.zckp.utile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.zckp.R;
import com.example.zckp.mybmodel.ManYunBaoContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ManYunBaoConstValues {
    public static final String ConfigName = "LQAPPConfig";
    /**
     * Created eagerly at class load; getInstance is synchronized but only ever returns this one
     * object.
     */
    private static ManYunBaoConstValues _Instance = new ManYunBaoConstValues();
    /**
     * Untyped key-value store shared through the singleton; callers must cast GetParams results
     * back to the type they stored.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    public boolean isEnterprise = false;
    public ManYunBaoContact manYunBaoContact = null;

    private OkHttpClient mClient = null;
    /**
     * Defaults until InitDefaultTextSize replaces them with measured sizes in dp.
     */
    public static float Default_TextSze = 12.0F, L_TextSze = 15.0F, M_TextSze = 12.0F, S_TextSize = 10.0F, Density = 1.0F;
    public static int Span_Count = 3;
    public static int Screen_Width;
    public static int Screen_Height;
    public static String CustomID = "", ManYunBao_MainURL = "";
    public static final String MANYUNBAO_URL_KEY = "ManYunBaoUrl";
    private static String loginsite = "", userid = "", username = "";

    public static void InitDefaultTextSize(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        Density = dm.density;
        Screen_Width = dm.widthPixels;
        Screen_Height = dm.heightPixels;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_base_textsize, null);
        // getTextSize returns pixels, and dividing by density gives dp, e.g. 30 px at density 2.0
        // gives 15.
        S_TextSize = ((TextView) view.findViewById(R.id.s_textsize)).getTextSize() / Density;
        M_TextSze = ((TextView) view.findViewById(R.id.m_textsize)).getTextSize() / Density;
        L_TextSze = ((TextView) view.findViewById(R.id.l_textsize)).getTextSize() / Density;
        Default_TextSze = ((TextView) view.findViewById(R.id.default_textsize)).getTextSize() / Density;
    }

    public static void InitManYunBaoURL() {
        // The six listed custom IDs select the first endpoint; every other ID, including an empty
        // one, selects the second.
        if (TextUtils.equals("82635", getInstance().getCustomID())
                || TextUtils.equals("12346", getInstance().getCustomID())
                || TextUtils.equals("79553", getInstance().getCustomID())
                || TextUtils.equals("64690", getInstance().getCustomID())
                || TextUtils.equals("56276", getInstance().getCustomID())
                || TextUtils.equals("75273", getInstance().getCustomID())) {
            ManYunBao_MainURL = "https://t9bsapitest.lqfast.com/manbang/InterfaceMethod/";
        } else {
            ManYunBao_MainURL = "https://t9bsapi.lqfast.com/manbang/InterfaceMethod/";
        }
        // One setting points the ManYunBao API at another address, e.g.
        // http://127.0.0.1:8080/manbang/InterfaceMethod/
        String url = com.qualaro.t9.utils.AppSettings.setting(MANYUNBAO_URL_KEY);
        if (!TextUtils.isEmpty(url)) ManYunBao_MainURL = url;
    }

    /**
     * Pairs keys and values by index, so values needs at least as many entries as keys; null
     * values and types other than String, Boolean, Integer, Float and Long are skipped.
     */
    public static void SaveValue(Context context, ArrayList<String> keys, ArrayList<Object> values) {
        if (context == null
                || values == null
        ) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < keys.size(); i++) {
            Object value = values.get(i);
            String key = keys.get(i);
            if (value != null) {
                if ((value instanceof String)) {
                    editor.putString(key, value.toString());
                } else if ((value instanceof Boolean)) {
                    editor.putBoolean(key, (Boolean) value);
                } else if ((value instanceof Integer)) {
                    editor.putInt(key, (Integer) value);
                } else if ((value instanceof Float)) {
                    editor.putFloat(key, (Float) value);
                } else if ((value instanceof Long)) {
                    editor.putLong(key, (Long) value);
                }
            }
        }
        // commit writes the preferences synchronously before returning.
        editor.commit();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
        boolean value = prefs.getBoolean(key, defaultValue);
        return value;
    }

    public static synchronized ManYunBaoConstValues getInstance() {
        return _Instance;
    }

    public static int getIntValue(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
        int value = prefs.getInt(key, defaultValue);
        return value;
    }

    public static long getLongValue(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
        long value = prefs.getLong(key, defaultValue);
        return value;
    }

    /**
     * Float reader that shares the name getLongValue; a float default selects it, while an int
     * literal default resolves to the long version.
     */
    public static float getLongValue(Context context, String key, float defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
        float value = prefs.getFloat(key, defaultValue);
        return value;
    }

    public static String getValue(Context context, String key) {
        return getValue(context, key, "");
    }

    /**
     * A null context returns the default without touching preferences.
     */
    public static String getValue(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
        String value = prefs.getString(key, defaultValue);
        return value;
    }

    /**
     * Order matters: CustomID must be set before InitManYunBaoURL reads it, and the context must
     * be an Activity for InitDefaultTextSize.
     */
    public static void initMsg(String mCustomId, String mUserId, String mUsername, String mLoginSite, Context context) {
        CustomID = mCustomId;
        userid = mUserId;
        username = mUsername;
        loginsite = mLoginSite;
        ManYunBaoConstValues.InitManYunBaoURL();
        ManYunBaoConstValues.InitDefaultTextSize(context);
    }

    /**
     * A null context or value writes nothing; a value of any other type still commits, with an
     * empty edit.
     */
    public static void SaveValue(Context context, String key, Object value) {
        if (context == null) {
            return;
        }
        if (value == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if ((value instanceof String)) {
            editor.putString(key, value.toString());
        } else if ((value instanceof Boolean)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ((value instanceof Integer)) {
            editor.putInt(key, (Integer) value);
        } else if ((value instanceof Float)) {
            editor.putFloat(key, (Float) value);
        } else if ((value instanceof Long)) {
            editor.putLong(key, (Long) value);
        }
        editor.commit();
    }

    public void ClearParams() {
        this.mParams.clear();
    }

    public Object GetParams(String key) {
        return this.mParams.get(key);
    }

    public void PutParams(String key, Object value) {
        this.mParams.put(key, value);
    }


    /**
     * Built on the first call with the same timeouts and dispatcher limits as the HttpUtils
     * client, then reused.
     */
    public OkHttpClient getClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(90, TimeUnit.SECONDS)
                    .build();
            mClient.dispatcher().setMaxRequests(256);
            mClient.dispatcher().setMaxRequestsPerHost(10);
        }
        return mClient;
    }

    /**
     * These instance getters and setters read and write the static fields, so a value set through
     * either path is visible through the other.
     */
    public String getCustomID() {
        return CustomID;
    }

    public String getLoginsite() {
        return loginsite;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setCustomID(String mCustomID) {
        CustomID = mCustomID;
    }

    public void setLoginsite(String mLoginsite) {
        loginsite = mLoginsite;
    }

    public void setUserid(String mUserid) {
        userid = mUserid;
    }

    public void setUsername(String mUsername) {
        username = mUsername;
    }
}
