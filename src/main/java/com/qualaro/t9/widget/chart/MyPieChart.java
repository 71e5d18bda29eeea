package com.qualaro.t9.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.PieHighlighter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * PieChart that keeps its own angle arrays, circle box and display settings. The overrides here
 * read and write only these copies. The chosen entry and table are plain storage for callers.
 */
public class MyPieChart extends PieChart {
    private Entry chosenEntry;
    private JSONObject table;
    public JSONObject getDateJsonObject() {
        return table;
    }

    public void setTable(JSONObject table) {
        this.table = table;
    }

    public MyPieChart(Context context) {
        super(context);
    }

    public void setChooseEntry(Entry entry) {
        this.chosenEntry = entry;
    }

    public Entry getEntry(){
        return chosenEntry;
    }
    public MyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These initializers run only after the base constructor has called init(). During
     * construction circleBox and the arrays are therefore null and maxAngle is 0.
     */
    private RectF circleBox = new RectF();
    private boolean drawEntryLabels = true;
    private float[] drawAngles = new float[1];
    private float[] absoluteAngles = new float[1];
    private boolean drawHole = true;
    private boolean drawSlicesUnderHole = false;
    private boolean usePercentValues = false;
    private boolean drawRoundedSlices = false;
    private CharSequence centerText = "";
    private MPPointF centerTextOffset = MPPointF.getInstance(0, 0);
    private float holeRadius = 50f;
    protected float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float centerTextRadiusPercent = 100f;
    protected float maxAngle = 360f;

    /**
     * Replaces the renderer installed by the base init with MyPieChartRenderer. A pie has no
     * x-axis, which matches getXAxis throwing.
     */
    @Override
    protected void init() {
        super.init();
        mRenderer = new MyPieChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxis = null;
        mHighlighter = new PieHighlighter(this);
    }

    @Override
    public void calculateOffsets() {
        super.calculateOffsets();
        if (mData == null)
            return;
        // The box shrinks by the selection shift on each side so a highlighted slice pushed
        // outward still fits, e.g. diameter 400 with shift 12 gives a 376 px box, radius 188.
        float diameter = getDiameter();
        float radius = diameter / 2f;
        MPPointF c = getCenterOffsets();
        float shift = mData.getDataSet().getSelectionShift();
        circleBox.set(c.x - radius + shift, c.y - radius + shift,
                c.x + radius - shift, c.y + radius - shift);
        MPPointF.recycleInstance(c);
    }

    /**
     * Only recomputes slice angles. The renderer reads drawAngles and absoluteAngles, so this must
     * run after data changes and before drawing.
     */
    @Override
    protected void calcMinMax() {
        calculateAngles();
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        MPPointF c = getCenterCircleBox();
        float r = getRadius();
        float off = 0;
        if (isDrawHoleEnabled()) {
            // With a hole the marker sits mid-ring, e.g. r 200 and hole 50% give off 50 and radius
            // 150. Without a hole it sits at 0.64 of r.
            off = (r - (r / 100f * getHoleRadius())) / 2f;
        } else {
            off = r / 10f * 3.6f;
        }

        float radius = r - off;
        float rotationAngle = getRotationAngle();
        // Highlight x is used as the slice index into the flattened angle arrays. The angle points
        // at the slice middle, scaled by the animation phase.
        int i = (int) highlight.getX();
        float offset = drawAngles[i] / 2;
        float x = (float) (radius * Math.cos(Math.toRadians((rotationAngle + absoluteAngles[i] - offset)
                * mAnimator.getPhaseY())) + c.x);
        float y = (float) (radius * Math.sin(Math.toRadians((rotationAngle + absoluteAngles[i] - offset)
                * mAnimator.getPhaseY())) + c.y);
        MPPointF.recycleInstance(c);
        return new float[]{x, y};
    }

