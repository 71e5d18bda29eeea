/*
 * Button handler for the system-expiry reminder dialog shown by SystemExpiryDialogRunnable. It
 * continues the normal flow only after the user acknowledges the reminder, by notifying the
 * site-switch listener that the originating WebCheckCallback holds.
 */
package com.qualaro.t9.activity.MainFunciton;

import com.qualaro.t9.widget.ControlDialog;
import com.qualaro.t9.widget.UiDialog;

class DialogDismissCallbackListener implements UiDialog.OnButtonClickListener {
                final SystemExpiryDialogRunnable runnable;

                DialogDismissCallbackListener(SystemExpiryDialogRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public void onButtonClick(UiDialog dialog, String buttonName) {
                    ControlDialog.SiteSwitchListener siteSwitchListener = runnable.webCheckCallback.siteSwitchListener;
                    // When the check was started without a listener, the press only dismisses
                    // nothing further here and the flow simply stops at the dialog.
                    if (siteSwitchListener != null)
                        siteSwitchListener.onSiteSwitched();
                }
            }
