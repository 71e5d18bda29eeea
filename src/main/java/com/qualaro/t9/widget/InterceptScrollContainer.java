/*
 * A LinearLayout whose onInterceptTouchEvent returns true for every event, so touches go to its
 * own onTouchEvent and children never receive them; each call also logs a warning through AppLog.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.qualaro.t9.utils.AppLog;

public class InterceptScrollContainer extends LinearLayout {

    public InterceptScrollContainer(Context context) {
        super(context);
    }

    public InterceptScrollContainer(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        AppLog.warn("pdwy","ScrollContainer onInterceptTouchEvent");
        //始终拦截触摸事件，交由本布局自己处理
        return true;
    }
}
