/* Stand-in for the jsbridge library (com.github.lzyzsd:jsbridge, not served by any registry): only the members the app calls, written from its callers. */
package com.github.lzyzsd.jsbridge;

/** Takes a handler's answer back to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}
