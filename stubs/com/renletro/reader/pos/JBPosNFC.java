/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.reader.pos;

/** A POS terminal's reader (a device not here): like the others, it finds no card and answers no APDU. */
public class JBPosNFC extends BaifuPosReader {
}
