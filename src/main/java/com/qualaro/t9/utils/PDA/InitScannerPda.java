/*
 * Configures a system scanner service by broadcast and relays its scan broadcasts to a listener.
 * init stores the context, sends two settings broadcasts (sound playback and prefix/suffix blank
 * filtering), then builds a single-action filter and its receiver. register and unregister attach
 * and detach that receiver. stop sends a broadcast with the enabled flag set to false.
 */
package com.qualaro.t9.utils.PDA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.Toast;

import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

public class InitScannerPda implements PdaDevice {
    private  ScanListener listener;

    private Context context = null;
    private BroadcastReceiver receiver = null;
    private IntentFilter filter = null;

    @Override
    public void register() {
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception ex) {
            Toast.makeText(context, "无法打开PDA设备,请联系管理员...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void unregister() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ex) {
            Toast.makeText(context, "无法关闭PDA设备,请联系管理员...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void init(Context context) {
        try {
            this.context = context;
            AppSettings.getBoolean(this.context, "ISPUTDATAINFO", false);

            // Each option is sent in its own broadcast to the same settings action.
            Intent intent = new Intent("com.android.scanner.service_settings");
            intent.putExtra("sound_play", true);
            context.sendBroadcast(intent);

            Intent intent2 = new Intent("com.android.scanner.service_settings");
            intent2.putExtra("filter_prefix_suffix_blank", true);
            context.sendBroadcast(intent2);

            filter = new IntentFilter("com.android.server.scannerservice.broadcast");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();
                    AppLog.debug("IWRIST_PDA", "InitDevice BroadcastReceiver action = " + action);

                    // The "scannerdata" extra goes to the listener unfiltered, so it may be null
                    // or empty.
                    if (action.equals("com.android.server.scannerservice.broadcast")) {
                        String str = intent.getStringExtra("scannerdata");
                        AppLog.debug("IWRIST_PDA", "InitDevice BroadcastReceiver str = " + str);
                        if (listener != null)
                            listener.onScanResult(str);
                    }
                }

            };
        } catch (Exception ex) {
            // Setup failures are only printed and not rethrown, so callers of init see no error.
            ex.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // Uses the context stored by init, so init must run first.
        Intent intent = new Intent("com.android.scanner.ENABLED");
        intent.putExtra("enabled", false);
        context.sendBroadcast(intent);
    }

    @Override
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }
}
