/*
 * Death callback for a device service's binder. When the remote process dies, it starts the
 * service again, waits for a live binder and hands it to the owning DeviceServiceBase. It then
 * links itself to that new binder.
 */
package com.dralero.dev.base;

import android.os.IBinder;

class DeviceDeathRecipient implements IBinder.DeathRecipient {
	final DeviceServiceBase device;

	DeviceDeathRecipient(DeviceServiceBase paramDeviceServiceBase) {
		this.device = paramDeviceServiceBase;
	}

	@Override
	public void binderDied() {
		new StringBuilder(String.valueOf(this.device.serviceName)).append(
				"  is dead, restart it").toString();
		// restart the service, reconnect and watch the new binder
		try {
			this.device.startDeviceService();
			IBinder localIBinder = this.device.obtainBinder();
			this.device.onBinderConnected(localIBinder);
			// A death link covers only the binder it was set on, so without this a second crash
			// would go unnoticed.
			localIBinder.linkToDeath(this, 0);
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
