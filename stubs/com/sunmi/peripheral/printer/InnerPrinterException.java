/* Stand-in for the Sunmi printer service library (com.sunmi:printerlibrary, not served by any registry; the built-in printer is a device): only the members the app calls. */
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {
    public InnerPrinterException(String message) {
        super(message);
    }
}
