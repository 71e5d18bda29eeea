package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.view.View;

/** Opens the middle-site list when the middle site gets focus. */
public class MiddleSiteFocusListener implements View.OnFocusChangeListener {
    private final SelfHelpNewActivity activity;

    public MiddleSiteFocusListener(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.showMiddleSiteDialog();
        }
    }
}
