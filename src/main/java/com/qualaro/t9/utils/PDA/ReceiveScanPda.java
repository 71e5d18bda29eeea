/*
 * Receives scan text from one broadcast action and passes its "data" extra to the listener. init
 * reads a saved flag and builds the filter and receiver, and register and unregister attach and
 * detach them. On the first scan while the flag is false, the device id is reported once before
 * the text is delivered.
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

public class ReceiveScanPda implements PdaDevice {
    private Context context = null;
    private IntentFilter filter = null;
    private BroadcastReceiver receiver;
    /**
     * Loaded from settings in init; once true, this instance sends no further device report.
     */
    private boolean scanInfoSaved;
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
    public void init(Context context) {
        this.context = context;
        filter = new IntentFilter("com.android.receive_scan_action");
        scanInfoSaved = AppSettings.getBoolean(this.context, "ISPUTDASCOMINFO", false);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.receive_scan_action")) {
                    // Only the in-memory flag is set here, so a new instance re-reads the setting
                    // and may report again.
                    if (!scanInfoSaved) {
                        DeviceInfoReporter.reportKailiDeviceId(ReceiveScanPda.this.context);
                        scanInfoSaved = true;
                    }
                    String str = intent.getStringExtra("data");
                    // The data extra is passed through unchecked and may be null.
                    if (listener != null)
                        listener.onScanResult(str);
                }
            }
        };
    }

    /**
     * Nothing to release here; unregister alone detaches the receiver.
     */
    @Override
    public void stop() {
    }

    @Override
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }
}
