/*
 * Activity that only runs the base onCreate; it sets no layout, and DataToUI does nothing.
 */
package com.qualaro.t9.activity.MainFunciton.Other;

import android.os.Bundle;

import com.qualaro.t9.base.BaseActivity;

public class TestWebActivity extends BaseActivity{

    @Override
    public void DataToUI() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
