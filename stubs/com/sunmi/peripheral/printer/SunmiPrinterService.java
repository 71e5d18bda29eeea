/* Stand-in for the Sunmi printer service library (com.sunmi:printerlibrary, not served by any registry; the built-in printer is a device): only the members the app calls. */
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

/** The built-in printer's service, as handed to InnerPrinterCallback.onConnected. */
public interface SunmiPrinterService {
    void labelLocate() throws RemoteException;

    void labelOutput() throws RemoteException;

    void lineWrap(int lines, InnerResultCallback callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, InnerResultCallback callback) throws RemoteException;
}
