/*
 * Runnable posted by the listener proxy that hands the parsed track data to onSwipeSuccess on the
 * handler's thread.
 */
package com.dralero.dev.magcard;

class SwipeSuccessTask implements Runnable {
    final MagCardManager$SwipeListenerProxy proxy;
    private final MagCardTrackData data;

    SwipeSuccessTask(MagCardManager$SwipeListenerProxy proxy, MagCardTrackData data) {
        this.proxy = proxy;
        this.data = data;
    }

    public void run() {
        this.proxy.listener.onSwipeSuccess(this.data);
    }
}
