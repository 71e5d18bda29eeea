/* Stand-in for the Baidu OCR SDK (com.baidu.ocr, a download no registry serves; a remote recognition service that cannot be had here): only the members the app calls. */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

/** The recognition service is remote and not here: every request answers that it cannot recognise. */
public class OCR {
    /** The error code the stand-in answers with: the service is not available. */
    public static final int SERVICE_UNAVAILABLE = 283504;
    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        listener.onError(new OCRError(SERVICE_UNAVAILABLE, "text recognition is not available"));
    }
}
