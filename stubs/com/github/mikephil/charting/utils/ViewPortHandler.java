/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's content area. */
public class ViewPortHandler {
    public final RectF contentRect = new RectF();

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    /** Whether the point lies in the content area. */
    public boolean isInBounds(float x, float y) {
        return x >= contentRect.left && x <= contentRect.right && y >= contentRect.top && y <= contentRect.bottom;
    }
}