    @Override
    public boolean needsHighlight(int index) {
        // Compares the truncated highlight x with the slice index.
        if (!valuesToHighlight())
            return false;
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            if ((int) mIndicesToHighlight[i].getX() == index)
                return true;
        }
        return false;
    }

    /**
     * E.g. 25 of a sum of 100 gives 90° at maxAngle 360 and 45° at maxAngle 180.
     */
    private float angleForValue(float value, float yValueSum) {
        return value / yValueSum * maxAngle;
    }

    /**
     * Calculates the needed angles for the chart slices.
     */
    private void calculateAngles() {

        // Arrays are reused and zeroed when the size matches, else reallocated.
        final int entryCount = mData.getEntryCount();

        if (drawAngles.length != entryCount) {
            drawAngles = new float[entryCount];
        } else {
            for (int i = 0; i < entryCount; i++) {
                drawAngles[i] = 0;
            }
        }
        if (absoluteAngles.length != entryCount) {
            absoluteAngles = new float[entryCount];
        } else {
            for (int i = 0; i < entryCount; i++) {
                absoluteAngles[i] = 0;
            }
        }

        float yValueSum = mData.getYValueSum();

        List<IPieDataSet> dataSets = mData.getDataSets();

        int cnt = 0;

        // cnt flattens all data sets into one sequence, so entryCount must equal the total of
        // their entries. absoluteAngles holds each slice's end angle: values 1, 1, 2 give
        // drawAngles 90, 90, 180 and absoluteAngles 90, 180, 360.
        for (int i = 0; i < mData.getDataSetCount(); i++) {

            IPieDataSet dataSet = dataSets.get(i);

            for (int j = 0; j < dataSet.getEntryCount(); j++) {

                // Negative values count by their magnitude.
                drawAngles[cnt] = angleForValue(Math.abs(dataSet.getEntryForIndex(j).getY()), yValueSum);

                if (cnt == 0) {
                    absoluteAngles[cnt] = drawAngles[cnt];
                } else {
                    absoluteAngles[cnt] = absoluteAngles[cnt - 1] + drawAngles[cnt];
                }

                cnt++;
            }
        }
    }

    @Override
    public int getIndexForAngle(float angle) {
        // Returns the first slice whose end angle passes the touch angle once rotation is undone,
        // e.g. with ends 90, 180, 360 an angle of 100 gives 1. Angles past the last end, possible
        // when maxAngle is below 360, give -1.
        float normalizedAngle = Utils.getNormalizedAngle(angle - getRotationAngle());
        for (int i = 0; i < absoluteAngles.length; i++) {
            if (absoluteAngles[i] > normalizedAngle)
                return i;
        }
        return -1;
    }

    /**
     * Returns true if percentage values are drawn into pie chart slices.
     */
    @Override
    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    @Override
    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    @Override
    public float[] getDrawAngles() {
        return drawAngles;
    }

    @Override
    public float[] getAbsoluteAngles() {
        return absoluteAngles;
    }

    /**
     * Returns a pooled instance; callers recycle it, as getMarkerPosition does.
     */
    @Override
    public MPPointF getCenterCircleBox() {
        return MPPointF.getInstance(circleBox.centerX(), circleBox.centerY());
    }

    /**
     * Sets the color for the hole that is drawn in the center of the PieChart
     * (if enabled).
     */
    @Override
    public void setHoleColor(int color) {
        ((PieChartRenderer) mRenderer).getPaintHole().setColor(color);
    }

    /**
     * Set this to true to draw the pie center empty.
     */
    @Override
    public void setDrawHoleEnabled(boolean enabled) {
        // This and the other plain setters only store the value, which takes effect on the next
        // draw.
        this.drawHole = enabled;
    }

    /**
     * Returns true if the hole in the center of the pie-chart is set to be
     * visible, false if not.
     */
    @Override
    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    /**
     * Sets the text String that is displayed in the center of the PieChart.
     */
    @Override
    public void setCenterText(CharSequence text) {
        if (text == null)
            centerText = "";
        else
            centerText = text;
    }

    /**
     * returns the text that is drawn in the center of the pie-chart.
     */
    @Override
    public CharSequence getCenterText() {
        return centerText;
    }

    /**
     * set this to true to draw the text that is displayed in the center of the
     * pie chart. this is set to true by default
     */
    @Override
    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    @Override
    public boolean isDrawCenterTextEnabled() {
        return drawCenterText;
    }

    @Override
    protected float getRequiredLegendOffset() {
        return mLegendRenderer.getLabelPaint().getTextSize() * 2.f;
    }

    @Override
    protected float getRequiredBaseOffset() {
        return 0;
    }

    @Override
    @Deprecated
    public XAxis getXAxis() {
        throw new RuntimeException("PieChart has no XAxis");
    }

    /**
     * sets the radius of the hole in the center of the piechart in percent of
     * the maximum radius
     */
    @Override
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    /**
     * Returns the size of the hole radius in percent of the total radius.
     */
    @Override
    public float getHoleRadius() {
        return holeRadius;
    }

    /**
     * Sets the color the transparent-circle should have.
     */
    @Override
    public void setTransparentCircleColor(int color) {
        // setColor replaces alpha too, so the previous alpha is restored.
        Paint p = ((PieChartRenderer) mRenderer).getPaintTransparentCircle();
        int alpha = p.getAlpha();
        p.setColor(color);
        p.setAlpha(alpha);
    }

    /**
     * sets the size of the transparent circle...
     */
    @Override
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    /**
     * sets the alpha value of the inner transparent circle (should be 0-255)
     */
    @Override
    public void setTransparentCircleAlpha(int alpha) {
        ((PieChartRenderer) mRenderer).getPaintTransparentCircle().setAlpha(alpha);
    }

    /**
     * Returns the radius of the transparent circle next to the chart-hole in
     * the center.
     */
    @Override
    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    /**
     * set this to true to draw the entry-labels into the pie slices
     */
    @Override
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /**
     * set this to true to draw the entry-labels into the pie slices
     */
    @Override
    @Deprecated
    public void setDrawSliceText(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /**
     * set this to true to draw the slices under the hole
     */
    @Override
    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    /**
     * Returns true if the slices are drawn under the hole.
     */
    @Override
    public boolean isDrawSlicesUnderHoleEnabled() {
        return drawSlicesUnderHole;
    }

    /**
     * Returns true if the chart is set to draw each end of a pie-slice
     * "rounded".
     */
    @Override
    public boolean isDrawRoundedSlicesEnabled() {
        return drawRoundedSlices;
    }

    /**
     * Set this to true to draw each end of a pie-slice "rounded".
     */
    @Override
    public void setDrawRoundedSlices(boolean enabled) {
        drawRoundedSlices = enabled;
    }

    /**
     * If this is enabled, values inside the PieChart are drawn in percent and
     * not with their original value.
     */
    @Override
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /**
     * the rectangular radius of the center text in percent of the maximum
     * radius Default: 100f
     */
    @Override
    public void setCenterTextRadiusPercent(float percent) {
        this.centerTextRadiusPercent = percent;
    }

    /**
     * Returns the circlebox, the boundingbox of the pie-chart slices.
     */
    @Override
    public RectF getCircleBox() {
        return circleBox;
    }

    /**
     * Returns the radius of the chart in pixels.
     */
    @Override
    public float getRadius() {
        // The null case covers calls made while the base constructor runs. The radius is the
        // smaller half-side of the box.
        if (circleBox == null)
            return 0;
        else
            return Math.min(circleBox.width() / 2f, circleBox.height() / 2f);
    }

    @Override
    public MPPointF getCenterTextOffset() {
        // Returns a copy, so the caller may recycle it without touching the stored offset.
        return MPPointF.getInstance(centerTextOffset.x, centerTextOffset.y);
    }


    @Override
    public float getCenterTextRadiusPercent() {
        return centerTextRadiusPercent;
    }

    /**
     * sets the color the entry labels are drawn with
     */
    @Override
    public void setEntryLabelColor(int color) {
        ((PieChartRenderer) mRenderer).getPaintEntryLabels().setColor(color);
    }

    /**
     * sets a custom Typeface for the drawing of the entry labels
     */
    @Override
    public void setEntryLabelTypeface(Typeface tf) {
        ((PieChartRenderer) mRenderer).getPaintEntryLabels().setTypeface(tf);
    }

    /**
     * sets the size of the entry labels in dp.
     */
    @Override
    public void setEntryLabelTextSize(float size) {
        ((PieChartRenderer) mRenderer).getPaintEntryLabels().setTextSize(Utils.convertDpToPixel(size));
    }

    @Override
    public void setCenterTextColor(int color){
        ((PieChartRenderer) mRenderer).getPaintCenterText().setColor(color);
    }
    @Override
    public void setCenterTextSize(float size){
        ((PieChartRenderer) mRenderer).getPaintCenterText().setTextSize(Utils.convertDpToPixel(size));
    }

    /**
     * sets the size of the center text of the PieChart in pixels.
     */
    @Override
    public void setCenterTextSizePixels(float sizePixels) {
        ((PieChartRenderer) mRenderer).getPaintCenterText().setTextSize(sizePixels);
    }

    /**
     * Sets the typeface for the center-text paint of the PieChart
     */
    @Override
    public void setCenterTextTypeface(Typeface t) {
        ((PieChartRenderer) mRenderer).getPaintCenterText().setTypeface(t);
    }

    /**
     * Sets the max angle that is used for calculating the pie-circle. 360f
     * means it's a full pie-chart, 180f results in a half-pie-chart. Default:
     * 360f
     *
     * @param angle min 90, max 360
     */
    @Override
    public void setMaxAngle(float angle) {

        // Clamps to 90..360, e.g. 45 becomes 90 and 400 becomes 360.
        if (angle > 360) {
            angle = 360f;
        }

        maxAngle = angle < 90 ? 90 : angle;
    }

    /**
     * Returns the max angle that is used for calculating the pie-circle. 360f
     * means it's a full pie-chart, 180f results in a half-pie-chart.
     */
    @Override
    public float getMaxAngle() {
        return maxAngle;
    }

    /**
     * Draw order sets the layering: slices, highlight over them, hole and center text, values,
     * then legend, description and markers on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null)
            return;
        mRenderer.drawData(canvas);

        if (valuesToHighlight())
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);

        mRenderer.drawExtras(canvas);

        mRenderer.drawValues(canvas);

        mLegendRenderer.renderLegend(canvas);

        drawDescription(canvas);

        drawMarkers(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the renderer's cached bitmap before detaching.
        if (mRenderer != null && mRenderer instanceof PieChartRenderer) {
            ((PieChartRenderer) mRenderer).releaseBitmap();
        }

        super.onDetachedFromWindow();
    }
}
