/*
 * Looks up the default adapter's bonded devices. Given a non-empty name, it keeps the address of
 * the device whose name matches ignoring case, with the last match winning. Given a null or empty
 * name, it instead fills three parallel arrays with every bonded device, its name and its address.
 */
package com.sl.bluetooth.driver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Iterator;
import java.util.Set;

public class BondedDeviceLookup {
	private BluetoothDevice[] devices;
	private String[] deviceNames;
	private String[] deviceAddresses;
	private BluetoothAdapter adapter;
	private String address;

	public BondedDeviceLookup(String address) {
		// The field is always null during construction, so the default adapter is always fetched.
		if (adapter == null) {
			adapter = BluetoothAdapter.getDefaultAdapter();
		}
		Set<BluetoothDevice> devices = adapter.getBondedDevices();
		// With no bonded devices, address and all three arrays stay null.
		if (devices.size() > 0) {
			if (address != null && !"".equals(address)) {
				for (BluetoothDevice device : devices) {
					if (address.equalsIgnoreCase(device.getName())) {
						this.address = device.getAddress();
					}
				}
			} else {
				this.devices = new BluetoothDevice[devices.size()];
				this.deviceNames = new String[devices.size()];
				this.deviceAddresses = new String[devices.size()];
				int i = 0;
				Iterator<BluetoothDevice> it = devices.iterator();
				while (it.hasNext()) {
					this.devices[i] = it.next();
					this.deviceNames[i] = this.devices[i].getName();
					this.deviceAddresses[i] = this.devices[i].getAddress();
					i++;
				}
			}

		}
	}

	/**
	 * Null unless some bonded device's name matched the constructor argument.
	 */
	public String getAddress2() {
		return address;
	}

}
