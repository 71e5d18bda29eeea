/*
 * Server-side base for the RF card service: a Binder registered under the IRFCard descriptor. Its
 * onTransact decodes codes 1 to 12 into calls on abstract methods that a subclass provides, and
 * writes each result back in the layout IRFCard$Stub$Proxy reads. asInterface returns the local
 * object for same-process callers and a proxy otherwise. Every handled code first enforces the
 * interface token, then writes writeNoException ahead of any result. BinderRet results are
 * prefixed with 1, or sent as just 0 when null.
 */
package com.dralero.dev.rfcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dralero.dev.base.BinderRet;

public abstract class IRFCard$Stub extends Binder implements IRFCard {
	public IRFCard$Stub() {
		// Lets queryLocalInterface on this binder return this object, which asInterface relies on.
		attachInterface(this, "com.dralero.dev.rfcard.IRFCard");
	}

	public static IRFCard asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface localInterface = binder
				.queryLocalInterface("com.dralero.dev.rfcard.IRFCard");
		if ((localInterface != null) && (localInterface instanceof IRFCard))
			return (IRFCard) localInterface;
		return new IRFCard$Stub$Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
		// Shared by codes 1 and 11; the other BinderRet cases use their own locals.
		BinderRet result;
		switch (code) {
		default:
			// Unrecognised codes fall back to Binder's own handling.
			return super.onTransact(code, data, reply,
					flags);
		// Replies with the descriptor without calling enforceInterface.
		case IBinder.INTERFACE_TRANSACTION:
			reply.writeString("com.dralero.dev.rfcard.IRFCard");
			return true;
		case 1:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			// The listener arrives as a raw binder and is turned back into an ICardStateListener
			// before the call.
			result = registCardHostListener(ICardStateListener$Stub
					.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			if (result != null) {
				reply.writeInt(1);
				result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		case 2:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			// No return value, so the reply holds only the exception status the proxy checks.
			unregistCardHostListener();
			reply.writeNoException();
			return true;
		case 3:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			// createByteArray reads the length-prefixed array the proxy wrote; a length of -1
			// gives null.
			int ledResult = setLed(data.createByteArray());
			reply.writeNoException();
			reply.writeInt(ledResult);
			return true;
		case 4:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			int beepResult = pwmBeep(data.createByteArray());
			reply.writeNoException();
			reply.writeInt(beepResult);
			return true;
		case 5:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			BinderRet resetResult = reset();
			reply.writeNoException();
			if (resetResult != null) {
				reply.writeInt(1);
				// PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value while it is
				// written into the reply.
				resetResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		case 6:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			int haltResult = halt();
			reply.writeNoException();
			reply.writeInt(haltResult);
			return true;
		case 7:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			int cardState = state();
			reply.writeNoException();
			reply.writeInt(cardState);
			return true;
		case 8:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			BinderRet apduResult = sendApdu(data.createByteArray());
			reply.writeNoException();
			if (apduResult != null) {
				reply.writeInt(1);
				apduResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		case 9:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			int cardType = getType();
			reply.writeNoException();
			reply.writeInt(cardType);
			return true;
		case 10:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			BinderRet atqaResult = getATQA();
			reply.writeNoException();
			if (atqaResult != null) {
				reply.writeInt(1);
				atqaResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		case 11:
			data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
			result = operaM1(data.createByteArray());
			reply.writeNoException();
			if (result != null) {
				reply.writeInt(1);
				result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		// Code 12 has no body in the switch; every other case returns, so only code 12 reaches the
		// statements after it.
		case 12:
		}
		// Handles code 12 as operaFelica, with the same token check and null-flag reply layout as
		// the cases above.
		data.enforceInterface("com.dralero.dev.rfcard.IRFCard");
		BinderRet felicaResult = operaFelica(data.createByteArray());
		reply.writeNoException();
		if (felicaResult != null) {
			reply.writeInt(1);
			felicaResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else {
			reply.writeInt(0);
		}
		return true;
	}
}
