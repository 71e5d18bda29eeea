/*
 * Client-side binder proxy for the RF card service. Each call obtains request and reply Parcels,
 * writes the interface token and any argument, and transacts synchronously with a code that
 * IRFCard$Stub.onTransact maps back to the same method. It then rethrows a remote exception
 * through readException and reads the reply. Methods returning BinderRet read a presence flag
 * first; int methods read one int; unregistCardHostListener reads nothing after the exception
 * check. Both parcels are recycled in finally, so a failed transact does not leak them.
 */
package com.dralero.dev.rfcard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dralero.dev.base.BinderRet;

/*
 * 
 * 代理 持有远端服务端的实例
 * 
 */
class IRFCard$Stub$Proxy implements IRFCard {
	/**
	 * Remote service binder that every transaction goes through.
	 */
	private IBinder remote;

	IRFCard$Stub$Proxy(IBinder binder) {
		this.remote = binder;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public BinderRet getATQA() throws RemoteException{
		BinderRet result = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			this.remote.transact(10, data, reply, 0);
			reply.readException();
			// A nonzero flag means a parcelled BinderRet follows; the stub writes 0 when the
			// service returned null, which leaves result null.
			if (0 != reply.readInt())
				result = (BinderRet) BinderRet.CREATOR
						.createFromParcel(reply);
		} finally {
			reply.recycle();
			data.recycle();
		}
		// Returned after finally has recycled both parcels; the BinderRet was already read out of
		// reply, so recycling does not affect it.
		return result;
	}

	/**
	 * Same string as the token each call writes and the stub's enforceInterface checks.
	 */
	public String getInterfaceDescriptor() {
		return "com.dralero.dev.rfcard.IRFCard";
	}

	@Override
	public int getType()  throws RemoteException{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			// Code 9 is getType; state uses 7 and halt uses 6, each returning the service's int
			// unchanged.
			this.remote.transact(9, data, reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int halt()  throws RemoteException{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			this.remote.transact(6, data, reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public BinderRet operaFelica(byte[] command)  throws RemoteException{
		BinderRet result = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			// A null command is sent as length -1 and reaches the service as null through
			// createByteArray.
			data.writeByteArray(command);
			this.remote.transact(12, data, reply, 0);
			reply.readException();
			if (0 != reply.readInt())
				result = (BinderRet) BinderRet.CREATOR
						.createFromParcel(reply);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public BinderRet operaM1(byte[] command) throws RemoteException{
		BinderRet result = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			data.writeByteArray(command);
			// operaM1 uses 11 and operaFelica 12; swapping them would send the command to the
			// other method.
			this.remote.transact(11, data, reply, 0);
			reply.readException();
			if (0 != reply.readInt())
				result = (BinderRet) BinderRet.CREATOR
						.createFromParcel(reply);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public int pwmBeep(byte[] params)  throws RemoteException{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			data.writeByteArray(params);
			// pwmBeep is code 4 and setLed code 3; both send a byte array and read back one int.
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
	public BinderRet registCardHostListener(
			ICardStateListener listener)
			throws RemoteException {
		BinderRet result = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			// Only the listener's binder crosses the process, and the stub rebuilds an
			// ICardStateListener from it; a null listener is sent as a null binder.
			data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			// Code 1 registers; unregistCardHostListener uses code 2 and sends no listener.
			this.remote.transact(1, data, reply, 0);
			reply.readException();
			if (0 != reply.readInt())
				result = (BinderRet) BinderRet.CREATOR
						.createFromParcel(reply);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public BinderRet reset()  throws RemoteException{
		BinderRet result = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			// Code 5, with no argument; the reply uses the same flag-then-object layout as the
			// other BinderRet calls.
			this.remote.transact(5, data, reply, 0);
			reply.readException();
			if (0 != reply.readInt())
				result = (BinderRet) BinderRet.CREATOR
						.createFromParcel(reply);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public BinderRet sendApdu(byte[] apdu)  throws RemoteException{
		BinderRet result = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			data.writeByteArray(apdu);
			// Code 8; the apdu bytes are written length-first, so an empty array and null arrive
			// as different values.
			this.remote.transact(8, data, reply, 0);
			reply.readException();
			if (0 != reply.readInt())
				result = (BinderRet) BinderRet.CREATOR
						.createFromParcel(reply);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public int setLed(byte[] params)  throws RemoteException{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			data.writeByteArray(params);
			this.remote.transact(3, data, reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int state()  throws RemoteException{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			this.remote.transact(7, data, reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void unregistCardHostListener()  throws RemoteException{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dralero.dev.rfcard.IRFCard");
			this.remote.transact(2, data, reply, 0);
			// A void call, so the reply carries only the exception status checked here.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
