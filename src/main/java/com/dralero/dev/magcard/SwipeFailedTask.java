/*
 * Runnable posted by the listener proxy that carries the service's error code and message to
 * onSwipeFailed on the handler's thread.
 */
package com.dralero.dev.magcard;

class SwipeFailedTask implements Runnable {
    final MagCardManager$SwipeListenerProxy proxy;
    private final int code;
    private final String message;

    SwipeFailedTask(MagCardManager$SwipeListenerProxy proxy, int code, String message) {
        this.proxy = proxy;
        this.code = code;
        this.message = message;
    }

    public void run() {
        this.proxy.listener.onSwipeFailed(code, message);
    }
}
