/*
 * Client-side binder proxy for the PSAM card service. Each method writes the interface token and
 * any argument into a pooled Parcel, then calls transact on the remote binder with a fixed code,
 * rethrows a remote exception through readException, and reads the result. The codes must match
 * IPSAMCard$Stub.onTransact: 1 is reset, 2 sendApdu, 3 setETU and 4 setCLK. Both parcels are
 * recycled in finally, even when transact or readException throws.
 */
package com.dralero.dev.psamcard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dralero.dev.base.BinderRet;

class IPSAMCard$Stub$Proxy implements IPSAMCard {
	private IBinder remote;

	IPSAMCard$Stub$Proxy(IBinder binder) {
		this.remote = binder;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	public String getInterfaceDescriptor() {
		return "com.dralero.dev.psamcard.IPSAMCard";
	}

	@Override
	public BinderRet reset() throws RemoteException {
		BinderRet result = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data
					.writeInterfaceToken("com.dralero.dev.psamcard.IPSAMCard");
			// Flag 0 makes the call two-way, so it blocks until the service has written its reply.
			this.remote.transact(1, data, reply, 0);
			reply.readException();
			// The stub writes 1 before a parcelled BinderRet and only 0 when the service returned
			// null, so a zero flag leaves result null.
			if (0 != reply.readInt()) {
				result = (BinderRet) BinderRet.CREATOR
						.createFromParcel(reply);
			}
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public BinderRet sendApdu(byte[] apdu) throws RemoteException {
		BinderRet result = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data
					.writeInterfaceToken("com.dralero.dev.psamcard.IPSAMCard");
			// writeByteArray writes the length and then the bytes; a null apdu is sent as length
			// -1 and comes out as null from createByteArray on the other side.
			data.writeByteArray(apdu);
			this.remote.transact(2, data, reply, 0);
			reply.readException();
			if (0 != reply.readInt()) {
				result = (BinderRet) BinderRet.CREATOR
						.createFromParcel(reply);
			}
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int setCLK(byte value) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data
					.writeInterfaceToken("com.dralero.dev.psamcard.IPSAMCard");
			data.writeByte(value);
			// Code 4 is setCLK in the stub; setETU uses 3, so swapping the two routes the byte to
			// the wrong method.
			this.remote.transact(4, data, reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int setETU(byte value) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data
					.writeInterfaceToken("com.dralero.dev.psamcard.IPSAMCard");
			data.writeByte(value);
			this.remote.transact(3, data, reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
