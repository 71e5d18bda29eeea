package com.dralero.dev.oled;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Binder stub for the IOled interface
public abstract class IOledStub extends Binder implements IOled {
    /**
     * Interface token. It must match the string IOledStubProxy writes, or enforceInterface rejects
     * the call.
     */
    private static final String DESCRIPTOR = "com.dralero.dev.oled.IOled";

    /**
     * Registers this object so that queryLocalInterface in asInterface returns it directly to
     * callers in the same process.
     */
    public IOledStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the local object when the service is in-process, and
     * otherwise a proxy that marshals each call.
     */
    public static IOled asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IOled) {
                return (IOled) iInterface;
            } else {
                return new IOledStubProxy(binder);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                // Standard response for the interface token check
                reply.writeString(DESCRIPTOR);
                return true;
            // Code 1 is show. The two arrays are read in the order IOledStubProxy.show writes
            // them.
            case 1:
                // Check the interface token
                data.enforceInterface(DESCRIPTOR);
                // Get byte array arguments from the parcel
                byte[] arg0 = data.createByteArray();
                byte[] arg1 = data.createByteArray();
                // Invoke the show method
                int result = show(arg0, arg1);
                // Write the result to the reply parcel and return success
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            // Code 2 is clear. It carries no arguments beyond the token.
            case 2:
                // Check the interface token
                data.enforceInterface(DESCRIPTOR);
                // Invoke the clear method
                int result2 = clear();
                // Write the result to the reply parcel and return success
                reply.writeNoException();
                reply.writeInt(result2);
                return true;
            default:
                // Pass unknown transactions to the superclass
                return super.onTransact(code, data, reply, flags);
        }
    }
}
