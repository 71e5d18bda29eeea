/* Stand-in for the JQ (JLP351) printer SDK (com.jq.printer, a vendor jar no registry serves): only the members the app calls; it writes what it is asked to print to the Bluetooth socket. */
package com.jq.printer;

import com.jq.printer.esc.ESC;
import com.jq.printer.jpl.JPL;

import standin.SppLink;

public class JQPrinter {
    private final SppLink link = new SppLink();
    public final ESC esc = new ESC(link);
    public final JPL jpl = new JPL(link);
    public boolean isOpen;

    public JQPrinter(Printer_define.PRINTER_MODEL model) {
    }

    public boolean open(String address) {
        isOpen = link.connect(address);
        return isOpen;
    }

    /** Waits up to the timeout for the printer to be ready: true while the link is up. */
    public boolean getPrinterState(int timeoutMillis) {
        return link.isConnected();
    }

    public void close() {
        link.close();
        isOpen = false;
    }
}
