/*
 * Converts between byte arrays and hex text and splits an int into two bytes for command fields.
 */
package com.fendario.print.Utils.nfc;

public final class HexUtils {
    /**
     * Bytes to Hex
     *
     * @param buffer Bytes
     * @return Hex
     */
    public static String toHexString(byte[] buffer) {
        // Each byte becomes two lowercase hex digits followed by a space: {0x0A, (byte) 0xFF}
        // gives "0a ff ".
        String s = "";
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] < 0) {
                s += Integer.toString(buffer[i] + 256, 16) + " ";
            } else if (buffer[i] <= 15) {
                s +=  "0" + Integer.toString(buffer[i], 16) + " ";
            } else {
                s += Integer.toString(buffer[i], 16) + " ";
            }
        }
        return s;
    }

    /**
     * Hex to Bytes
     *
     * @param str Hex
     * @return Bytes
     */
    static byte[] parseHex(String str) {
        // Case and spaces are ignored: "1a 2B" yields {0x1A, 0x2B}. A character outside 0-9/A-F
        // adds 0, and the last digit of an odd-length string is dropped.
        str = str.toUpperCase().replaceAll(" ", "");
        char[] chars = str.toCharArray();
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        byte[] bytes = new byte[str.length() / 2];
        int n;
        int value = 0;
        for (int i = 0, iLen = str.length(); i < iLen; i++) {
            n = 0;
            for (; n <= 15; n++) {
                if (chars[i] == hex[n]) {
                    switch (i % 2) {
                        case 0:
                            value += 16 * n; //n*16^1;
                            break;
                        case 1:
                            value += n;      //n*16^0;
                    }
                    break;
                }
            }
            if (i % 2 == 1) {
                bytes[i / 2] = (byte) value;
                value = 0;
            }
        }
        return bytes;
    }

    /**
     * int to two bytes
     *
     * @param n int
     * @return 2 bytes
     */
    static byte[] toTwoBytes(int n) {
        byte byte0;
        byte byte1;
        // High byte first: 300 gives {0x01, 0x2C}. The callers place them low byte first in
        // commands, and values must stay below 65536 to fit.
        int high = n / 256;
        byte0 = (byte) high;
        byte1 = (byte) (n - 256 * high);
        return new byte[]{byte0, byte1};
    }
}
