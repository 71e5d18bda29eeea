/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData extends BarLineScatterCandleBubbleData<DataSet<BarEntry>> {
    private float barWidth = 0.85f;

    public BarData(List<DataSet<BarEntry>> dataSets) {
        super(dataSets);
    }

    @SafeVarargs
    public BarData(DataSet<BarEntry>... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }
}
