/*
 * Click handler for the head-office number in the service contact dialog; it dials that number.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.view.View;

import com.qualaro.t9.utils.AppHelper;

class ZbTelClickListener implements View.OnClickListener {
                    final ServiceContactDialogRunnable runnable;

                    ZbTelClickListener(ServiceContactDialogRunnable runnable) {
                        this.runnable = runnable;
                    }

                    @Override
                    public void onClick(View v) {
                        // Dials a fixed number written into the code, not the advisor's number
                        // from the reply, using the activity as context.
                        AppHelper.dialPhone(runnable.webCheckCallback.activity, "400-555-0100");
                    }
                }
