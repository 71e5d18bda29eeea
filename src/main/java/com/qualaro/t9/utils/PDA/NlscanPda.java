/*
 * Works a scanner that is configured and read through broadcasts. init stores the context, sends a
 * config broadcast with scan mode 3 and power 1, and builds a receiver for the result action.
 * register and unregister attach and detach that receiver. stop sends a stop-scan broadcast and
 * then a config broadcast with power 0.
 */
package com.qualaro.t9.utils.PDA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.Toast;

public class NlscanPda implements PdaDevice {

    private ScanListener listener;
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
        this.context = context;
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        intent.putExtra("EXTRA_SCAN_MODE", 3);
        intent.putExtra("EXTRA_SCAN_POWER", 1);
        context.sendBroadcast(intent);
        filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("nlscan.action.SCANNER_RESULT")) {
                    String code = intent.getStringExtra("SCAN_BARCODE1");
                    String scanState = intent.getStringExtra("SCAN_STATE");
                    // Only results whose state extra equals "ok" reach the listener; any other or
                    // missing state drops the code, and the constant-first equals avoids a null
                    // state failing.
                    if (listener != null && "ok".equals(scanState)) {
                        listener.onScanResult(code);
                    }
                }
            }
        };
    }

    @Override
    public void stop() {
        Intent intent = new Intent("nlscan.action.STOP_SCAN");
        context.sendBroadcast(intent);

        // Sends power value 0 in place of the 1 sent by init, after the stop-scan broadcast.
        Intent intent1 = new Intent("ACTION_BAR_SCANCFG");
        intent1.putExtra("EXTRA_SCAN_POWER", 0);
        context.sendBroadcast(intent1);

    }

    @Override
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }
}
