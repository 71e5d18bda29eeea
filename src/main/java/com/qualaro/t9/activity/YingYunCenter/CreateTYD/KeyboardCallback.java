package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.qualaro.t9.base.ResultCallback;

/**
 * Receives the price data queried when the screen opens; a non-null result is shown.
 */
public class KeyboardCallback implements ResultCallback {
    private final SelfHelpNewActivity activity;

    public KeyboardCallback(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        if (o != null) {
            activity.showToast(o.toString());
        }
    }
}
