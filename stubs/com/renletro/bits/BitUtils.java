/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.bits;

/** Reads an unsigned integer of length bytes from data at offset, big- or little-endian. */
public class BitUtils {
    public static int toInt(boolean bigEndian, int offset, int length, byte[] data) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            int b = data[offset + (bigEndian ? i : length - 1 - i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }
}
