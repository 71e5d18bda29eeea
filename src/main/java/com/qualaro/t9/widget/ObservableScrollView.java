/*
 * A ScrollView that reports reaching the top or bottom edge to a ScrollPositionListener and
 * forwards every scroll change to a ScrollListener. Edge detection comes mainly from
 * onOverScrolled, where scrollY and clampedY set the position flags. notifyScrollChanged then
 * fires a callback only while the matching suppression flag is false: isScrolledToTop for the top,
 * isOnBottom for the bottom. Callers can set those flags through setOnTop and setOnBottom. On API
 * levels below Gingerbread, onScrollChanged computes the flags from scroll offsets instead.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.ScrollListener;

public class ObservableScrollView extends ScrollView {

    /** 是否滚到了ScrollView的顶端 */
    private boolean isOnTop = true;
    /** 是否滚到了ScrollView的底端 */
    private boolean isScrolledToBottom = false;
    /** 是否已处于底端（为true时不再回调滚到底端） */
    private boolean isOnBottom = false;
    /** 是否已处于顶端（为true时不再回调滚到顶端） */
    private boolean isScrolledToTop = true;
    /** ScrollView的滚动监听接口 */
    private ScrollPositionListener scanScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    /**
     * 通知ScrollView滚动的监听接口，并进行相应的回调操作
     */
    private void notifyScrollChanged() {
        // The top check comes first. Neither callback sets its own suppression flag here, so
        // repeats depend on setOnTop, setOnBottom and the updates made in onOverScrolled.
        if (isOnTop) {
            if (scanScrollListener != null && !isScrolledToTop) {
                scanScrollListener.onScrolledToTop();
                AppLog.debug("ObservableScrollView", "notifyScrollChangedListeners onScrolledToTop");
            }
        } else if (isScrolledToBottom) {
            if (scanScrollListener != null && !isOnBottom) {
                scanScrollListener.onScrolledToBottom();
                AppLog.debug("ObservableScrollView", "notifyScrollChangedListeners onScrolledToBottom");
            }
        }
    }

    /**
     * The last scrollY seen away from the top; 0 means none has been recorded yet.
     */
    private int lastScrollY = 0;


    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        AppLog.debug("ObservableScrollView", "scrollX = " + scrollX
                + ",scrollY = " + scrollY
                + ",clampedX = " + clampedX
                + ",clampedY = " + clampedY
        );
        // At scrollY 0, isOnTop is true only when the scroll was clamped there, that is, pushed
        // against the top edge.
        if (scrollY == 0) {
            isOnTop = clampedY;
            isScrolledToBottom = false;

            if (clampedY) {
                isOnBottom = false;

                if (isScrolledToTop) {
                    isScrolledToTop = true;
                }
            }

            AppLog.debug("ObservableScrollView", "onOverScrolled isOnTop = " + isScrolledToTop);
        } else {
            isOnTop = false;
            // Away from the top, a clamped scrollY means the bottom edge was hit.
            isScrolledToBottom = clampedY;

            // Moving up from the last recorded position clears isOnBottom, so the bottom callback
            // can fire again. lastScrollY follows every move.
            if (lastScrollY==0){
                lastScrollY = scrollY;
            } else {
                if (lastScrollY - scrollY > 0) {
                    isOnBottom = false;
                }
                lastScrollY = scrollY;
            }


            if (clampedY) {
                // Hitting the bottom clears the top suppression flag, so the next top over-scroll
                // can fire onScrolledToTop.
                isScrolledToTop = false;

                if (isOnBottom) {
                    isOnBottom = true;
                }
            }

            AppLog.debug("ObservableScrollView", "onOverScrolled isOnBottom = " + isOnBottom + ",isScrolledToBottom = " + isScrolledToBottom);
        }

        notifyScrollChanged();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }

        // Below Gingerbread, the bottom counts as reached when scrollY plus the padded height
        // equals the first child's height, e.g. 800 tall with no padding over a 2000-tall child
        // gives 1200; in between, all four flags are reset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            if (getScrollY() == 0) {
                isOnTop = true;
                isScrolledToBottom = false;
                AppLog.debug("ObservableScrollView", "onScrollChanged getScrollY() = 0");
            } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
                AppLog.debug("ObservableScrollView", "onScrollChanged isScrolledToBottom");
                isScrolledToBottom = true;
                isOnTop = false;
            } else {
                AppLog.debug("ObservableScrollView", "onScrollChanged 滚动中");
                isOnTop = false;
                isScrolledToBottom = false;
                isOnBottom = false;
                isScrolledToTop = false;
            }
            notifyScrollChanged();
        }
    }

    /**
     * Receives every scroll change, separately from edge detection; null means no listener.
     */
    private ScrollListener scrollViewListener = null;

    /**
     * ScrollView的接口
     */
    public interface ScrollPositionListener {
        public void onScrolledToBottom();

        public void onScrolledToTop();
    }

    /**
     * Sets isOnBottom: true suppresses the bottom callback until an upward move clears it.
     */
    public void setOnBottom(boolean onBottom) {
        isOnBottom = onBottom;
    }

    /**
     * Sets isScrolledToTop: true suppresses the top callback until a bottom clamp clears it.
     */
    public void setOnTop(boolean onTop) {
        isScrolledToTop = onTop;
    }

    /**
     * 设置滚到顶端、底端的监听
     *
     * @param scanScrollChangedListener
     */
    public void setScanScrollChangedListener(
            ScrollPositionListener scanScrollChangedListener) {
        this.scanScrollListener = scanScrollChangedListener;
    }


    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
