/* Stand-in for the JQ (JLP351) printer SDK (com.jq.printer, a vendor jar no registry serves): only the members the app calls; it writes what it is asked to print to the Bluetooth socket. */
package com.jq.printer.esc;

import standin.SppLink;

public class ESC {
    public final Image image;

    public ESC(SppLink link) {
        image = new Image(link);
    }
}
