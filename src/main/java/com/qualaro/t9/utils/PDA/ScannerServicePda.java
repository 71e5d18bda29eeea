/*
 * Relays scan broadcasts from a single action to the listener, passing the "scannerdata" extra.
 * init reads a saved flag and builds the filter and receiver; register and unregister attach and
 * detach the receiver. On the first scan while the flag is false, the device id is reported once
 * before delivery.
 */
package com.qualaro.t9.utils.PDA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.Toast;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DeviceInfoReporter;

public class ScannerServicePda implements PdaDevice {
    private Context context = null;
    private IntentFilter filter = null;
    private BroadcastReceiver receiver = null;
    /**
     * Refreshed from settings by init; after the first report this instance stops reporting,
     * though only the in-memory value changes here.
     */
    private boolean scanInfoSaved = false;
    private ScanListener listener;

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
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }

    @Override
    public void init(Context context) {
        this.context = context;
        filter = new IntentFilter("com.android.server.scannerservice.broadcast");
        scanInfoSaved = AppSettings.getBoolean(this.context, "ISPUTDASCOMINFO", false);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.server.scannerservice.broadcast")) {
                    if (!scanInfoSaved) {
                        DeviceInfoReporter.reportDexinDeviceId(ScannerServicePda.this.context);
                        scanInfoSaved = true;
                    }
                    String str = intent.getStringExtra("scannerdata");
                    // The data extra is passed on unchecked and may be null.
                    if (listener != null)
                        listener.onScanResult(str);
                }
            }
        };
    }

    /**
     * Nothing to release; unregister alone detaches the receiver.
     */
    @Override
    public void stop() {
    }

    @Override
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }
}
