/*
 * Shows a reminder of the system's expiry date, the advisor and the head-office phone when the
 * check asks for it. Acknowledging the reminder lets the flow continue through the site-switch
 * listener.
 */
package com.qualaro.t9.activity.MainFunciton;

import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.widget.UiDialog;

class SystemExpiryDialogRunnable implements Runnable {
            final WebCheckCallback webCheckCallback;
            final String payDate;
            final String serviceMan;
            final String serviceTel;

            SystemExpiryDialogRunnable(WebCheckCallback webCheckCallback, String payDate, String serviceMan, String serviceTel) {
                this.webCheckCallback = webCheckCallback;
                this.payDate = payDate;
                this.serviceMan = serviceMan;
                this.serviceTel = serviceTel;
            }

            @Override
            public void run() {
                UiDialog dialog = new UiDialog(webCheckCallback.activity);
                // The pay date is converted from yyyy/MM/dd to yyyy-MM-dd for display, so
                // 2024/03/01 appears as 2024-03-01. The advisor line joins name and phone with a
                // space.
                dialog.setMessage(String.format("系统到期时间:%s\n逾期未续费,系统将无法登录使用。\n专属服务顾问:%s\n示例科技总部电话:%s",
                        DateUtils2.convertDateFormat(payDate, "yyyy/MM/dd", "yyyy-MM-dd"),
                        serviceMan + " " + serviceTel,
                        "400-555-0100"));
                // Continuation happens only on this button, through DialogDismissCallbackListener,
                // not when the dialog is built.
                dialog.addButton("知道了", new DialogDismissCallbackListener(this));
                dialog.show();
            }
        }
