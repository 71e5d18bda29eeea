/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

/** A bar chart whose bars grow to the right, x running down the view. */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawBar(Canvas canvas, float left, float right, float value) {
        RectF r = mViewPortHandler.contentRect;
        float top = r.top + (left - xMin) / (xMax - xMin) * r.height();
        float bottom = r.top + (right - xMin) / (xMax - xMin) * r.height();
        float zero = r.left + (0f - yMin) / (yMax - yMin) * r.width();
        float end = r.left + (value - yMin) / (yMax - yMin) * r.width();
        canvas.drawRect(Math.min(zero, end), top, Math.max(zero, end), bottom, barPaint);
    }
}
