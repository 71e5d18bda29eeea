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
     * Nothing is drawn unless mMarker is non-null and both isDrawMarkersEnabled() and
     * valuesToHighlight() are true; each highlight in mIndicesToHighlight is then handled on its own.
     */
    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) {
            return;
        }
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight high = mIndicesToHighlight[i];
            IDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
            Entry e = mData
                    .getEntryForHighlight(mIndicesToHighlight[i]);
            int index = set.getEntryIndex(e);
            // Entries whose index is beyond set.getEntryCount() scaled by the animator's phase X
            // are skipped, so nothing is drawn past that bound.
            if (e == null || index > set.getEntryCount() * mAnimator.getPhaseX()) {
                continue;
            }
            float[] pos = getMarkerPosition(high);
            if (mViewPortHandler.isInBounds(pos[0], pos[1])) {
                mMarker.refreshContent(e, high);
                // The y argument is fixed at 0 rather than pos[1], so only the highlight's x moves
                // the drawn position.
                mMarker.draw(canvas, pos[0], 0f);
            }
        }
    }
}
