/* Stand-in for the jsbridge library (com.github.lzyzsd:jsbridge, not served by any registry): only the members the app calls, written from its callers. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls native handlers by name: the page runs
 * {@code WebViewJavascriptBridge.callHandler(name, data, callbackId)}; the handler registered under
 * that name runs on the main thread and its answer is handed to the page's
 * {@code WebViewJavascriptBridge._handleResponse(callbackId, answer)}.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        setUp();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId) {
        post(() -> dispatch(name, data, answer -> evaluateJavascript("WebViewJavascriptBridge._handleResponse("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null)));
    }

    /** Runs the handler registered under the name; false when there is none. */
    public boolean dispatch(String name, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.handler(data, function);
        return true;
    }
}
