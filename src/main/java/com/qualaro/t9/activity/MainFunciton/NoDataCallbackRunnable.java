/*
 * Runs on the UI thread when the check reply has no pay date or site count; it treats the check as
 * passed by firing the optional site-switch listener.
 */
package com.qualaro.t9.activity.MainFunciton;

import com.qualaro.t9.widget.ControlDialog;

class NoDataCallbackRunnable implements Runnable {
    final WebCheckCallback webCheckCallback;

    NoDataCallbackRunnable(WebCheckCallback webCheckCallback) {
        this.webCheckCallback = webCheckCallback;
    }

    @Override
    public void run() {
        ControlDialog.SiteSwitchListener siteSwitchListener = webCheckCallback.siteSwitchListener;
        if (siteSwitchListener != null)
            siteSwitchListener.onSiteSwitched();
    }
}
