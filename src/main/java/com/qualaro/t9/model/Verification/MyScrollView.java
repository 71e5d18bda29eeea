package com.qualaro.t9.model.Verification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that intercepts a touch only when the gesture is at least as vertical as it is
 * horizontal, leaving horizontal drags to child views.
 */
public class MyScrollView extends ScrollView {

    private GestureDetector mGestureDetector;
    private boolean canScroll = true;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            canScroll = true;
        }
        // Intercepts only if ScrollView would and the detector reports a vertical scroll.
        // canScroll resets on ACTION_DOWN and ACTION_UP, so each new gesture is judged afresh.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a gesture is judged horizontal, canScroll stays false until the gesture ends, so later
            // vertical movement in that gesture is not intercepted.
            if (canScroll) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}
