/* Stand-in for the JQ (JLP351) printer SDK (com.jq.printer, a vendor jar no registry serves): only the members the app calls; it writes what it is asked to print to the Bluetooth socket. */
package com.jq.printer.jpl;

import standin.SppLink;

/** Label commands. */
public class JPL {
    private final SppLink link;

    public JPL(SppLink link) {
        this.link = link;
    }

    /** Feeds to the start of the next label. */
    public boolean feedNextLabelBegin() {
        return link.line("FEED NEXT LABEL");
    }
}
