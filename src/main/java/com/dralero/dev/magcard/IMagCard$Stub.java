/*
 * Service side of the card-reader binder interface. A subclass implements the IMagCard methods,
 * and onTransact unpacks each incoming call, invokes the matching method on this object and writes
 * its result. The descriptor registered in the constructor lets asInterface hand the object itself
 * to callers in the same process. Remote callers get an IMagCard$Stub$Proxy, whose codes mirror
 * this switch.
 */
package com.dralero.dev.magcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dralero.dev.base.BinderRet;

public abstract class IMagCard$Stub extends Binder implements IMagCard {

	public IMagCard$Stub() {
		attachInterface(this, "com.dralero.dev.magcard.IMagCard");
	}

	public static IMagCard asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// Finds a local object only when the binder lives in this process; otherwise calls go
		// through the proxy.
		IInterface iin = obj.queryLocalInterface("com.dralero.dev.magcard.IMagCard");
		if (iin != null && iin instanceof IMagCard) {
			return (IMagCard) iin;
		}
		return new IMagCard$Stub$Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
			// swipe
			case 1: {
				// Rejects a parcel whose interface token differs from this descriptor before any
				// argument is read.
				data.enforceInterface("com.dralero.dev.magcard.IMagCard");
				MagCardCmd cmd = null;
				if (data.readInt() != 0) {
					cmd = MagCardCmd.CREATOR.createFromParcel(data);
				}
				// The callback binder is wrapped as an IOnSwipedListener so the implementation can
				// report results later.
				this.swipe(cmd, IOnSwipedListener$Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			// swipeSync
			case 2: {
				data.enforceInterface("com.dralero.dev.magcard.IMagCard");
				MagCardCmd cmd = null;
				if (data.readInt() != 0) {
					cmd = MagCardCmd.CREATOR.createFromParcel(data);
				}
				BinderRet result = this.swipeSync(cmd);
				reply.writeNoException();
				if (result != null) {
					reply.writeInt(1);
					// The return-value flag tells the parcelable it is being written as a method
					// result.
					result.writeToParcel(reply,
							Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			// cancel
			case 3: {
				data.enforceInterface("com.dralero.dev.magcard.IMagCard");
				boolean result = this.cancel();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			// setPromptTone
			case 4: {
				data.enforceInterface("com.dralero.dev.magcard.IMagCard");
				boolean enabled;
				enabled = data.readInt() != 0;
				boolean result = this.setPromptTone(enabled);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			// getSwipeCardSpeed
			case 5: {
				data.enforceInterface("com.dralero.dev.magcard.IMagCard");
				int result = this.getSwipeCardSpeed();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			// Answers the framework's descriptor query with the same string the proxy writes as
			// its token.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.dralero.dev.magcard.IMagCard");
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flags);
		}
	}
}
