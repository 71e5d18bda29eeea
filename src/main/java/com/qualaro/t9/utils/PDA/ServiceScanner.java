/*
 * Receives scanner results as broadcasts with a fixed action and hands the "data" string extra to
 * a ScanListener. init stores the context and creates both the filter and the receiver, so it must
 * run before register or unregister. stop sends two broadcasts that stop laser scanning and turn
 * scan power off.
 */
package com.qualaro.t9.utils.PDA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

public class ServiceScanner implements PdaDevice {

    private Context context = null;
    private BroadcastReceiver receiver = null;
    private IntentFilter filter = null;
    private ScanListener listener;

    @Override
    public void register() {
        try {
            // filter and receiver stay null until init runs. A failure here shows a toast instead
            // of throwing.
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
        filter = new IntentFilter("com.service.scan.1d2dcode");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already admits only this action; the check repeats it before the data
                // extra is read.
                if (intent.getAction().equals("com.service.scan.1d2dcode")) {
                    String code = intent.getStringExtra("data");
                    if (listener != null) {
                        // Null or empty codes are not passed on.
                        if (!TextUtils.isEmpty(code)) {
                            listener.onScanResult(code);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void stop() {
        //停止激光扫描
        Intent scan_intent = new Intent("nlscan.action.STOP_SCAN");
        // Both broadcasts get no reply, and stop does not unregister the receiver.
        context.sendBroadcast(scan_intent);
        Intent scanCfg = new Intent("ACTION_BAR_SCANCFG");
        scanCfg.putExtra("EXTRA_SCAN_POWER", 0);//0:scan power off
        context.sendBroadcast(scanCfg);
    }

    @Override
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {
    }
}
