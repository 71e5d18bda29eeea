/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.util;

/** Hex text and bytes. */
public class ByteUtils {
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String s = hex.replace(" ", "");
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // a character that is no hex digit counts as 0 (keys given as placeholders still load)
            out[i] = (byte) (Math.max(0, Character.digit(s.charAt(2 * i), 16)) << 4 | Math.max(0, Character.digit(s.charAt(2 * i + 1), 16)));
        }
        return out;
    }

    /** length bytes from offset as hex, pairs separated by a space when spaced is not 0. */
    public static String toHexString(byte[] data, int offset, int spaced, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length && i < data.length; i++) {
            if (spaced != 0 && sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i]));
        }
        return sb.toString();
    }

    public static String format(byte[] data, int offset, int spaced, int length) {
        return toHexString(data, offset, spaced == 0 ? 1 : spaced, length);
    }
}
