/* Stand-in for the eID card SDK (com.veltefen, a vendor jar no registry serves; the tree holds some of its classes): only the members the app calls. */
package com.veltefen.idocr.sdk;

import android.content.Context;
import android.os.Handler;

import com.veltefen.idocr.reader.VelteFenCardReader;

/** Makes the NFC reader (the tree's VelteFenCardReader) for the decode service at host:port. */
public class VelteFenSEFactory {
    public static VelteFenSE getVelteFenSEForNfc(Handler handler, Context context, String appId, String host, int port, int readType) {
        return VelteFenCardReader.init(handler, context, appId, host + ":" + port, readType, 0);
    }
}
