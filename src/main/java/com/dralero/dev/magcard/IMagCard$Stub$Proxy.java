/*
 * Client side of the card-reader binder interface. Each method writes the interface token and its
 * arguments into a pooled Parcel, calls transact on the remote binder with a fixed code, and
 * rethrows any exception the service wrote before it reads the result. Codes 1 to 5 and the
 * argument order must match the switch in IMagCard$Stub.onTransact, because the two sides share no
 * other schema. Both parcels are recycled in finally blocks, so they go back to the pool even when
 * transact throws.
 */
package com.dralero.dev.magcard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dralero.dev.base.BinderRet;

class IMagCard$Stub$Proxy implements IMagCard {
	private IBinder remote;

	IMagCard$Stub$Proxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public boolean cancel() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean cancelled;
		try {
			data.writeInterfaceToken("com.dralero.dev.magcard.IMagCard");
			// Flag 0 makes this a two-way call, so reply is filled before transact returns.
			remote.transact(3, data, reply, 0);
			reply.readException();
			// Any non-zero int reads as true, which matches the stub writing 1 or 0.
			cancelled = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}

		return cancelled;
	}

	public String getInterfaceDescriptor() {
		return "com.dralero.dev.magcard.IMagCard";
	}

	@Override
	public int getSwipeCardSpeed() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int speed;
		try {
			data.writeInterfaceToken("com.dralero.dev.magcard.IMagCard");
			remote.transact(5, data, reply, 0);
			reply.readException();
			speed = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return speed;
	}

	@Override
	public boolean setPromptTone(boolean enabled) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean set;
		try {
			data.writeInterfaceToken("com.dralero.dev.magcard.IMagCard");
			data.writeInt((enabled ? 1 : 0));
			remote.transact(4, data, reply, 0);
			reply.readException();
			set = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}

		return set;
	}

	@Override
	public void swipe(MagCardCmd cmd, IOnSwipedListener listener)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.magcard.IMagCard");
			// The leading 1 or 0 tells the stub whether a MagCardCmd follows, so a null cmd
			// arrives as null rather than as a default command.
			if (cmd != null) {
				data.writeInt(1);
				cmd.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// The listener travels as a binder so the service can call back into this process
			// after swipe returns.
			data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public BinderRet swipeSync(MagCardCmd cmd) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		BinderRet ret;
		try {
			data.writeInterfaceToken("com.dralero.dev.magcard.IMagCard");
			if (cmd != null) {
				data.writeInt(1);
				cmd.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(2, data, reply, 0);
			reply.readException();
			// Reads the same 1/0 presence marker the stub writes before a BinderRet and returns
			// null when it is 0.
			ret = reply.readInt() != 0 ? (BinderRet) BinderRet.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}

		return ret;
	}
}
