/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.aq;

/** A card's response. */
public class a_2 {
    byte[] data = new byte[0];

    public byte[] a() {
        return data;
    }

    public void a(byte[] data) {
        this.data = data;
    }
}
