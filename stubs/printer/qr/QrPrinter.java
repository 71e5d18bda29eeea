/* Stand-in for the Qirui label printer SDK (a vendor jar no registry serves): only the members the app calls; it writes the commands it is asked for to the Bluetooth socket. */
package printer.qr;

import standin.PagePrinter;

public class QrPrinter extends PagePrinter {
    private int labelLength;

    public void setLabelLength(int length) {
        labelLength = length;
    }

    public boolean feedLabel() {
        return link.line("FEED " + labelLength);
    }
}
