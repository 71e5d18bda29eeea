/*
 * Shows a web page whose URL and title come from the intent, and gives the page two bridge
 * handlers: one answers with the current user as a JSON string, the other with the stored token.
 * InitUI must run before DataToUI, because the handlers are registered on the web view that InitUI
 * finds.
 */
package com.qualaro.t9.activity.MainFunciton.Other;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;

public class MenuModuleWebActivity extends BaseActivity {


    private BridgeWebView webView;
    private String settingUrl = "";
    private String pageTitle = "";

    @Override
    public void DataToUI() {
        try {

            // "SettingUrl" and "Title" are read from the intent, and a missing extra gives null.
            settingUrl = getIntent().getStringExtra("SettingUrl");
            pageTitle = getIntent().getStringExtra("Title");
            getIntent().getBooleanExtra("Show_Progress", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(pageTitle);


        // 指定Handler接收来自web的数据
        webView.registerHandler("getUserInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String returnData = "指定Handler接收来自web的数据：" + data;



                // Converts the current user to a fastjson JSONObject and returns its JSON text to
                // the page's callback for "getUserInfo".
                JSONObject loginUserInfo = (JSONObject) JSON.toJSON(AppSettings.getInstance().getCurrentUser());

                loginUserInfo.toJSONString();
                function.onCallBack( loginUserInfo.toJSONString());
            }
        });



        webView.registerHandler("getToken", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String returnData = "指定Handler接收来自web的数据：" + data;
                // "getToken" ignores the data sent by the page and replies with the stored token.
                function.onCallBack( AppSettings.getInstance().token);
            }
        });



        // Loading after registration means the page can call both handlers as soon as it starts.
        webView.loadUrl(settingUrl);
    }

    public void InitUI() {
        new MessageHelper(this);
        webView = (BridgeWebView) this.findViewById(R.id.settingWb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_web);
        InitUI();
        DataToUI();
    }

}
