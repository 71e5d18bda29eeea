/*
 * Tells the user how to let the app start on its own on this device. The lowercased Build.BRAND
 * picks a step text and a help page from two maps that InitUI fills. onCreate must call InitUI
 * before DataToUI: DataToUI reads those views and maps, so in the other order the view fields are
 * null and every lookup misses. The start button passes the activity to SyncCallbacks.openSettings
 * so the user can follow the shown steps.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.SyncCallbacks;
import com.qualaro.t9.widget.LollipopFixedWebView;

import java.util.HashMap;

public class AutoStartSettingActivity extends BaseActivity {

    /**
     * Keys are lowercase brand strings, so DataToUI lowercases the device brand before looking it
     * up; eight brands have step text.
     */
    private HashMap<String, String> brandTipsMap = new HashMap<>();
    /**
     * Uses the same lowercase keys as brandTipsMap but holds one key fewer, so one brand that has
     * step text gets no help page.
     */
    private HashMap<String, String> brandUrlMap = new HashMap<>();

    private TextView brandLabel;
    private TextView operationLabel;
    private Button startButton;

    private LollipopFixedWebView webView;

    @Override
    public void DataToUI() {
        // The brand is lowercased to match the map keys, so a capitalised brand value still finds
        // its entry; a null brand becomes the empty string, which has no key and leads to the
        // generic labels.
        String brand = Build.BRAND;
        if (brand == null) {
            brand = "";
        } else {
            brand = brand.toLowerCase();
        }

        String tips = brandTipsMap.get(brand);
        // isEmpty is true both for a missing key (get returns null) and for an empty stored text,
        // and either one selects the generic labels.
        if (!TextUtils.isEmpty(tips)) {
            brandLabel.setText(brand + "品牌如下设置");
            operationLabel.setText(tips);
        } else {
            brandLabel.setText("暂时找不到该品牌的设置说明");
            operationLabel.setText("可参考如下的华为小米设置说明");
        }

        String url = brandUrlMap.get(brand);
        // The WebView is set up and loaded only when the brand has a page; with no page it is left
        // as it is.
        if (!TextUtils.isEmpty(url)) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Wide viewport together with overview mode fits the page width to the screen, and
            // text zoom 100 keeps page text at its own size whatever the system font scale; pinch
            // zoom stays available with the on-screen zoom buttons hidden.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setTextZoom(100);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                }
            });

            // Returning true consumes every long press, so the WebView's default long-press
            // handling, such as text selection, never starts.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            webView.loadUrl(url);
        }
    }

    public void InitUI() {
        brandLabel = findViewById(R.id.labBrand);
        operationLabel = findViewById(R.id.labOper);
        startButton = findViewById(R.id.btnStart);
        webView = findViewById(R.id.settingWb);

        brandTipsMap.put("huawei", "操作步骤：应用启动管理 -> 关闭应用开关 -> 打开允许自启动");
        brandTipsMap.put("honor", "操作步骤：应用启动管理 -> 关闭应用开关 -> 打开允许自启动");
        brandTipsMap.put("xiaomi", "操作步骤：授权管理 -> 自启动管理 -> 允许应用自启动");
        brandTipsMap.put("oppo", "操作步骤：权限隐私 -> 自启动管理 -> 允许应用自启动");
        brandTipsMap.put("vivo", "操作步骤：权限管理 -> 自启动 -> 允许应用自启动");
        brandTipsMap.put("meizu", "操作步骤：权限管理 -> 后台管理 -> 点击应用 -> 允许后台运行");
        brandTipsMap.put("samsung", "操作步骤：自动运行应用程序 -> 打开应用开关 -> 电池管理 -> 未监视的应用程序 -> 添加应用");
        brandTipsMap.put("letv", "操作步骤：自启动管理 -> 允许应用自启动");

        brandUrlMap.put("huawei", "https://jingyan.baidu.com/article/67508eb489a934dccb1ce464.html");
        brandUrlMap.put("honor", "https://jingyan.baidu.com/article/c45ad29cf36e72441753e2a4.html");
        brandUrlMap.put("xiaomi", "https://jingyan.baidu.com/article/49711c61b183d5fa441b7cd3.html");
        brandUrlMap.put("oppo", "https://zhidao.baidu.com/question/1450827447630039180.html");
        brandUrlMap.put("vivo", "https://jingyan.baidu.com/article/49ad8bce4295415834d8faa2.html");
        brandUrlMap.put("meizu", "http://ask.zol.com.cn/x/13776939.html");
        brandUrlMap.put("samsung", "https://zhidao.baidu.com/question/1642659011220551980.html");

        // The settings call gets the activity as its argument; no result is read back, so the
        // labels are not updated after the user returns.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SyncCallbacks.openSettings(AutoStartSettingActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_start_setting);
        InitUI();
        DataToUI();
    }
}
