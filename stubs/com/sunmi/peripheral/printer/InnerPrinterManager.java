/* Stand-in for the Sunmi printer service library (com.sunmi:printerlibrary, not served by any registry; the built-in printer is a device): only the members the app calls. */
package com.sunmi.peripheral.printer;

import android.content.Context;

/**
 * Binds the built-in printer's service. This device has no built-in printer service, so binding
 * fails (false) and the callback is never told of a connection.
 */
public class InnerPrinterManager {
    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        return false;
    }
}
