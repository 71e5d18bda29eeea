/*
 * Service-side base for the EMV server interface, where a subclass implements the three binder
 * getters. onTransact maps codes 1 to 3 to those getters after checking the interface token, then
 * writes a no-exception header and the returned binder. Codes it does not handle go to Binder's
 * default handling. asInterface returns the same-process object directly or wraps a remote binder
 * in the proxy.
 */
package com.dralero.dev.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IEmvServer$Stub extends Binder implements IEmvServer {
	public IEmvServer$Stub() {
		attachInterface(this, "com.dralero.dev.emv.IEmvServer");
	}

	public static IEmvServer asInterface(IBinder paramIBinder) {
		if (paramIBinder == null)
			return null;
		IInterface localIInterface = paramIBinder
				.queryLocalInterface("com.dralero.dev.emv.IEmvServer");
		if ((localIInterface != null)
				&& ((localIInterface instanceof IEmvServer)))
			return (IEmvServer) localIInterface;
		return new IEmvServer$Stub$Proxy(paramIBinder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int paramInt1, Parcel paramParcel1,
			Parcel paramParcel2, int paramInt2) throws RemoteException {
		IBinder localIBinder;
		switch (paramInt1) {
		default:
			return super.onTransact(paramInt1, paramParcel1, paramParcel2,
					paramInt2);
		// interface descriptor query
		case IBinder.INTERFACE_TRANSACTION:
			paramParcel2.writeString("com.dralero.dev.emv.IEmvServer");
			return true;
		case 1:
			paramParcel1.enforceInterface("com.dralero.dev.emv.IEmvServer");
			localIBinder = getICCardFinancialAppCmd();
			break;
		case 2:
			paramParcel1.enforceInterface("com.dralero.dev.emv.IEmvServer");
			localIBinder = getICCardFinancialKernelCmd();
			break;
		case 3:
			paramParcel1.enforceInterface("com.dralero.dev.emv.IEmvServer");
			localIBinder = getICCardLoadToKernelRequstCmd();
			break;
		}
		// Only cases 1 to 3 break out to this shared reply, and every other case returns earlier,
		// so localIBinder is always assigned here.
		paramParcel2.writeNoException();
		paramParcel2.writeStrongBinder(localIBinder);
		return true;
	}
}
