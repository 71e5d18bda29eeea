/*
 * Delivers a cancel event to the PinPadCallback when the posted task runs on the manager's
 * main-looper handler.
 */
package com.dralero.dev.pinpad;

class PinCancelRunnable implements Runnable {
    private final PinPadCallback callback;

    PinCancelRunnable(GetPinListenerAdapter adapter, PinPadCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        callback.onCancel();
    }
}
