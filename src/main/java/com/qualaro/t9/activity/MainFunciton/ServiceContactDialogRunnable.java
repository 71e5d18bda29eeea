/*
 * Builds and shows the annual-fee expiry dialog when the site check reports expiry and no
 * site-switch listener was given. The advisor's name and phone come from the check reply. Tapping
 * the advisor's number or the head-office number dials it. The single acknowledge button exits the
 * system.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.widget.UiDialog;

class ServiceContactDialogRunnable implements Runnable {
            final WebCheckCallback webCheckCallback;
            final String serviceMan;
            final String serviceTel;

            ServiceContactDialogRunnable(WebCheckCallback webCheckCallback, String serviceMan, String serviceTel) {
                this.webCheckCallback = webCheckCallback;
                this.serviceMan = serviceMan;
                this.serviceTel = serviceTel;
            }

            @Override
            public void run() {
                UiDialog dialog = new UiDialog(webCheckCallback.activity);
                dialog.setMessage("年费到期，点确定后退出系统!");
                // Custom content is inflated with no parent and then handed to the dialog, which
                // is what hosts it.
                View inflate = LayoutInflater.from(webCheckCallback.activity).inflate(R.layout.dialog_layou_nftx, null, false);
                ((TextView) inflate.findViewById(R.id.tvServiceMan)).setText(serviceMan);
                TextView tvServiceTel = inflate.findViewById(R.id.tvSTel);
                tvServiceTel.setText(serviceTel);
                // Passing this lets the listener read serviceTel and the activity from this
                // runnable.
                tvServiceTel.setOnClickListener(new PhoneClickListener(this));
                // The head-office entry dials a fixed number, not anything from the reply.
                inflate.findViewById(R.id.tvZB_TEL).setOnClickListener(new ZbTelClickListener(this));
                dialog.setContentView(inflate);
                // The only button ends the app through AcknowledgeListener, so the user cannot
                // dismiss the notice and keep working.
                dialog.addButton("知道了", new AcknowledgeListener(this));

          dialog.show();
            }
        }
