/* Stand-in for the Qirui label printer SDK (a vendor jar no registry serves): only the members the app calls; it writes the commands it is asked for to the Bluetooth socket. */
package qirui.sdk;

import standin.PagePrinter;

public class QrPrinter extends PagePrinter {
    public boolean feed(int length) {
        return link.line("FEED " + length);
    }

    public boolean nextLabel() {
        return link.line("NEXT LABEL");
    }
}
