/*
 * Marker shown for a highlighted pie slice: it writes the entry's value with one decimal into a
 * text view from the supplied layout and is placed centred above the touched point.
 */
package com.qualaro.t9.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.qualaro.t9.R;

import java.text.DecimalFormat;

public class PieMarkerView extends MarkerView {
    private TextView contentView;
    /**
     * One decimal, rounded half-even, with optional integer digits: 12.34 shows as 12.3 and 0.5 as
     * .5.
     */
    private final DecimalFormat format = new DecimalFormat("###.0");

    public PieMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        try {
            contentView.setText("" + format.format(e.getY()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so it sits centred
        // above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
