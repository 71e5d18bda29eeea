/* Stand-in for the Baidu OCR SDK (com.baidu.ocr, a download no registry serves; a remote recognition service that cannot be had here): only the members the app calls. */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
