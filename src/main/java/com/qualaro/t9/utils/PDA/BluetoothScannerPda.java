/*
 * Drives a Bluetooth barcode scanner through a separate driver service and turns that service's
 * broadcasts into plain scan strings. init reads the saved scanner address and name. If no address
 * is saved it opens the device search dialog; otherwise it starts the driver service with both
 * values and then builds the filter and receiver. register and unregister attach and detach that
 * receiver on the stored context. Scan text goes to the listener set by setListener, state
 * broadcasts update the connected flag, and every other matched broadcast shows its message as a
 * toast.
 */
package com.qualaro.t9.utils.PDA;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.AppSettings;
import com.sl.bluetooth.driver.service.BluetoothDeviceService;

public class BluetoothScannerPda implements PdaDevice {
    private Context context = null;
    private IntentFilter filter = null;
    private BroadcastReceiver receiver = null;
    private ScanListener listener;
    /**
     * Set by state broadcasts: true only when the reported state is 2, and false for any other
     * value, including -1 when the extra is missing.
     */
    private boolean connected;

    @Override
    public void unregister() {
        try {
            // Unregistering a receiver that is not registered throws; the catch turns that into a
            // short error toast instead of a crash.
            context.unregisterReceiver(receiver);
        } catch (Exception ex) {
            Toast.makeText(context, "无法关闭PDA设备,请联系管理员...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void register() {
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception ex) {
            Toast.makeText(context, "无法打开PDA设备,请联系管理员...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
        String deviceAddress = AppSettings.getSetting(this.context, "PDA_ScanAddress");
        String deviceName = AppSettings.getSetting(this.context, "PDA_ScanName");
        if (TextUtils.isEmpty(deviceAddress)) {
            // With no saved address the method stops here, so filter and receiver keep their
            // previous values (null on a first call).
            BluetoothDialogs.openScanDeviceSearch(this.context, 1);
            return;
        } else {
            ((BaseActivity) this.context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Intent intent = new Intent(this.context, BluetoothDeviceService.class);
            intent.putExtra("deviceAddress", deviceAddress);
            intent.putExtra("deviceName", deviceName);
            this.context.startService(intent);
        }
        // The filter joins the driver's own message, toast and state actions with the system ACL
        // connect and disconnect events.
        filter = new IntentFilter("com.bt.message.out");
        filter.addAction("com.bt.message.toast");
        filter.addAction("com.bt.message.state");
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.bt.message.out".equals(action)) {
                    // strip line breaks and the scanner's prefix/suffix markers
                    String str = intent.getStringExtra("msg");
                    if (str.indexOf("\r\n") > -1)
                        str = str.replace("\r\n", "").trim();
                    if (str.indexOf("\n") > -1)
                        str = str.replace("\n", "").trim();
                    // Everything up to and including the first "code=" is dropped. For example,
                    // "code=ABC123ccs" becomes "ABC123ccs" here and "ABC123" after the "ccs" step.
                    if (str.contains("code="))
                        str = str.substring(str.indexOf("code=") + 5);
                    // Only the trailing "ccs" is removed. The same applies to
                    // "cc" below.
                    if (str.endsWith("ccs"))
                        str = str.substring(0, str.length() - 3).trim();
                    // A second cut at the first remaining "=", so "k=ABC" yields "ABC"; it runs
                    // after the "ccs" step, so the order decides the result for strings that hold
                    // both.
                    if (str.contains("="))
                        str = str.substring(str.indexOf("=") + 1);
                    if (str.endsWith("cc"))
                        str = str.substring(0, str.length() - 2).trim();
                    // A message that was only markers ends up empty and is not passed on.
                    if (!TextUtils.isEmpty(str)) {
                        if (listener != null) {
                            listener.onScanResult(str);
                        }
                    }
                } else if ("com.bt.message.state".equals(action)) {
                    int state = intent.getIntExtra("state", -1);
                    if (2 == state)
                        connected = true;
                    else
                        connected = false;
                    Toast.makeText(BluetoothScannerPda.this.context,
                            intent.getStringExtra("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    // Covers the toast action and both ACL events; each one shows the intent's
                    // "msg" extra.
                    Toast.makeText(BluetoothScannerPda.this.context,
                            intent.getStringExtra("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Nothing happens here; the driver service started in init is left running.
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
