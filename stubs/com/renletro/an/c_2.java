/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.an;

/** A card reader error. */
public class c_2 extends Exception {
    public c_2(String message) {
        super(message);
    }
}
