/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.MPPointF;

/** Finds the slice under a touch point by its angle from the pie's centre. */
public class PieHighlighter implements IHighlighter {
    private final PieChart chart;

    public PieHighlighter(PieChart chart) {
        this.chart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        MPPointF c = chart.getCenterCircleBox();
        float angle = (float) Math.toDegrees(Math.atan2(y - c.y, x - c.x));
        int index = chart.getIndexForAngle(angle);
        if (index < 0 || chart.getData() == null) {
            return null;
        }
        return new Highlight(index, chart.getData().getDataSet().getEntryForIndex(index).getY(), 0);
    }
}
