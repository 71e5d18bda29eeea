/*
 * Holds one eagerly created instance that callers obtain through init, which stores the context
 * and handler statically and builds a new native reader from the given keys and type codes. The
 * two reader-mode methods then forward to that reader, so init must be called first.
 */
package com.veltefen.idocr.reader;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Handler;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.jni.EIDReadCardJNI;

public final class VelteFenCardReader implements VelteFenSE {
    private static String sessionKey;
    private EIDReadCardJNI reader;
    private static Context context;
    private static Handler handler;

    /**
     * Built when the class loads; init only replaces its reader, so every init call returns this
     * same object.
     */
    private static VelteFenCardReader instance = new VelteFenCardReader();

    public static VelteFenSE init(Handler handler, Context context, String appKey, String sessionKey, int readType, int reqType) {
        VelteFenCardReader.context = context;
        // The static field named sessionKey receives appKey; the constructor below gets the
        // sessionKey parameter third and this field fifth.
        VelteFenCardReader.sessionKey = appKey;
        VelteFenCardReader.handler = handler;
        // Each init call creates a new reader and replaces the previous one.
        instance.reader = new EIDReadCardJNI(VelteFenCardReader.context, handler, sessionKey, readType, VelteFenCardReader.sessionKey, reqType);
        return instance;
    }

    @Override
    public final void enableReaderMode(NfcAdapter adapter, final Activity activity) {
        // Before init has run, reader is null and this call throws NullPointerException.
        this.reader.a(adapter, activity);
    }

    @Override
    public final void disableReaderMode() {
        this.reader.a();
    }
}
