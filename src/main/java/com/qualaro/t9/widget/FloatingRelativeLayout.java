/*
 * A layout the user can drag around the screen, which slides to the nearest side edge when
 * released. onTouchEvent works in raw screen coordinates: each move shifts the view by the
 * distance since the previous event, clamped to the screen and below the status bar. On up it
 * animates x to the right or left edge, depending on which half of the screen the finger is in.
 * Screen sizes are copied from AppSettings once at construction, so they must be set before the
 * view is created.
 */
package com.qualaro.t9.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.PrintUtils;

public class FloatingRelativeLayout extends RelativeLayout {

    private Context context;
    private int downX, downY, screenWidth, halfScreenWidth, screenHeight, statusBarHeight;
    private boolean mDragging;

    public FloatingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSize();
    }

    public FloatingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSize();
    }

    public FloatingRelativeLayout(Context context) {
        super(context);
        this.context = context;
        initSize();
    }

    private void initSize(){
        screenWidth = AppSettings.screenWidth;
        halfScreenWidth = screenWidth / 2;
        screenHeight = AppSettings.screenHeight;
        statusBarHeight = PrintUtils.getStatusBarHeight(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int x = (int) ev.getRawX();
        final int y = (int) ev.getRawY();

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                // Keeps a scrolling parent from taking over the gesture mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are incremental because downX/downY are reset after each applied move:
                // moves at x 100, 104 and 110 shift the view by 4, then 6.
                int xx = x - downX;
                int yy = y - downY;
                int distance = (int) Math.sqrt(xx * xx + yy * yy);
                // A zero-distance move leaves mDragging false, so a tap without movement still
                // reaches super and can click.
                if (distance == 0)
                    break;
                else {
                    mDragging = true;
                    float tempX = getX() + xx;
                    float tempY = getY() + yy;

                    if (tempX < 0)
                        tempX = 0;
                    else if (tempX > screenWidth - getWidth())
                        tempX = screenWidth - getWidth();

                    // The top limit is the status bar height; the bottom limit keeps the whole
                    // view on screen.
                    if (tempY < statusBarHeight)
                        tempY = statusBarHeight;
                    else if (tempY + getHeight() > screenHeight)
                        tempY = screenHeight - getHeight();

                    setX(tempX);
                    setY(tempY);
                    downX = x;
                    downY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    setPressed(false);
                    // The right half moves the view by the distance to screenWidth minus its
                    // width, ending flush with the right edge; the left half animates x to 0.
                    if(x >= halfScreenWidth)
                        animate().setInterpolator(new DecelerateInterpolator())
                                .setDuration(500)
                                .xBy(screenWidth - getWidth() - getX() + (getWidth() - getWidth()))
                                .start();
                    else {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "x", getX(),getWidth() - getWidth());
                        objectAnimator.setInterpolator(new DecelerateInterpolator());
                        objectAnimator.setDuration(500);
                        objectAnimator.start();
                    }
                }
                break;
        }
        // Once dragged, the rest of the gesture is consumed, so the release does not also fire a
        // click.
        if (mDragging)
            return true;

        return super.onTouchEvent(ev);
    }
}
