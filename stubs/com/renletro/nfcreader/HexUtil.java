/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.nfcreader;

import com.renletro.util.ByteUtils;

public class HexUtil {
    public static String toHex(byte[] data) {
        return data == null ? "" : ByteUtils.toHexString(data, 0, 0, data.length);
    }

    public static String toHexString(byte[] data) {
        return toHex(data);
    }
}
