/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.ak;

import com.renletro.an.c_2;

/** A card slot on a Sunrise reader (a device not here): every exchange fails. */
public class f_2 {
    /** Powers the card off. */
    public void a() {
    }

    /** Sends a command; the response goes into rsp. */
    public void a(byte[] command, com.renletro.aq.a_2 rsp) throws c_2 {
        throw new c_2("no card reader");
    }
}
