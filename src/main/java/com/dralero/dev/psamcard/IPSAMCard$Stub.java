/*
 * Server-side base for the PSAM card service: a Binder that registers itself under the interface
 * descriptor and turns incoming transactions into calls on the abstract IPSAMCard methods a
 * subclass implements. asInterface hands in-process callers the object itself and wraps remote
 * binders in IPSAMCard$Stub$Proxy. onTransact checks the token, reads arguments in the order the
 * proxy wrote them, calls the method, and writes writeNoException before the result so the proxy's
 * readException passes.
 */
package com.dralero.dev.psamcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dralero.dev.base.BinderRet;

public abstract class IPSAMCard$Stub extends Binder implements IPSAMCard {
	public IPSAMCard$Stub() {
		// Registering the descriptor is what lets queryLocalInterface find this object from the
		// same process.
		attachInterface(this, "com.dralero.dev.psamcard.IPSAMCard");
	}

	public static IPSAMCard asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface localInterface = binder
				.queryLocalInterface("com.dralero.dev.psamcard.IPSAMCard");
		// A local match skips parcelling entirely; any other binder gets calls through transact.
		if ((localInterface != null) && (localInterface instanceof IPSAMCard))
			return (IPSAMCard) localInterface;
		return new IPSAMCard$Stub$Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
		switch (code) {
		default:
			// Unrecognised codes go to Binder's own onTransact.
			return super.onTransact(code, data, reply,
					flags);
		// Answers a descriptor query without running a method.
		case IBinder.INTERFACE_TRANSACTION:
			reply.writeString("com.dralero.dev.psamcard.IPSAMCard");
			return true;
		case 1:
			// enforceInterface throws SecurityException when the caller's token differs, before
			// the method is called.
			data.enforceInterface("com.dralero.dev.psamcard.IPSAMCard");
			BinderRet resetResult = reset();
			reply.writeNoException();
			if (resetResult != null) {
				// The proxy reads this flag to choose between null and createFromParcel, so it
				// must come before the object.
				reply.writeInt(1);
				resetResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		case 2:
			data.enforceInterface("com.dralero.dev.psamcard.IPSAMCard");
			BinderRet apduResult = sendApdu(data.createByteArray());
			reply.writeNoException();
			if (apduResult != null) {
				reply.writeInt(1);
				apduResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;

		case 3:
			data.enforceInterface("com.dralero.dev.psamcard.IPSAMCard");
			// Code 3 reads one byte for setETU and code 4 one byte for setCLK, matching the
			// proxy's writeByte.
			int etuResult = setETU(data.readByte());
			reply.writeNoException();
			reply.writeInt(etuResult);
			return true;

		case 4:
			data.enforceInterface("com.dralero.dev.psamcard.IPSAMCard");
			int clkResult = setCLK(data.readByte());
			reply.writeNoException();
			reply.writeInt(clkResult);
			return true;
		}
	}
}
