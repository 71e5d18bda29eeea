/*
 * Runnable posted by the listener proxy that reports a canceled swipe to the SwipeListener on the
 * handler's thread.
 */
package com.dralero.dev.magcard;

class SwipeCanceledTask implements Runnable {
    final MagCardManager$SwipeListenerProxy proxy;

    SwipeCanceledTask(MagCardManager$SwipeListenerProxy proxy) {
        this.proxy = proxy;
    }

    public void run() {
        this.proxy.listener.onSwipeCanceled();
    }
}
