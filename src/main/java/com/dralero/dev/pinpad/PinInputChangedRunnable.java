/*
 * Holds the current PIN length reported by the service and passes it to
 * PinPadCallback.onInputChanged when the posted task runs.
 */
package com.dralero.dev.pinpad;

class PinInputChangedRunnable implements Runnable {
    private final PinPadCallback callback;
    private final int length;

    PinInputChangedRunnable(GetPinListenerAdapter adapter, PinPadCallback cb, int len) {
        this.callback = cb;
        this.length = len;
    }

    @Override
    public void run() {
        callback.onInputChanged(this.length);
    }
}
