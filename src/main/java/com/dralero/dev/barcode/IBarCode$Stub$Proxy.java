/*
 * Client-side binder proxy for the barcode interface. Each call writes the interface descriptor
 * into a request parcel and sends it over the wrapped IBinder with a fixed transaction code: 1
 * scans and 2 cancels. It then rethrows any exception the service recorded in the reply and
 * recycles both parcels in finally.
 */
package com.dralero.dev.barcode;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dralero.dev.base.BinderRet;

class IBarCode$Stub$Proxy implements IBarCode {
	private IBinder remote;

	IBarCode$Stub$Proxy(IBinder paramIBinder) {
		this.remote = paramIBinder;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public void cancelScan() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.dralero.dev.barcode.IBarCode");
			// Code 2 must match the case for cancelScan in the stub's onTransact, or the service
			// runs a different method.
			this.remote.transact(2, localParcel1, localParcel2, 0);
			localParcel2.readException();
			return;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	public String getInterfaceDescriptor() {
		return "com.dralero.dev.barcode.IBarCode";
	}

	@Override
	public BinderRet scanBarCode() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.dralero.dev.barcode.IBarCode");
			this.remote.transact(1, localParcel1, localParcel2, 0);
			localParcel2.readException();
			BinderRet localBinderRet = null;
			// A leading int of 0 means the service returned null, and a nonzero int means a
			// BinderRet follows, as the stub writes it.
			if (localParcel2.readInt() != 0)
				localBinderRet = (BinderRet) BinderRet.CREATOR
						.createFromParcel(localParcel2);
			return localBinderRet;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}
}
