/* Stand-in for the Sunmi printer service library (com.sunmi:printerlibrary, not served by any registry; the built-in printer is a device): only the members the app calls. */
package com.sunmi.peripheral.printer;

/** Told when the built-in printer's service connects or goes away. */
public abstract class InnerPrinterCallback {
    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
