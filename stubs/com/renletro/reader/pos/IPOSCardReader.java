/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.reader.pos;

import android.nfc.NfcAdapter;

/** A POS terminal's built-in card reader. */
public interface IPOSCardReader {
    void init();

    boolean findIDCard(NfcAdapter.ReaderCallback callback);

    void icCardPowerOff();

    byte[] icCardTransmitApdu(byte[] apdu);
}
