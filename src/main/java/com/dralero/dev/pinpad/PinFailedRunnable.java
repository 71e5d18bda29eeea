/*
 * Captures a failure's error code and description so the PinPadCallback can receive them later,
 * when the posted task runs on the handler's thread.
 */
package com.dralero.dev.pinpad;

class PinFailedRunnable implements Runnable {
    private final PinPadCallback callback;
    private final int code;
    private final String describe;

    PinFailedRunnable(GetPinListenerAdapter adapter, PinPadCallback cb,  int errorCode,  String errorDescribe) {
        this.callback = cb;
        this.code = errorCode;
        this.describe = errorDescribe;
    }

    @Override
    public void run() {
        this.callback.onFailed(this.code, this.describe);
    }
}
