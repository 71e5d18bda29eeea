/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.bh;

/** Whether the phone's NFC needs the short presence check: it does not. */
public class a_2 {
    public boolean a() {
        return false;
    }
}
