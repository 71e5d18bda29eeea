/*
 * Drives a scanner through ScannerController and receives its results as broadcasts. init creates
 * the controller, enables it, sets its option to false and mode 1, reads the saved report flag,
 * then builds the filter and receiver. register and unregister attach and detach the receiver, and
 * each sends mode 1 again. Non-empty results go to the listener, and the first broadcast while the
 * flag is false also reports the device id.
 */
package com.qualaro.t9.utils.PDA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DeviceInfoReporter;

public class ScanResultPda implements PdaDevice {
    private Context context = null;
    private ScannerController scanHelper = null;
    private IntentFilter filter = null;
    private BroadcastReceiver receiver = null;
    /**
     * Starts from a saved setting; the first broadcast received while it is false triggers one
     * device id report.
     */
    private boolean saveFlag = false;
    private ScanListener listener;

    @Override
    public void register() {
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception ex) {
            Toast.makeText(context, "无法打开PDA设备,请联系管理员...", Toast.LENGTH_SHORT).show();
        }
        // The controller exists only after init, hence the null check; mode 1 matches the mode set
        // in init.
        if (scanHelper != null)
            scanHelper.setMode(1);
    }

    @Override
    public void unregister() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ex) {
            Toast.makeText(context, "无法关闭PDA设备,请联系管理员...", Toast.LENGTH_SHORT).show();
        }
        if (scanHelper != null)
            scanHelper.setMode(1);
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }

    @Override
    public void init(Context context) {
        this.context = context;
        scanHelper = new ScannerController(this.context);
        scanHelper.setEnabled(true);
        scanHelper.setOption(false);
        scanHelper.setMode(1);
        saveFlag = AppSettings.getBoolean(this.context, "ISPUTDATAINFO", false);
        filter = new IntentFilter("android.intent.action.SCANRESULT");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is not checked because the receiver only gets what its single-action
                // filter admits.
                String result = intent.getStringExtra("value");
                if (!saveFlag) {
                    DeviceInfoReporter.reportIdataDeviceId(ScanResultPda.this.context);
                    saveFlag = true;
                }
                // Null or empty values are dropped, but the device report above still runs first.
                if (!TextUtils.isEmpty(result)) {
                    if (listener != null)
                        listener.onScanResult(result);
                }
            }
        };
    }

    @Override
    public void stop() {
    }

    @Override
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }
}
