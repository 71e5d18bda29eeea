/*
 * Entry point for the card-reader service, named through its DeviceServiceInfo annotation. Its
 * handler field receives every swipe callback posted by MagCardManager$SwipeListenerProxy.
 */
package com.dralero.dev.magcard;

import android.os.Handler;
import android.os.IBinder;

import com.dralero.dev.base.DeviceServiceBase;
import com.dralero.dev.base.DeviceServiceInfo;

@DeviceServiceInfo(sName="DeviceMagCardService", bName="dralero_device_magcard")
public class MagCardManager extends DeviceServiceBase {
	Handler handler;

	protected MagCardManager() {
		super(null);
	}

	protected void onBinderConnected(IBinder binder) {
		throw new AbstractMethodError();
	}
}
