/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.reader.pos;

import android.nfc.NfcAdapter;

/** A POS terminal's reader (a device not here): it finds no card and answers no APDU. */
public class BaifuPosReader implements IPOSCardReader {
    @Override
    public void init() {
    }

    @Override
    public boolean findIDCard(NfcAdapter.ReaderCallback callback) {
        return false;
    }

    @Override
    public void icCardPowerOff() {
    }

    @Override
    public byte[] icCardTransmitApdu(byte[] apdu) {
        return null;
    }
}
