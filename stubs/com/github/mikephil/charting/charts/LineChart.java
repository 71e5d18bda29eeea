/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each data set as a polyline through its points. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawValues(Canvas canvas, RectF content) {
        for (ILineDataSet set : mData.getDataSets()) {
            // Line and circles use only the set's first color; MPAndroidChart colors segments by
            // index when a set has several colors, and draws circles in the set's circle colors.
            linePaint.setColor(set.getColors().get(0));
            linePaint.setStrokeWidth(set.getLineWidth() * 2f);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = pixelX(e.getX());
                float y = pixelY(e.getY());
                if (i > 0) {
                    Entry p = set.getEntryForIndex(i - 1);
                    canvas.drawLine(pixelX(p.getX()), pixelY(p.getY()), x, y, linePaint);
                }
                if (set instanceof LineDataSet && ((LineDataSet) set).isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, ((LineDataSet) set).getCircleRadius(), linePaint);
                }
            }
        }
    }
}
