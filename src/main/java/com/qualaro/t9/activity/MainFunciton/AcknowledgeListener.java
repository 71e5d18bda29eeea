/*
 * Handles the only button of the annual-fee expiry dialog built by ServiceContactDialogRunnable,
 * reaching the activity through that runnable's WebCheckCallback.
 */
package com.qualaro.t9.activity.MainFunciton;

import com.qualaro.t9.widget.UiDialog;

class AcknowledgeListener implements UiDialog.OnButtonClickListener {
                   final ServiceContactDialogRunnable runnable;

                    AcknowledgeListener(ServiceContactDialogRunnable runnable) {
                        this.runnable = runnable;
                    }

                    @Override
                    public void onButtonClick(UiDialog dialog, String buttonName) {
                        // Exits the system whatever the button name, so acknowledging this dialog
                        // never returns the user to the app.
                        runnable.webCheckCallback.activity.exitSystem();
                    }
                }
