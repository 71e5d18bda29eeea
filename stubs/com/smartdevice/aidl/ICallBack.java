/* Stand-in for the ZKC PDA scan service's AIDL interface (com.smartdevice.aidl, from the vendor's service APK, served by no registry): only the members the app calls. */
package com.smartdevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The callback the scan service hands each scan to. */
public interface ICallBack extends IInterface {
    void onReturnValue(byte[] buffer, int size) throws RemoteException;

    abstract class Stub extends Binder implements ICallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
