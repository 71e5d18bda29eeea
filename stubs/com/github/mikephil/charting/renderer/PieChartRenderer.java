/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a pie: one arc per slice, the hole, the centre text and the values. */
public class PieChartRenderer extends DataRenderer {
    protected final PieChart mChart;
    protected final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Bitmap mDrawBitmap;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint.setColor(0xFFFFFFFF);
        mTransparentCirclePaint.setColor(0xFFFFFFFF);
        mTransparentCirclePaint.setAlpha(105);
        mEntryLabelsPaint.setColor(0xFFFFFFFF);
        // Text sizes here are fixed pixels, while MPAndroidChart sets them in dp.
        mEntryLabelsPaint.setTextSize(26f);
        mCenterTextPaint.setColor(0xFF000000);
        mCenterTextPaint.setTextSize(30f);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getPaintHole() {
        return mHolePaint;
    }

    public Paint getPaintTransparentCircle() {
        return mTransparentCirclePaint;
    }

    public Paint getPaintEntryLabels() {
        return mEntryLabelsPaint;
    }

    public Paint getPaintCenterText() {
        return mCenterTextPaint;
    }

    public void releaseBitmap() {
        if (mDrawBitmap != null) {
            mDrawBitmap.recycle();
            mDrawBitmap = null;
        }
    }

    /**
     * Draws straight onto the canvas with no slice space, whereas MPAndroidChart renders slices
     * into mDrawBitmap.
     */
    @Override
    public void drawData(Canvas canvas) {
        PieData data = mChart.getData();
        if (data == null) {
            return;
        }
        IPieDataSet set = data.getDataSet();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        RectF box = mChart.getCircleBox();
        float rotation = mChart.getRotationAngle();
        for (int i = 0; i < set.getEntryCount() && i < drawAngles.length; i++) {
            mRenderPaint.setColor(set.getColors().get(i % set.getColors().size()));
            float start = rotation + absoluteAngles[i] - drawAngles[i];
            canvas.drawArc(box, start * mAnimator.getPhaseY(), drawAngles[i] * mAnimator.getPhaseY(), true, mRenderPaint);
        }
    }

    /**
     * Slice entry labels are never drawn in this stub, unlike MPAndroidChart, which draws them
     * with the values.
     */
    @Override
    public void drawValues(Canvas canvas) {
        PieData data = mChart.getData();
        if (data == null || !data.getDataSet().isDrawValuesEnabled()) {
            return;
        }
        IPieDataSet set = data.getDataSet();
        MPPointF c = mChart.getCenterCircleBox();
        float radius = mChart.getRadius() * 0.7f;
        float sum = data.getYValueSum();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        mValuePaint.setColor(data.getValueTextColor());
        mValuePaint.setTextSize(data.getValueTextSize() * 2f);
        for (int i = 0; i < set.getEntryCount() && i < drawAngles.length; i++) {
            float value = set.getEntryForIndex(i).getY();
            if (mChart.isUsePercentValuesEnabled() && sum != 0f) {
                value = value / sum * 100f;
            }
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            double angle = Math.toRadians(mChart.getRotationAngle() + absoluteAngles[i] - drawAngles[i] / 2f);
            canvas.drawText(text, (float) (c.x + radius * Math.cos(angle)), (float) (c.y + radius * Math.sin(angle)), mValuePaint);
        }
    }

    @Override
    public void drawExtras(Canvas canvas) {
        MPPointF c = mChart.getCenterCircleBox();
        if (mChart.isDrawHoleEnabled()) {
            float r = mChart.getRadius();
            canvas.drawCircle(c.x, c.y, r * mChart.getTransparentCircleRadius() / 100f, mTransparentCirclePaint);
            canvas.drawCircle(c.x, c.y, r * mChart.getHoleRadius() / 100f, mHolePaint);
        }
        // Centre text is a single line at the centre point, whereas MPAndroidChart lays it out
        // wrapped inside the hole.
        if (mChart.isDrawCenterTextEnabled() && mChart.getCenterText() != null) {
            canvas.drawText(mChart.getCenterText().toString(), c.x, c.y, mCenterTextPaint);
        }
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] indices) {
        PieData data = mChart.getData();
        if (data == null || indices == null) {
            return;
        }
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float shift = data.getDataSet().getSelectionShift();
        RectF box = new RectF(mChart.getCircleBox());
        box.inset(-shift, -shift);
        for (Highlight h : indices) {
            int i = (int) h.getX();
            if (i < 0 || i >= drawAngles.length) {
                continue;
            }
            IPieDataSet set = data.getDataSet();
            mRenderPaint.setColor(set.getColors().get(i % set.getColors().size()));
            canvas.drawArc(box, mChart.getRotationAngle() + absoluteAngles[i] - drawAngles[i], drawAngles[i], true, mRenderPaint);
        }
    }
}
