/*
 * Client-side proxy for the EMV server interface. Each of the three getters sends a request
 * holding only the interface token, with transaction code 1, 2 or 3. It rethrows any exception the
 * server recorded and returns the IBinder written in the reply. Both parcels are recycled in
 * finally on every path, including when transact or readException throws.
 */
package com.dralero.dev.emv;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IEmvServer$Stub$Proxy implements IEmvServer {
	private IBinder remote;

	IEmvServer$Stub$Proxy(IBinder paramIBinder) {
		this.remote = paramIBinder;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public IBinder getICCardFinancialAppCmd() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.dralero.dev.emv.IEmvServer");
			this.remote.transact(1, localParcel1, localParcel2, 0);
			localParcel2.readException();
			IBinder localObject = null;
			// readStrongBinder gives null when the server wrote a null binder, so callers must
			// handle null.
			localObject = localParcel2.readStrongBinder();
			return localObject;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	@Override
	public IBinder getICCardFinancialKernelCmd() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.dralero.dev.emv.IEmvServer");
			this.remote.transact(2, localParcel1, localParcel2, 0);
			localParcel2.readException();
			IBinder localObject = null;
			localObject = localParcel2.readStrongBinder();
			return localObject;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	@Override
	public IBinder getICCardLoadToKernelRequstCmd() throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.dralero.dev.emv.IEmvServer");
			// Codes 1 to 3 must match the cases in the stub's onTransact, or the wrong getter runs
			// on the server.
			this.remote.transact(3, localParcel1, localParcel2, 0);
			localParcel2.readException();
			IBinder localObject = null;
			localObject = localParcel2.readStrongBinder();
			return localObject;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	public String getInterfaceDescriptor() {
		return "com.dralero.dev.emv.IEmvServer";
	}
}
