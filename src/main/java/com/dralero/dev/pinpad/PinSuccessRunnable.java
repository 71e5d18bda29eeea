/*
 * Delivers the PIN block to PinPadCallback.onSuccess on the handler's thread, and replaces a null
 * result with an empty array so callers never receive null.
 */
package com.dralero.dev.pinpad;

class PinSuccessRunnable implements Runnable {
    private final byte[] data;
    private final PinPadCallback callback;

    PinSuccessRunnable(GetPinListenerAdapter adapter,  byte[] pin,  PinPadCallback cb) {
        this.data = pin;
        this.callback = cb;
    }

    @Override
    public void run() {
        if (data == null) {
            callback.onSuccess(new byte[0]);
        } else {
            callback.onSuccess(data);
        }
    }
}
