/*
 * Turns touch drags and flings into a stream of vertical pixel deltas for a wheel-like view. Drags
 * report their delta right away from handleTouch. Flings and programmatic scroll() calls drive a
 * Scroller, and a Handler message loop polls it and forwards each change through
 * ScrollCallback.onScrolled. The message code tracks the phase: code 0 runs the main motion, and
 * when that finishes it calls onScrollStopped and posts code 1. Code 1 lets any adjustment scroll
 * started by that callback run to its end, then reports onScrollEnd. onScrollBegin and onScrollEnd
 * are paired through the scrolling flag.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The controller for the wheel scrolling
 */
public class FlingScroller {
  /**
     * Callback listener for "Y" position changes
     */
    public interface ScrollCallback {
        /**
         * dy is the number of pixels moved since the last report. It is positive in the direction
         * of a downward finger drag.
         */
        void onScrolled(int dy);

        void onScrollStopped();

        void onScrollBegin();

        void onScrollEnd();
    }

    /**
     * Gesture listener
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Drag distance is handled in handleTouch. Returning true here only keeps the detector
        // tracking the gesture so it can recognise a fling on UP.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The velocity is negated, and the handler later reports lastScrollY - currY. A
            // downward fling moves the Scroller toward negative Y, which comes out as positive
            // deltas, the same sign as a downward drag. The limits are Integer.MAX_VALUE either
            // way, so the fling is effectively unbounded.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            sendScrollMessage(0);
            return true;
        }
    };

    /**
     * View context
     */
    private Context context;

    /**
     * Internal gesture detector
     */
    private GestureDetector gestureDetector;

    /**
     * Internal scroller
     */
    private Scroller scroller;

    /**
     * Scroll callback
     */
    private ScrollCallback callback;

    /**
     * Initialization
     *
     * @param context  the view context
     * @param callback the scroll callback
     */
    public FlingScroller(Context context, ScrollCallback callback) {
        this.gestureDetector = new GestureDetector(context, gestureListener);
        // With long-press turned off, holding a finger still does not stop fling detection.
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.callback = callback;
        this.context = context;
    }

    /**
     * Set the specified interpolator for the scroller
     *
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // The current scroll is stopped before the Scroller is replaced, because the handler
        // always polls the current scroller field.
        this.scroller.forceFinished(true);
        this.scroller = new Scroller(this.context, interpolator);
    }

    /**
     * Scroll the wheel
     *
     * @param distance the scrolling distance
     * @param time     the scrolling duration
     */
    public void scroll(int distance, int time) {
        // The Scroller runs from 0 to distance. Because the handler reports last minus current,
        // scroll(100) reaches the callback as deltas that add up to -100. A time of 0 falls back
        // to 400 ms.
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : DEFAULT_DURATION);
        sendScrollMessage(0);
        notifyScrollBegin();
    }

    /**
     * Stops scrolling
     */
    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    /**
     * Handles Touch event
     *
     * @param event the motion event
     */
    public boolean handleTouch(MotionEvent event) {
        // Always returns true, so the view keeps getting the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch stops any running fling and drops pending poll messages, so the
                // wheel stops under the finger.
                scroller.forceFinished(true);
                removeScrollMessages();
                break;

            case MotionEvent.ACTION_MOVE:
                // The cast truncates sub-pixel movement. lastTouchY is only updated when the
                // whole-pixel delta is nonzero, so slow moves add up until they reach a pixel.
                int distanceY = (int) (event.getY() - lastTouchY);
                if (distanceY != 0) {
                    notifyScrollBegin();
                    callback.onScrolled(distanceY);
                    lastTouchY = event.getY();
                }
                break;
        }

        // An UP that the detector does not treat as a fling ends the drag directly. A fling
        // instead goes on through the code-0 message loop.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        return true;
    }

    /**
     * Scrolling handler
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message moves the Scroller forward by one step in time and reports only the
            // change since the previous message.
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                callback.onScrolled(delta);
            }
            // Both values are ints, so the scroll is finished once it lands exactly on its final
            // Y.
            if (Math.abs(currY - scroller.getFinalY()) < 1) {                
                scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // While the Scroller is still running, the same code is posted again with no delay, so
            // polling continues on the handler's looper.
            if (!scroller.isFinished()) {
                scrollHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == 0) {
                finishScroll();
            } else {
                notifyScrollEnd();
            }
        }
    };

    /**
     * Removes scrolling messages
     */
    private void removeScrollMessages() {
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(SCROLLING_DURATION);
    }

    /**
     * 完成滚动，并通知滚动停止
     */
    private void finishScroll() {
        // onScrollStopped runs before code 1 is posted. If it calls scroll(), the code 0 that
        // scroll() queued is removed here, and that adjustment then runs under code 1 instead.
        callback.onScrollStopped();
        sendScrollMessage(SCROLLING_DURATION);
    }

    /**
     * if scroll isn't executed, executes scroll
     */
    private void notifyScrollBegin() {
        // onScrollBegin fires only once per session, however many drag moves or scroll calls
        // happen before notifyScrollEnd clears the flag.
        if (!scrolling) {
            scrolling = true;
            callback.onScrollBegin();
        }
    }

    /**
     * if scroll is executed, executes scroll end
     */
    void notifyScrollEnd() {
        if (scrolling) {
            callback.onScrollEnd();
            scrolling = false;
        }
    }

    /**
     * Sends scrolling messave
     */
    private void sendScrollMessage(int duration) {
        // At most one poll message is pending at a time. Any queued code 0 or code 1 is dropped
        // before the new code is sent.
        removeScrollMessages();
        scrollHandler.sendEmptyMessage(duration);
    }

    /**
     * 滚动状态
     */
    private boolean scrolling;
    /**
     * The Scroller's Y at the previous poll. It is reset to 0 whenever a new fling or scroll
     * starts from 0.
     */
    private int lastScrollY;
    private float lastTouchY;
    /**
     * Used as the message code for the phase after onScrollStopped, not as a duration.
     */
    private static final int SCROLLING_DURATION = 1;
    private static final int DEFAULT_DURATION = 400;
}
