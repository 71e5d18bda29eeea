/* Stand-in for the eID card SDK (com.veltefen, a vendor jar no registry serves; the tree holds some of its classes): only the members the app calls. */
package com.veltefen.idocr.sdk;

import android.app.Activity;
import android.nfc.NfcAdapter;

/** An ID card reader on the phone's NFC; results go to the Handler it was made with. */
public interface VelteFenSE {
    void enableReaderMode(NfcAdapter adapter, Activity activity);

    void disableReaderMode();
}
