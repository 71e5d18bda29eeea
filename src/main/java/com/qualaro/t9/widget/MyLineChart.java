package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class MyLineChart extends LineChart {

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Nothing is drawn unless D is non-null and both j() and n() are true; each highlight in A is
     * then handled on its own.
     */
    @Override
    protected void b(Canvas canvas) {
        if (D == null || !j() || !n()) {
            return;
        }
        for (int i = 0; i < A.length; i++) {
            Highlight high = A[i];
            IDataSet set = b.getDataSetByIndex(high.getDataSetIndex());
            Entry e = b
                    .getEntryForHighlight(A[i]);
            int index = set.getEntryIndex(e);
            // Entries whose index is beyond set.u() scaled by u.a() are skipped, so nothing is
            // drawn past that bound.
            if (e == null || index > set.getEntryCount() * u.a()) {
                continue;
            }
            float[] pos = a(high);
            if (t.a(pos[0], pos[1])) {
                D.a(e, high);
                // The y argument is fixed at 0 rather than pos[1], so only the highlight's x moves
                // the drawn position.
                D.a(canvas, pos[0], 0f);
            }
        }
    }
}
