/*
 * Collects scan results from two broadcast actions with a single receiver. init broadcasts
 * scan-on, sends the foreground-output option as false, and builds one filter per action plus the
 * shared receiver. register registers that receiver once per filter, and unregister detaches it
 * with a single call. stop broadcasts scan-off. Each action carries its text under its own extra
 * key, which goes to the listener as is.
 */
package com.qualaro.t9.utils.PDA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.Toast;

public class ScanServicePda implements PdaDevice {
    private ScanListener listener;
    private BroadcastReceiver receiver = null;
    private IntentFilter filter = null;
    private IntentFilter secondFilter;
    private Context context = null;

    @Override
    public void register() {
        try {
            context.registerReceiver(receiver, filter);
            // If the first registration throws, this second one is skipped and the error toast
            // shows.
            context.registerReceiver(receiver, secondFilter);
        } catch (Exception ex) {
            Toast.makeText(context, "无法打开PDA设备,请联系管理员...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void unregister() {
        try {
            // One call removes the receiver from both filters it was registered with.
            context.unregisterReceiver(receiver);
        } catch (Exception ex) {
            Toast.makeText(context, "无法关闭PDA设备,请联系管理员...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
        Intent intent = new Intent("com.android.scanservice.scan.on");
        context.sendBroadcast(intent);
        Intent scanIntent = new Intent("com.android.scanservice.output.foreground");
        scanIntent.putExtra("Scan_output_foreground", false);
        context.sendBroadcast(scanIntent);
        filter = new IntentFilter("com.android.scanservice.scancontext");
        secondFilter = new IntentFilter("com.android.server.scannerservice.broadcast");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.android.scanservice.scancontext")) {
                    // Values under "Scan_context" here and "scannerdata" below are passed on
                    // unchecked and may be null.
                    String s = intent.getStringExtra("Scan_context");
                    if (listener != null) {
                        listener.onScanResult(s);
                    }
                } else {
                    // Other actions cannot arrive, since only these two filters are registered.
                    if (action.equals("com.android.server.scannerservice.broadcast")) {
                        String s = intent.getStringExtra("scannerdata");
                        if (listener != null) {
                            listener.onScanResult(s);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void stop() {
        // Counterpart of the scan-on broadcast sent in init, and needs the context that init
        // stored.
        Intent intent = new Intent("com.android.scanservice.scan.off");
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
