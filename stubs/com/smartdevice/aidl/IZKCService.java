/* Stand-in for the ZKC PDA scan service's AIDL interface (com.smartdevice.aidl, from the vendor's service APK, served by no registry): only the members the app calls. */
package com.smartdevice.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The ZKC device service the scanner screen binds to. */
public interface IZKCService extends IInterface {
    String getDeviceModel() throws RemoteException;

    void setModuleFlag(int flag) throws RemoteException;

    void openBackLight(int on) throws RemoteException;

    boolean registerCallBack(String tag, ICallBack callback) throws RemoteException;

    abstract class Stub {
        private static final String DESCRIPTOR = "com.smartdevice.aidl.IZKCService";

        /** The service behind the binder when it lives in this process; else null (no proxy to a remote service here). */
        public static IZKCService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IZKCService ? (IZKCService) local : null;
        }
    }
}
