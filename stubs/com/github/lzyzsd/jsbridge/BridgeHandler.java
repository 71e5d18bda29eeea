/* Stand-in for the jsbridge library (com.github.lzyzsd:jsbridge, not served by any registry): only the members the app calls, written from its callers. */
package com.github.lzyzsd.jsbridge;

/** Handles one named call from the page. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
