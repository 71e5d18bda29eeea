/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.nfc;

import android.nfc.tech.NfcB;

import java.io.IOException;

/** APDUs to an ID card over the phone's NFC-B. */
public class NormalNfcReadaer {
    private final NfcB nfcB;
    private int flag;

    public NormalNfcReadaer(NfcB nfcB) {
        this.nfcB = nfcB;
    }

    public byte[] transceive(byte[] command) throws IOException {
        return nfcB.transceive(command);
    }

    /** -1 for cards that answered the select with a bare status word, else 0. */
    public void changeFlagByTest(int flag) {
        this.flag = flag;
    }
}
