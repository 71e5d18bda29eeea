/*
 * ViewPager whose swipe paging can be switched off with setNoScroll. While it is off, touch
 * interception and handling both return false, so the page contents still get events and the pager
 * never moves under a finger. setCurrentItem still changes pages from code.
 */
package com.example.zckp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * False by default, which means normal swiping.
     */
    private boolean noScroll = false;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor keeps up to 3 pages on each side alive offscreen; the code-only
        // constructor keeps the ViewPager default.
        setOffscreenPageLimit(3);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (noScroll) {
            return false;
        } else {
            // Any exception from the base interception is swallowed and treated as not
            // intercepting.
            try {
                return super.onInterceptTouchEvent(arg0);
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
