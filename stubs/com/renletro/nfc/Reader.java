/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.nfc;

import com.renletro.reader.pos.IPOSCardReader;

import java.io.IOException;

/** The ID card's commands: open (select), authenticate with the server's challenge, read. */
public class Reader {
    private static final byte[] OPEN = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x60, 0x02};
    private int failCode;

    public int getFailCode() {
        return failCode;
    }

    public byte[] openId(NormalNfcReadaer reader) throws IOException {
        return reader.transceive(OPEN);
    }

    public byte[] authId(NormalNfcReadaer reader, byte[] challenge) throws IOException {
        return reader.transceive(challenge);
    }

    public byte[] readInfo(NormalNfcReadaer reader, byte[] challenge) throws IOException {
        return reader.transceive(challenge);
    }

    public byte[] openId(IPOSCardReader reader) {
        return answer(reader.icCardTransmitApdu(OPEN));
    }

    public byte[] authId(IPOSCardReader reader, byte[] challenge) {
        return answer(reader.icCardTransmitApdu(challenge));
    }

    public byte[] readInfo(IPOSCardReader reader, byte[] challenge) {
        return answer(reader.icCardTransmitApdu(challenge));
    }

    private byte[] answer(byte[] response) {
        failCode = response == null ? -4 : 0;
        return response;
    }
}
