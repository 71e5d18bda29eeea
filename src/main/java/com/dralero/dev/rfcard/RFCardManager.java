/*
 * RF card device service client whose annotation names its binder and service. Its handler is the
 * thread target for the card events that RFCardManager$RFCardHostLisenerProxy posts.
 */
package com.dralero.dev.rfcard;

import android.os.Handler;
import android.os.IBinder;

import com.dralero.dev.base.DeviceServiceBase;
import com.dralero.dev.base.DeviceServiceInfo;

@DeviceServiceInfo(bName = "dralero_device_rfcard", sName = "DeviceRFCardService")
public class RFCardManager extends DeviceServiceBase {
	Handler handler;
	
	protected RFCardManager()
	{
		super(null);
	}
	
	protected void onBinderConnected(IBinder binder) {
		throw new AbstractMethodError();
	}
}
