/*
 * Runs on the UI thread when the site check passes with no fee reminder to show. It lets the
 * caller carry on by firing the site-switch listener held by its WebCheckCallback.
 */
package com.qualaro.t9.activity.MainFunciton;

import com.qualaro.t9.widget.ControlDialog;

class CallbackRunnable implements Runnable {
            final WebCheckCallback webCheckCallback;

            CallbackRunnable(WebCheckCallback webCheckCallback) {
                this.webCheckCallback = webCheckCallback;
            }

            @Override
            public void run() {
                ControlDialog.SiteSwitchListener siteSwitchListener = webCheckCallback.siteSwitchListener;
                // The listener is optional, and without one running this does nothing.
                if (siteSwitchListener != null)
                    siteSwitchListener.onSiteSwitched();
            }
        }
