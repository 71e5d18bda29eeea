/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.nfcreader;

import com.renletro.util.ByteUtils;

public class HexUtil2 {
    public static byte[] hexToBytes(String hex) {
        return ByteUtils.hexToBytes(hex);
    }

    public static String bytesToHex(byte[] data, int length) {
        return ByteUtils.toHexString(data, 0, 0, length);
    }
}
