/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.bytes;

import java.nio.charset.StandardCharsets;

/** Text stored on the card: UTF-16LE, padded with spaces. */
public class ByteStringDecoder {
    public static String decode(byte[] data, int offset, int unused, int length) {
        return new String(data, offset, length, StandardCharsets.UTF_16LE).trim();
    }
}
