/*
 * Receives scan results as broadcasts with a fixed action and forwards the "data" string extra to
 * a ScanListener. init stores the context, reads a saved flag and builds the filter and receiver,
 * so it must run before register or unregister. On the first scan while the flag is false, the
 * device information is reported once for this instance. stop and onKeyEvent do nothing.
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

public class SunmiScanner implements PdaDevice {

    private Context context = null;

    //扫码相关
    private IntentFilter filter = null;
    private BroadcastReceiver receiver = null;
    private ScanListener listener;
    /**
     * Loaded from the ISPUTDASCOMINFO setting in init, defaulting to false. While it is false, the
     * next scan triggers the device report.
     */
    private boolean tipShown = false;

    @Override
    public void register() {
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e1) {
            Toast.makeText(context, "无法打开PDA设备,请联系管理员...",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void unregister() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e1) {
            Toast.makeText(context, "无法关闭PDA设备,请联系管理员...",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
        filter = new IntentFilter("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        tipShown = AppSettings.getBoolean(context, "ISPUTDASCOMINFO", false);
        //扫码广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED")) {
                    if (!tipShown) {
                        // Uses the context kept by init, not the receiver's context. tipShown
                        // changes only in memory here, so a later init reads the stored setting
                        // again.
                        DeviceInfoReporter.reportDexinDeviceId(SunmiScanner.this.context);
                        tipShown = true;
                    }
                    String code = intent.getStringExtra("data");
                    if (listener != null) {
                        // The code is passed on as received, even when it is null or empty.
                        listener.onScanResult(code);
                    }
                }
            }
        };
    }

    @Override
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {
    }
}
