/*
 * Scroll view that never intercepts touch events from its children, so gestures reach the children
 * first.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 屏蔽ScrollView的事件拦截
 */

public class DesignScrollView extends ScrollView {
    public DesignScrollView(Context context) {
        super(context);
    }

    public DesignScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DesignScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means a drag that starts on a child handling the touch is never taken
        // over for scrolling.
        return false;
    }
}
