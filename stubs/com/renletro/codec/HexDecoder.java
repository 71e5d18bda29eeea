/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.codec;

import com.renletro.util.ByteUtils;

public class HexDecoder {
    public static byte[] decode(String hex) {
        return ByteUtils.hexToBytes(hex);
    }
}
