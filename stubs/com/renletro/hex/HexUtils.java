/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.hex;

import com.renletro.util.ByteUtils;

public class HexUtils {
    public static String toHex(byte[] data, int offset, int spaced, int length) {
        return ByteUtils.toHexString(data, offset, spaced, length);
    }
}
