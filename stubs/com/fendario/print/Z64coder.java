/* Stand-in for part of the fendario printer library (a vendor library no registry serves; the tree holds its other classes): only the members the app calls. */
package com.fendario.print;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

/** ZPL's Z64 encoding of graphic data: ":Z64:" + Base64 of the deflated bytes + ":" + CRC-16 (CCITT) of that text. */
public class Z64coder {
    public static byte[] encode(byte[] data, int offset, int length) throws java.io.IOException {
        Deflater deflater = new Deflater();
        deflater.setInput(data, offset, length);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            out.write(buffer, 0, n);
        }
        deflater.end();
        String b64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        return (":Z64:" + b64 + ":" + String.format("%04X", crc16(b64.getBytes(StandardCharsets.US_ASCII))))
                .getBytes(StandardCharsets.US_ASCII);
    }

    private static int crc16(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
