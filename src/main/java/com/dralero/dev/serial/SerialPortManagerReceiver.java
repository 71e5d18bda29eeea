/*
 * Adapts the binder receive callback to a SerialDataListener by forwarding each incoming byte
 * array unchanged to the listener passed at construction.
 */
package com.dralero.dev.serial;

import android.os.RemoteException;

class SerialPortManagerReceiver extends ISerialReceiverStub {
	private final SerialDataListener listener;

	SerialPortManagerReceiver(SerialPortManager portManager, SerialDataListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(byte[] data) throws RemoteException {
		listener.onReceive(data);
	}
}
