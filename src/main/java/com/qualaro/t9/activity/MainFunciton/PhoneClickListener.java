/*
 * Click handler for the phone number in the service contact dialog. It dials the advisor's phone
 * number held by that dialog's runnable.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.view.View;

import com.qualaro.t9.utils.AppHelper;

class PhoneClickListener implements View.OnClickListener {
                    final ServiceContactDialogRunnable runnable;

                    PhoneClickListener(ServiceContactDialogRunnable runnable) {
                        this.runnable = runnable;
                    }

                    @Override
                    public void onClick(View v) {
                        // Uses the activity as the context for dialing, and the serviceTel value
                        // passed in from the check reply.
                        AppHelper.dialPhone(runnable.webCheckCallback.activity, runnable.serviceTel);
                    }
                }
