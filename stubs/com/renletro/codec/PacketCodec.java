/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.codec;

/** Frames a packet: 0x02, 2-byte length (little-endian, counting the kind byte and body), kind, body, 0x03. */
public class PacketCodec {
    public static void encode(byte[] body, short bodyLength, byte[] out, short[] outLength, int kind) {
        int len = bodyLength + 1;
        out[0] = 0x02;
        out[1] = (byte) (len & 0xFF);
        out[2] = (byte) (len >> 8);
        out[3] = (byte) kind;
        System.arraycopy(body, 0, out, 4, bodyLength);
        out[4 + bodyLength] = 0x03;
        outLength[0] = (short) (5 + bodyLength);
    }
}
