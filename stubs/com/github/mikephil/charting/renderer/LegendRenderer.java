/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** Draws one coloured square and label per data set (per slice for a pie) along the bottom. */
public class LegendRenderer {
    private final ViewPortHandler viewPortHandler;
    private final Legend legend;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint formPaint = new Paint();
    private final List<String> labels = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();

    public LegendRenderer(ViewPortHandler viewPortHandler, Legend legend) {
        this.viewPortHandler = viewPortHandler;
        this.legend = legend;
        // Label size is a fixed 24 pixels in this stub, whereas MPAndroidChart sizes legend text
        // in dp from the Legend's own text size.
        labelPaint.setTextSize(24f);
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    public void computeLegend(ChartData<?> data) {
        labels.clear();
        colors.clear();
        if (data == null) {
            return;
        }
        for (Object o : data.getDataSets()) {
            IDataSet<?> set = (IDataSet<?>) o;
            if (set.getEntryCount() > 0 && set.getEntryForIndex(0) instanceof PieEntry) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    labels.add(((PieEntry) set.getEntryForIndex(i)).getLabel());
                    colors.add(set.getColors().get(i % set.getColors().size()));
                }
            } else {
                labels.add(set.getLabel());
                colors.add(set.getColors().get(0));
            }
        }
    }

    /**
     * Always one row of squares from the content's left edge along the bottom, ignoring the
     * Legend's alignment, orientation, form and wrapping, which MPAndroidChart honours.
     */
    public void renderLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        float x = viewPortHandler.contentRect.left;
        float y = canvas.getHeight() - labelPaint.getTextSize() / 2f;
        float size = labelPaint.getTextSize();
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            formPaint.setColor(colors.get(i));
            canvas.drawRect(x, y - size, x + size * 0.8f, y - size * 0.2f, formPaint);
            x += size;
            canvas.drawText(label, x, y - size * 0.2f, labelPaint);
            x += labelPaint.measureText(label) + legend.getXEntrySpace() * 2f;
        }
    }
}
