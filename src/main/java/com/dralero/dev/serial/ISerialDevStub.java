/*
 * Server side of the serial device binder interface. Subclasses supply open, close and send.
 * onTransact reads each call's arguments from the request Parcel, invokes the method, and writes
 * the exception status followed by the int result. asInterface gives callers either the local
 * object or a proxy around a remote binder.
 */
package com.dralero.dev.serial;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ISerialDevStub extends Binder implements ISerialDev {
	public ISerialDevStub() {
		// Registering the descriptor lets queryLocalInterface return this object, so asInterface
		// skips the proxy for callers in the same process.
		attachInterface(this, "com.dralero.dev.serial.ISerialDev");
	}

	public static ISerialDev asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.dralero.dev.serial.ISerialDev");
		if (iin != null) {
			if (iin instanceof ISerialDev) {
				return ((ISerialDev) iin);
			}
		}
		return new ISerialDevStubProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		int result;
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString("com.dralero.dev.serial.ISerialDev");
				return true;
			case FIRST_CALL_TRANSACTION + 0:
				data.enforceInterface("com.dralero.dev.serial.ISerialDev");
				// Java evaluates arguments left to right, so the int and the four bytes are read
				// in the proxy's write order, with the receiver binder last. A null binder yields
				// a null receiver.
				result = open(data.readInt(), data.readByte(), data.readByte(), data.readByte(), data.readByte(), ISerialReceiverStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			case FIRST_CALL_TRANSACTION + 1:
				data.enforceInterface("com.dralero.dev.serial.ISerialDev");
				result = close();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			case FIRST_CALL_TRANSACTION + 2:
				data.enforceInterface("com.dralero.dev.serial.ISerialDev");
				result = send(data.createByteArray());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
