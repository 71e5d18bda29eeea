/*
 * Callback object that K21CardReader.open passes to Device.init; it keeps no state.
 */
package k21driver;

import app.device.sdk.events.DeviceCallback;

 class DriverListener implements DeviceCallback {

	DriverListener(K21CardReader dApp) {
	}

}
