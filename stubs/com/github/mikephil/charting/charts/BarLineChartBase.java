/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Charts with x and y axes: the data range and the mapping of values into the content area. */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mPinchZoomEnabled;
    protected Paint mBorderPaint;
    protected Paint mGridBackgroundPaint;
    protected float xMin;
    protected float xMax;
    protected float yMin;
    protected float yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(0xFFF0F0F0);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    @Override
    protected void calcMinMax() {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        for (Object o : mData.getDataSets()) {
            IDataSet<?> set = (IDataSet<?>) o;
            for (int i = 0; i < set.getEntryCount(); i++) {
                minX = Math.min(minX, set.getEntryForIndex(i).getX());
                maxX = Math.max(maxX, set.getEntryForIndex(i).getX());
            }
        }
        float[] xr = mXAxis.range(minX == Float.MAX_VALUE ? 0f : minX, maxX == -Float.MAX_VALUE ? 0f : maxX);
        // Both y directions use the left axis's range over all data; MPAndroidChart computes the
        // right axis separately from the sets bound to it, so here right-axis data is scaled like
        // left-axis data.
        float[] yr = mAxisLeft.range(mData.getYMin(), mData.getYMax());
        xMin = xr[0];
        xMax = xr[1];
        yMin = yr[0];
        yMax = yr[1];
    }

    /** Pixel position of a value. */
    protected float pixelX(float x) {
        RectF r = mViewPortHandler.contentRect;
        return r.left + (x - xMin) / (xMax - xMin) * r.width();
    }

    protected float pixelY(float y) {
        RectF r = mViewPortHandler.contentRect;
        return r.bottom - (y - yMin) / (yMax - yMin) * r.height();
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        return new float[]{pixelX(high.getX()), pixelY(high.getY())};
    }

    protected abstract void drawValues(Canvas canvas, RectF content);

    /**
     * Draws no axis lines, axis labels or grid lines, all of which MPAndroidChart's bar and line
     * charts draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        RectF content = mViewPortHandler.contentRect;
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        drawValues(canvas, content);
        if (mDrawBorders) {
            canvas.drawRect(content, mBorderPaint);
        }
        mLegendRenderer.renderLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }
}
