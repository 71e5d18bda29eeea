/*
 * Client side of the system device binder interface. Each method writes the interface token and
 * its arguments into a pooled request Parcel, makes a synchronous transact call with its own code,
 * rethrows any server exception, then decodes the reply. Int calls read one int. BinderRet calls
 * read a presence flag and build the object only when the flag is nonzero. The two update calls
 * read nothing further. Codes FIRST_CALL_TRANSACTION + 0 through + 13 and the argument order must
 * match ISystemDevStub.onTransact.
 */
package com.dralero.dev.system;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dralero.dev.base.BinderRet;

class ISystemDevStubProxy implements ISystemDev {
	/**
	 * Binder of the service; every call goes through it, and asBinder returns it as is.
	 */
	private IBinder remote;

	ISystemDevStubProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return "com.dralero.dev.system.ISystemDev";
	}

	public int beeper(byte frequency) throws RemoteException {
		// Request and reply are taken from the Parcel pool and recycled in finally whether
		// transact succeeds or throws; every method here follows the same pattern.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			data.writeByte(frequency);
			// Flag 0 makes this a two-way call that blocks until the server has written the reply.
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 0, data, reply, 0);
			// readException must come first. It consumes the status the stub wrote with
			// writeNoException, or rethrows the server's exception, before any result field is
			// read.
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public BinderRet readStorage(int offset, int length) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			// Offset goes first, then length, the order ISystemDevStub reads them.
			data.writeInt(offset);
			data.writeInt(length);
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
			reply.readException();
			BinderRet _result = null;
			// The server writes 0 for a null BinderRet and 1 before a real one, so a 0 here
			// returns null without touching CREATOR.
			if (0 != reply.readInt()) {
				_result = BinderRet.CREATOR.createFromParcel(reply);
			}
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public BinderRet getSystemVersion() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
			reply.readException();
			BinderRet _result = null;
			// Follows the same null convention as readStorage: no BinderRet is read unless the
			// flag is nonzero.
			if (0 != reply.readInt()) {
				_result = BinderRet.CREATOR.createFromParcel(reply);
			}
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int writeStorage(int offset, byte[] data_) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			data.writeInt(offset);
			// writeByteArray accepts null and records it as a length of -1, which createByteArray
			// on the server turns back into null.
			data.writeByteArray(data_);
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int checkDevStatus(byte deviceType) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			data.writeByte(deviceType);
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int sleep() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 5, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public BinderRet comTest(byte[] test) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			data.writeByteArray(test);
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 6, data, reply, 0);
			reply.readException();
			BinderRet _result = null;
			if (0 != reply.readInt()) {
				_result = BinderRet.CREATOR.createFromParcel(reply);
			}
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int downloadLogo(byte index, byte[] data_) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			// The index byte is written before the array, matching the stub's readByte then
			// createByteArray.
			data.writeByte(index);
			data.writeByteArray(data_);
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 7, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int openPolling() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 8, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int closePolling() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 9, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void updateK21(String filePath, IUpgradeCallBack cb) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			data.writeString(filePath);
			// A null callback is sent as a null binder; a non-null one passes its binder so the
			// server can invoke its methods.
			if ((cb != null)) {
				data.writeStrongBinder(cb.asBinder());
			}else {
				data.writeStrongBinder(null);
			}
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 10, data, reply, 0);
			// This call returns nothing; the reply carries only the exception status.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void updateFontImg(String filePath, IUpgradeCallBack cb) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			data.writeString(filePath);
			if ((cb != null)) {
				data.writeStrongBinder(cb.asBinder());
			}else {
				data.writeStrongBinder(null);
			}
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 11, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int setRFLed(byte[] led) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			// Sent as a length-prefixed byte array, which the stub rebuilds with createByteArray.
			data.writeByteArray(led);
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 12, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int popCashBox() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dralero.dev.system.ISystemDev");
			// This is the fourteenth and last code handled by the stub; anything higher is passed
			// to Binder.onTransact there.
			remote.transact(IBinder.FIRST_CALL_TRANSACTION + 13, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
