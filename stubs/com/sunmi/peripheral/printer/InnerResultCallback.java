/* Stand-in for the Sunmi printer service library (com.sunmi:printerlibrary, not served by any registry; the built-in printer is a device): only the members the app calls. */
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

/** Told of the results of a print call. */
public abstract class InnerResultCallback {
    public abstract void onRunResult(boolean isSuccess) throws RemoteException;

    public abstract void onReturnString(String result) throws RemoteException;

    public abstract void onRaiseException(int code, String msg) throws RemoteException;

    public abstract void onPrintResult(int code, String msg) throws RemoteException;
}
