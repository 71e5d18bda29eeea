/*
 * Tags the manager with binder and service names through DeviceServiceInfo. Its constructor passes
 * null to DeviceServiceBase, and attachBinder throws AbstractMethodError.
 */
package com.dralero.dev.system;

import android.os.IBinder;

import com.dralero.dev.base.DeviceServiceBase;
import com.dralero.dev.base.DeviceServiceInfo;

@DeviceServiceInfo(bName = "dralero_device_system", sName = "DeviceSystemService")
public class SystemDevManager extends DeviceServiceBase {

	protected void attachBinder(IBinder binder) {
		throw new AbstractMethodError();
	}

	protected SystemDevManager() {
		super(null);
	}
}
