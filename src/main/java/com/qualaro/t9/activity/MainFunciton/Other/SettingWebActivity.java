/*
 * Shows a web page whose URL and title come from the SettingUrl and Title extras. onCreate must
 * run InitUI before DataToUI, because DataToUI uses the webView and MessageHelper that InitUI
 * creates. A progress dialog, turned on by the Show_Progress extra, is shown before loading and
 * closed in onPageFinished.
 */
package com.qualaro.t9.activity.MainFunciton.Other;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.LollipopFixedWebView;

/**
 * Description:设置网页
 */
public class SettingWebActivity extends BaseActivity {

    private WebView webView;
    private String settingUrl = "";
    private String title = "";
    private MessageHelper hp;
    private boolean showDialog = true;

    @Override
    public void DataToUI() {
        try {
            settingUrl = getIntent().getStringExtra("SettingUrl");
            title = getIntent().getStringExtra("Title");
            // Defaults to false when the extra is absent, which overrides the field's initial
            // true.
            showDialog = getIntent().getBooleanExtra("Show_Progress", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitle(title);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setUseWideViewPort(true);//此设置使当前页面适应屏幕显示，但会使浏览器中部分内容显示不全 需配合setLoadWithOverviewMode
        webSettings.setLoadWithOverviewMode(true);//适配手机屏幕
        webSettings.setTextZoom(100);//字体大小
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件。默认为false
        // Pinch zoom stays active through the built-in zoom support while the on-screen zoom
        // buttons are hidden.
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (showDialog){
                    hp.dismissDialog();
                }
            }
        });

        if (showDialog){
            hp.showDialog();
        }

        //重写OnLongClickListener，长按网页元素不触发onLongClick事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
        webView.loadUrl(settingUrl);
    }

    public void InitUI() {
        hp = new MessageHelper(this);
        webView = (WebView) findViewById(R.id.settingWb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_web);
        InitUI();
        DataToUI();
    }
}
