/*
 * Callback that receives an ObservableScrollView's new and previous scroll offsets.
 */
package com.qualaro.t9.utils;

import com.qualaro.t9.widget.ObservableScrollView;

public interface ScrollListener {
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
