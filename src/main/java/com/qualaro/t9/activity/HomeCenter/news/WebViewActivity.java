package com.qualaro.t9.activity.HomeCenter.news;

import android.os.Bundle;

import com.qualaro.t9.activity.HomeCenter.KuaiZhao.VehicleLocationInformation;

/**
 * Web page of a home banner: the same WebView screen as VehicleLocationInformation, opened with
 * the address under "Url".
 */
public class WebViewActivity extends VehicleLocationInformation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("URL", getIntent().getStringExtra("Url"));
        super.onCreate(savedInstanceState);
    }
}
