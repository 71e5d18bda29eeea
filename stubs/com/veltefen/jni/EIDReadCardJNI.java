/* Stand-in for the eID SDK's native card reading (com.veltefen.jni, a JNI library that cannot load here; the NFC reader is a device): it reads the card a test or try lays on it. */
package com.veltefen.jni;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Handler;

/**
 * Reading mode tells the handler 10000001 (reading started), then 30000003 with the card's
 * request id for the decode service when a card lies on the reader, or 90000009 with arg1
 * NO_CARD when none does.
 */
public class EIDReadCardJNI {
    public static final int NO_CARD = -1;
    private static String cardOnReader;
    private final Handler handler;

    public EIDReadCardJNI(Context context, Handler handler, String sessionKey, int readType, String appKey, int reqType) {
        this.handler = handler;
    }

    /** Lays a card on the reader (its request id), or takes it away with null. */
    public static void layCard(String requestId) {
        cardOnReader = requestId;
    }

    /** enableReaderMode. */
    public void a(NfcAdapter adapter, Activity activity) {
        handler.obtainMessage(10000001).sendToTarget();
        String card = cardOnReader;
        if (card != null) {
            handler.obtainMessage(30000003, card).sendToTarget();
        } else {
            handler.obtainMessage(90000009, NO_CARD, 0).sendToTarget();
        }
    }

    /** disableReaderMode. */
    public void a() {
    }
}
