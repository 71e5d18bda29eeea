/*
 * Bonds a Bluetooth device by reflectively finding createBond on the given class and invoking it
 * on the device.
 */
package com.qualaro.t9.print.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

public class BluetoothBondHelper {
	public static boolean bondDevice(Class<?> btDeviceInstance, BluetoothDevice instance) throws Exception{
		Method method = btDeviceInstance.getMethod("createBond");
		return (Boolean)method.invoke(instance);
		}

}
