/*
 * Tells whether the first byte parsed from a hex string equals 2; null gives false.
 */
package com.fendario.print.Utils.nfc;

public final class HexPrefixChecker {
    public boolean hasLeadingTwo(String hexStr ) {
        if (hexStr == null) {
            return false;
        }
        byte[] data = HexUtils.parseHex(hexStr);
        return  data[0] == 2;
    }
}
