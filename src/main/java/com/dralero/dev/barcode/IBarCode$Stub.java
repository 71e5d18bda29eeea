/*
 * Service-side binder base for the barcode interface, where a subclass supplies scanBarCode and
 * cancelScan. onTransact decodes transaction codes 1 and 2, checks the caller's interface token,
 * calls the method and writes the reply in the layout the proxy reads. asInterface returns the
 * local object when the binder lives in the same process and wraps a remote binder in the proxy
 * otherwise.
 */
package com.dralero.dev.barcode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dralero.dev.base.BinderRet;

public abstract class IBarCode$Stub extends Binder implements IBarCode {
	public IBarCode$Stub() {
		// Registering the descriptor lets queryLocalInterface in asInterface find this object, so
		// same-process callers skip parceling.
		attachInterface(this, "com.dralero.dev.barcode.IBarCode");
	}

	public static IBarCode asInterface(IBinder paramIBinder) {
		if (paramIBinder == null)
			return null;
		IInterface localIInterface = paramIBinder
				.queryLocalInterface("com.dralero.dev.barcode.IBarCode");
		if ((localIInterface != null)
				&& ((localIInterface instanceof IBarCode)))
			return (IBarCode) localIInterface;
		return new IBarCode$Stub$Proxy(paramIBinder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int paramInt1, Parcel paramParcel1,
			Parcel paramParcel2, int paramInt2) throws RemoteException {
		switch (paramInt1) {
		default:
			return super.onTransact(paramInt1, paramParcel1, paramParcel2,
					paramInt2);
		// interface descriptor query
		case IBinder.INTERFACE_TRANSACTION:
			paramParcel2.writeString("com.dralero.dev.barcode.IBarCode");
			return true;
		case 1:
			// enforceInterface throws SecurityException when the request's token does not match
			// this descriptor.
			paramParcel1.enforceInterface("com.dralero.dev.barcode.IBarCode");
			BinderRet localBinderRet = scanBarCode();
			paramParcel2.writeNoException();
			// The 1/0 marker lets a null result cross the binder, and
			// PARCELABLE_WRITE_RETURN_VALUE flags the object as a return value.
			if (localBinderRet != null) {
				paramParcel2.writeInt(1);
				localBinderRet.writeToParcel(paramParcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				paramParcel2.writeInt(0);
			}
			return true;
		case 2:
			paramParcel1.enforceInterface("com.dralero.dev.barcode.IBarCode");
			cancelScan();
			paramParcel2.writeNoException();
			return true;
		}
	}
}
