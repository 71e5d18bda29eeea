/*
 * Uses DataBoardControlNew as the whole content view and takes the screen title from the "Title"
 * extra.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;

import com.qualaro.t9.activity.MainFunciton.DataBoardControlNew;
import com.qualaro.t9.base.BaseActivity;

/**
 * 新版图表看板: the newer chart board (DataBoardControlNew) on a screen of its own.
 */
public class KanBanNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitUI();
        DataToUI();
    }

    public void InitUI() {
        // The board view is built with this activity as its context and becomes the entire layout.
        setContentView(new DataBoardControlNew(this));
    }

    @Override
    public void DataToUI() {
        setTitle(getIntent().getStringExtra("Title"));
    }
}
