/*
 * Finds attached USB devices whose vendor ID is in a fixed set and reports through a Permission
 * callback whether the app may use one. When permission is missing, requestPermission registers
 * broadcastReceiver for a private action and asks the system. The receiver unregisters itself on
 * the reply and passes the result to the callback held in mCallBack. Only one callback is held at
 * a time, so a newer request replaces the one waiting for an answer.
 */
package com.fendario.print.Utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.HashMap;
import java.util.Map;

public final class UsbUtils {
    private UsbManager usbManager;
    /**
     * Callback of the latest getConnectUsbDevice or requestPermission call; both the direct path
     * and the receiver report to it.
     */
    Permission mCallBack;
    private static final String USB_PERMISSION="com.fendario.usb.permission";
    /**
     * Registered once per permission request and removed on the first broadcast with the matching
     * action, so every request must register it again.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (USB_PERMISSION.equals(action)) {
                mContext.unregisterReceiver(this);
                synchronized (this) {
                    UsbDevice usbDevice = (UsbDevice) intent.
                            getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A grant is reported only with a non-null device; a denial is passed on with
                    // whatever device the intent carried, possibly null.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            //user choose YES for your previously popup window asking for grant perssion for this usb device
                            //call method to set up device communication
                            mCallBack.isGrant(usbDevice,true);
                        }
                    } else {
                        //user choose NO for your previously popup window asking for grant perssion for this usb device
                        mCallBack.isGrant(usbDevice,false);
                    }
                }
            }
        }
    };

    Context mContext;
    private UsbUtils(Context context, UsbManager manager) {
        this.usbManager = manager;
        mContext = context;
    }

    /**
     * Returns null when the system gives no UsbManager, so callers must check the result.
     */
    public static UsbUtils getInstance(Context context) {
        UsbManager manager = ((UsbManager) context.getSystemService(Context.USB_SERVICE));
        if(manager == null) {
            return null;
        }
        return new UsbUtils(context, manager);
    }

    /**
     * Keeps only devices whose vendor ID equals one of the four listed values; keys are the device
     * names from getDeviceList.
     */
    public HashMap<String, UsbDevice> enumDevice() {
        HashMap<String, UsbDevice> usbDeviceHashMap = new HashMap<>();
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        for(Map.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
            UsbDevice device = entry.getValue();
            int vendorId = device.getVendorId();
            if(vendorId == 0x2867 || vendorId == 0x08bd || vendorId == 0x2a82 || vendorId == 0x20d1){
                usbDeviceHashMap.put(entry.getKey(), device);
            }
        }
        return usbDeviceHashMap;
    }

    public void getConnectUsbDevice(Permission callBack) {
        mCallBack = callBack;
        HashMap<String, UsbDevice> deviceHashMap = enumDevice();
        if(!deviceHashMap.isEmpty()) {
            // Takes the first value in HashMap iteration order, which is unspecified, so with
            // several matching devices any one of them may be chosen.
            UsbDevice usbDevice = (UsbDevice) deviceHashMap.values().toArray()[0];
            if(hasPermission(usbDevice)) {
                // Already permitted: the callback runs right away on the caller's thread;
                // otherwise it runs later from the receiver.
                mCallBack.isGrant(usbDevice,true);
            } else {
                requestPermission(usbDevice);
            }
        } else {
            // No matching device is reported as a null device with false.
            mCallBack.isGrant(null,false);
        }
    }

    public boolean hasPermission(UsbDevice usbDevice) {
        return usbManager.hasPermission(usbDevice);
    }

    public UsbDeviceConnection openDevice(UsbDevice usbDevice) {
        return usbManager.openDevice(usbDevice);
    }

    public void requestPermission(UsbDevice usbDevice, Permission callBack) {
        mCallBack = callBack;
        requestPermission(usbDevice);
    }
    private void requestPermission(UsbDevice usbDevice) {
        Intent intent = new Intent(USB_PERMISSION);
        PendingIntent usbPermissionIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0X08000000);
        IntentFilter filter = new IntentFilter(USB_PERMISSION);
        // The receiver is registered before the request is made so the system's reply broadcast
        // can reach it.
        mContext.registerReceiver(broadcastReceiver, filter);
        usbManager.requestPermission(usbDevice, usbPermissionIntent);
    }

    /**
     * valid is true only when permission is held or was just granted for a non-null device.
     */
    public interface Permission {
        void isGrant(UsbDevice device,boolean valid);
    }
}
