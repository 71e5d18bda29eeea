/*
 * Subclass of the JsBridge BridgeWebView whose two-argument constructor runs initView, an empty
 * hook, after the parent setup.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class LQBridgeWebView extends BridgeWebView {


    public LQBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView(){

    }


}
