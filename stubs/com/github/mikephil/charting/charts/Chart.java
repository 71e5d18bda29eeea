/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LegendRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A chart view that keeps the data it is given and draws it plainly. */
public abstract class Chart<T extends ChartData> extends View {
    protected T mData;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Highlight[] mIndicesToHighlight;
    protected IMarker mMarker;
    protected DataRenderer mRenderer;
    protected LegendRenderer mLegendRenderer;
    protected IHighlighter mHighlighter;
    protected XAxis mXAxis;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected boolean mDrawMarkers = true;
    protected String mNoDataText = "No chart data available.";
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected final float[] mExtraOffsets = new float[4];
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        setUp();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mInfoPaint.setTextSize(28f);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        init();
    }

    protected void init() {
        mXAxis = new XAxis();
        mLegendRenderer = new LegendRenderer(mViewPortHandler, mLegend);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        mLegendRenderer.computeLegend(mData);
        calculateOffsets();
        invalidate();
    }

    protected abstract void calcMinMax();

    public void calculateOffsets() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), mExtraOffsets[0], mExtraOffsets[1],
                mExtraOffsets[2], mExtraOffsets[3] + mLegendRenderer.getLabelPaint().getTextSize() * 1.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    public MPPointF getCenterOffsets() {
        return MPPointF.getInstance(mViewPortHandler.contentRect.centerX(), mViewPortHandler.contentRect.centerY());
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Stored as given in this stub; MPAndroidChart clamps the coefficient, turning a negative
        // value into 0 and a value of 1 or more into 0.999.
        mDragDecelerationFrictionCoef = coef;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /**
     * The four offsets are kept as raw numbers and used as pixels by calculateOffsets;
     * MPAndroidChart converts each one from dp to pixels first, so the same call leaves smaller
     * margins here on dense screens.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    /** The stand-in draws the final frame at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    /**
     * Returns the highlight's data x and y as though they were pixels; MPAndroidChart returns the
     * highlight's stored draw position (getDrawX, getDrawY) instead, and the subclasses here
     * override this with their own mapping.
     */
    protected float[] getMarkerPosition(Highlight high) {
        return new float[]{high.getX(), high.getY()};
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) {
            return;
        }
        for (Highlight high : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(high);
            if (e == null) {
                continue;
            }
            float[] pos = getMarkerPosition(high);
            if (mViewPortHandler.isInBounds(pos[0], pos[1])) {
                mMarker.refreshContent(e, high);
                mMarker.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null) {
            canvas.drawText(mDescription.getText(), getWidth() - mInfoPaint.measureText(mDescription.getText()), getHeight() - 8f, mInfoPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }
}
