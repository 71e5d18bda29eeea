package com.dralero.dev.oled;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IOled. Each call writes the token and arguments, transacts over the remote binder
 * and reads back an int result.
 */
class IOledStubProxy implements IOled {
    // Field representing the remote IBinder
    private IBinder remote;

    // Constructor that takes an IBinder as a parameter
    IOledStubProxy(IBinder binder) {
        this.remote = binder;
    }

    // Returns the associated IBinder
    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    // Clear method
    @Override
    public int clear() throws RemoteException {
        // Parcel to hold data to send to the server
        Parcel data = Parcel.obtain();
        // Parcel to hold reply (data received from the server)
        Parcel reply = Parcel.obtain();
        // Both parcels are recycled in finally, so they go back to the pool even when transact or
        // readException throws.
        try {
            // Write the interface token to data
            data.writeInterfaceToken("com.dralero.dev.oled.IOled");
            // Transact with the server (transaction code 2 for clear)
            remote.transact(2, data, reply, 0);
            // Read any exceptions from the reply
            reply.readException();
            // Read the integer result from the reply
            return reply.readInt();
        } finally {
            // Recycle the parcels
            reply.recycle();
            data.recycle();
        }
    }

    // Retrieves the interface descriptor
    public String getInterfaceDescriptor() {
        // Same string as IOledStub's descriptor. The two must change together.
        return "com.dralero.dev.oled.IOled";
    }

    // Show method that takes two byte arrays
    @Override
    public int show(byte[] arr1, byte[] arr2) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Write the interface token
            parcel.writeInterfaceToken("com.dralero.dev.oled.IOled");
            // Write the byte arrays to the parcel
            parcel.writeByteArray(arr1);
            // Array order must match the stub, which reads arr1 first and then arr2.
            parcel.writeByteArray(arr2);
            // Transaction code 1 for show
            remote.transact(1, parcel, reply, 0);
            // Handle any exceptions
            reply.readException();
            // Retrieve the integer result
            return reply.readInt();
        } finally {
            // Recycle the parcels
            reply.recycle();
            parcel.recycle();
        }
    }
}
