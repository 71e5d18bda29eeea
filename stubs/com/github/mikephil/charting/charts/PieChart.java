/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.PieHighlighter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/** A pie: each slice's angle is its share of the sum of the values. */
public class PieChart extends Chart<PieData> {
    private RectF circleBox = new RectF();
    private float[] drawAngles = new float[0];
    private float[] absoluteAngles = new float[0];
    private boolean drawHole = true;
    private boolean drawRoundedSlices;
    private boolean drawSlicesUnderHole;
    private boolean drawEntryLabels = true;
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float centerTextRadiusPercent = 100f;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxis = null;
        mHighlighter = new PieHighlighter(this);
    }

    @Override
    public void calculateOffsets() {
        super.calculateOffsets();
        if (mData == null || circleBox == null) {
            return;
        }
        float radius = getDiameter() / 2f;
        MPPointF c = getCenterOffsets();
        float shift = mData.getDataSet().getSelectionShift();
        circleBox.set(c.x - radius + shift, c.y - radius + shift, c.x + radius - shift, c.y + radius - shift);
    }

    public float getDiameter() {
        RectF content = mViewPortHandler.contentRect;
        return Math.min(content.width(), content.height());
    }

    @Override
    protected void calcMinMax() {
        int count = mData.getEntryCount();
        drawAngles = new float[count];
        absoluteAngles = new float[count];
        float sum = mData.getYValueSum();
        int cnt = 0;
        for (IPieDataSet set : mData.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                drawAngles[cnt] = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(j).getY()) / sum * maxAngle;
                absoluteAngles[cnt] = (cnt == 0 ? 0f : absoluteAngles[cnt - 1]) + drawAngles[cnt];
                cnt++;
            }
        }
    }

    /**
     * The marker always sits at 0.7 of the radius along the slice's middle angle; MPAndroidChart
     * puts it midway across the ring when the hole is drawn (0.75 of the radius for the default 50
     * percent hole) and at 0.64 of the radius without a hole.
     */
    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        MPPointF c = getCenterCircleBox();
        float r = getRadius() * 0.7f;
        int i = (int) highlight.getX();
        double angle = Math.toRadians(getRotationAngle() + absoluteAngles[i] - drawAngles[i] / 2f);
        return new float[]{(float) (c.x + r * Math.cos(angle)), (float) (c.y + r * Math.sin(angle))};
    }

    public boolean needsHighlight(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    public int getIndexForAngle(float angle) {
        float a = Utils.getNormalizedAngle(angle - getRotationAngle());
        for (int i = 0; i < absoluteAngles.length; i++) {
            if (absoluteAngles[i] > a) {
                return i;
            }
        }
        return -1;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = Utils.getNormalizedAngle(angle);
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    @Deprecated
    public void setDrawSliceText(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public float[] getDrawAngles() {
        return drawAngles;
    }

    public float[] getAbsoluteAngles() {
        return absoluteAngles;
    }

    public MPPointF getCenterCircleBox() {
        return MPPointF.getInstance(circleBox.centerX(), circleBox.centerY());
    }

    public RectF getCircleBox() {
        return circleBox;
    }

    public float getRadius() {
        return circleBox == null ? 0f : Math.min(circleBox.width() / 2f, circleBox.height() / 2f);
    }

    public void setHoleColor(int color) {
        ((PieChartRenderer) mRenderer).getPaintHole().setColor(color);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawRoundedSlices(boolean enabled) {
        drawRoundedSlices = enabled;
    }

    public boolean isDrawRoundedSlicesEnabled() {
        return drawRoundedSlices;
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    public boolean isDrawSlicesUnderHoleEnabled() {
        return drawSlicesUnderHole;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return drawCenterText;
    }

    public MPPointF getCenterTextOffset() {
        return MPPointF.getInstance(0f, 0f);
    }

    public void setCenterTextRadiusPercent(float percent) {
        centerTextRadiusPercent = percent;
    }

    public float getCenterTextRadiusPercent() {
        return centerTextRadiusPercent;
    }

    public void setCenterTextColor(int color) {
        ((PieChartRenderer) mRenderer).getPaintCenterText().setColor(color);
    }

    public void setCenterTextSize(float size) {
        ((PieChartRenderer) mRenderer).getPaintCenterText().setTextSize(Utils.convertDpToPixel(size));
    }

    public void setCenterTextSizePixels(float sizePixels) {
        ((PieChartRenderer) mRenderer).getPaintCenterText().setTextSize(sizePixels);
    }

    public void setCenterTextTypeface(Typeface typeface) {
        ((PieChartRenderer) mRenderer).getPaintCenterText().setTypeface(typeface);
    }

    public void setEntryLabelColor(int color) {
        ((PieChartRenderer) mRenderer).getPaintEntryLabels().setColor(color);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        ((PieChartRenderer) mRenderer).getPaintEntryLabels().setTypeface(typeface);
    }

    public void setEntryLabelTextSize(float size) {
        ((PieChartRenderer) mRenderer).getPaintEntryLabels().setTextSize(Utils.convertDpToPixel(size));
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setTransparentCircleColor(int color) {
        ((PieChartRenderer) mRenderer).getPaintTransparentCircle().setColor(color);
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        ((PieChartRenderer) mRenderer).getPaintTransparentCircle().setAlpha(alpha);
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setMaxAngle(float angle) {
        maxAngle = Math.max(90f, Math.min(360f, angle));
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    protected float getRequiredLegendOffset() {
        return mLegendRenderer.getLabelPaint().getTextSize() * 2f;
    }

    protected float getRequiredBaseOffset() {
        return 0f;
    }

    @Override
    @Deprecated
    public XAxis getXAxis() {
        throw new RuntimeException("PieChart has no XAxis");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
        mLegendRenderer.renderLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRenderer instanceof PieChartRenderer) {
            ((PieChartRenderer) mRenderer).releaseBitmap();
        }
        super.onDetachedFromWindow();
    }
}
