/* Stand-in for the M5 Bluetooth scanner driver's service (com.sl.bluetooth.driver.service, missing from the driver copy in the tree; served by no registry): hosts the tree's BluetoothService for the scanner chosen in the start Intent. */
package com.sl.bluetooth.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sl.bluetooth.driver.BluetoothService;

/** Connects to the scanner at "deviceAddress"; the driver re-broadcasts each scan as com.bt.message.out. */
public class BluetoothDeviceService extends Service {
    private BluetoothService bluetoothService;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("deviceAddress") != null) {
            BluetoothService.address = intent.getStringExtra("deviceAddress");
            String name = intent.getStringExtra("deviceName");
            BluetoothService.deviceName = name == null ? "" : name;
            if (bluetoothService == null) {
                bluetoothService = new BluetoothService(this);
            }
            bluetoothService.start(this);
            bluetoothService.sendState();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
