/*
 * Client side of the serial device binder interface. Each method writes the interface token and
 * its arguments into a pooled Parcel, then makes a synchronous transact call with a fixed code. It
 * then rethrows any exception the server reported and reads the int result. The codes and the
 * write order must match ISerialDevStub.onTransact exactly, or the server reads the wrong fields.
 */
package com.dralero.dev.serial;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ISerialDevStubProxy implements ISerialDev {
	private IBinder remote;

	ISerialDevStubProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return "com.dralero.dev.serial.ISerialDev";
	}

	public int open(int baudeRate, byte dataBits, byte stopBits, byte parity, byte flowControl, ISerialReceiver listener) throws RemoteException {
		// Both parcels come from the Parcel pool and are recycled in finally, even when transact
		// or readException throws.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.serial.ISerialDev");

			data.writeInt(baudeRate);
			data.writeByte(dataBits);
			data.writeByte(stopBits);
			data.writeByte(parity);
			data.writeByte(flowControl);
			// A null listener is sent as a null binder, which the stub turns back into a null
			// receiver.
			if (listener != null) {
				data.writeStrongBinder(listener.asBinder());
			} else {
				data.writeStrongBinder(null);
			}

			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 0, data, reply, 0);

			// Rethrows an exception recorded by the server before the int result is read.
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int close() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.serial.ISerialDev");
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int send(byte[] data_) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.serial.ISerialDev");
			data.writeByteArray(data_);
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
