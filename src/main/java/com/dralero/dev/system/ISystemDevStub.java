/*
 * Server side of the system device binder interface. Subclasses implement the device operations,
 * and onTransact maps each transaction code to one of them, reading arguments in the proxy's write
 * order. Int results are written directly. BinderRet results use a presence flag followed by the
 * object. The two update calls write only the exception status. Codes not handled here go to
 * Binder.onTransact.
 */
package com.dralero.dev.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dralero.dev.base.BinderRet;

public abstract class ISystemDevStub extends Binder implements ISystemDev {
	public ISystemDevStub() {
		// Registering the descriptor lets queryLocalInterface return this object, so asInterface
		// skips the proxy for callers in the same process.
		attachInterface(this, "com.dralero.dev.system.ISystemDev");
	}

	public static ISystemDev asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.dralero.dev.system.ISystemDev");
		if (iin != null) {
			if (iin instanceof ISystemDev) {
				return ((ISystemDev) iin);
			}
		}
		// For a remote binder, or one whose local interface is not an ISystemDev, calls are
		// marshalled through the proxy.
		return new ISystemDevStubProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		int result;
		BinderRet binderResult;
		switch (code) {
			// Answers the standard descriptor query without an interface token check.
			case INTERFACE_TRANSACTION:
				reply.writeString("com.dralero.dev.system.ISystemDev");
				return true;
			case FIRST_CALL_TRANSACTION + 0:
				// enforceInterface throws SecurityException if the caller's token does not match
				// this descriptor, before any argument is read.
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				result = beeper(data.readByte());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			case FIRST_CALL_TRANSACTION + 1:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				// Offset is read before length because Java evaluates arguments left to right,
				// which matches the proxy's write order.
				binderResult = readStorage(data.readInt(), data.readInt());
				reply.writeNoException();
				// A null BinderRet is sent as a single 0; otherwise a 1 precedes the flattened
				// object, and the proxy checks this flag before calling CREATOR. For example, a
				// null result from getSystemVersion gives a reply of writeNoException then 0, and
				// the proxy returns null.
				if (binderResult != null) {
					reply.writeInt(1);
					binderResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}else {
					reply.writeInt(0);
				}
				return true;
			case FIRST_CALL_TRANSACTION + 2:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				binderResult = getSystemVersion();
				reply.writeNoException();
				if (binderResult != null) {
					reply.writeInt(1);
					binderResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			case FIRST_CALL_TRANSACTION + 3:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				// A null array written by the proxy arrives as null from createByteArray.
				result = writeStorage(data.readInt(), data.createByteArray());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			case FIRST_CALL_TRANSACTION + 4:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				result = checkDevStatus(data.readByte());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			case FIRST_CALL_TRANSACTION + 5:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				result = sleep();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			case FIRST_CALL_TRANSACTION + 6:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				binderResult = comTest(data.createByteArray());
				reply.writeNoException();
				if (binderResult != null) {
					reply.writeInt(1);
					binderResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			case FIRST_CALL_TRANSACTION + 7:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				result = downloadLogo(data.readByte(), data.createByteArray());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			case FIRST_CALL_TRANSACTION + 8:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				result = openPolling();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			case FIRST_CALL_TRANSACTION + 9:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				result = closePolling();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			case FIRST_CALL_TRANSACTION + 10:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				// A null callback binder becomes a null IUpgradeCallBack. No result is written, so
				// the proxy only checks for an exception.
				updateK21(data.readString(), IUpgradeCallBackStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case FIRST_CALL_TRANSACTION + 11:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				updateFontImg(data.readString(), IUpgradeCallBackStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case FIRST_CALL_TRANSACTION + 12:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				result = setRFLed(data.createByteArray());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			case FIRST_CALL_TRANSACTION + 13:
				data.enforceInterface("com.dralero.dev.system.ISystemDev");
				result = popCashBox();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
		}
		// Unknown codes fall through to Binder.onTransact, which returns false for codes it does
		// not recognise.
		return super.onTransact(code, data, reply, flags);
	}
}
