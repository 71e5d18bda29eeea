/*
 * Callbacks for the start and end of scrolling on a WheelView.
 */
package com.qualaro.t9.widget;

public interface OnWheelScrollListener {
    public void onScrollingStarted(WheelView wheel);

    public void onScrollingFinished(WheelView wheel);
}
