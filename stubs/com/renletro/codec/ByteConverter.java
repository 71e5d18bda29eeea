/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.codec;

public class ByteConverter {
    /** The unsigned value of one byte (the SDK's toInt on a single byte). */
    public static int toInt(boolean bigEndian, int offset, int length, byte value) {
        return value & 0xFF;
    }
}
