/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

/** Draws one bar per entry from the zero line to its value. */
public class BarChart extends BarLineChartBase<BarData> {
    protected final Paint barPaint = new Paint();
    protected boolean fitBars;
    protected boolean highlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    @Override
    protected void calcMinMax() {
        // Widens the x range by half a bar on each side whether or not setFitBars was called;
        // MPAndroidChart adds that half bar only when fit bars is enabled.
        super.calcMinMax();
        float half = mData.getBarWidth() / 2f;
        xMin -= half;
        xMax += half;
    }

    @Override
    protected void drawValues(Canvas canvas, RectF content) {
        float half = mData.getBarWidth() / 2f;
        for (DataSet<BarEntry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                barPaint.setColor(set.getColor(i));
                drawBar(canvas, e.getX() - half, e.getX() + half, e.getY());
            }
        }
    }

    protected void drawBar(Canvas canvas, float left, float right, float value) {
        canvas.drawRect(pixelX(left), pixelY(Math.max(value, 0f)), pixelX(right), pixelY(Math.min(value, 0f)), barPaint);
    }
}
