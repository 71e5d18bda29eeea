/*
 * Shows a web page whose address comes from the "URL" intent extra, with JavaScript and zoom
 * controls enabled. A progress dialog is shown when loading starts and is closed by the
 * WebViewClient once the page finishes. The activity's pause, resume and destroy events are passed
 * on to the WebView.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.MessageHelper;

public class VehicleLocationInformation extends BaseActivity implements MessageHelper.RefreshListener {
    private WebView webView;
    private MessageHelper progressHelper;
    /**
     * Must be set from the intent before InitUI runs, because InitUI loads it straight away.
     */
    private String url = "";

    public void InitUI() {
        webView = findViewById(R.id.web_vehicle);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page, including later navigations inside the WebView, calls
                // dismiss. Only the initial load shows the dialog.
                progressHelper.dismissDialog();//页面加载完后关闭进度框
            }
        });
        // The helper is created before loadUrl, so it already exists when onPageFinished calls it.
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);

        AppLog.warn("VehicleLocation", "InitUI: 加载URL" + url);
        webView.loadUrl(url);
        progressHelper.showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_location_information);
        String titl = getIntent().getStringExtra("Title");
        // The title extra is read only for the log line. The page address comes from the URL
        // extra.
        url = getIntent().getStringExtra("URL");
        AppLog.warn("VehicleLocation", "onCreate: titl" + titl + " url" + url);
        InitUI();
        DataToUI();
    }

    @Override
    public void OnRefreshData(int whichButtonClicked) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying the WebView here releases it together with the activity.
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Pausing the WebView along with the activity stops its activity while the screen is
            // not visible. onResume restarts it.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void DataToUI() {

    }
}
