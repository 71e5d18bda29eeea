/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.components;

/** The base of the x and y axes: range, label count, lines and colours of an axis. */
public class AxisBase extends ComponentBase {
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean customMin;
    protected boolean customMax;
    protected float axisMinimum;
    protected float axisMaximum;
    protected float granularity = 1f;
    protected float axisLineWidth = 1f;
    protected int axisLineColor = 0xFF808080;
    protected float[] gridDash;

    /** setLabelCount(count, force). */
    public void a(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** setLabelCount. */
    public void e(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** setDrawGridLines. */
    public void b(boolean enabled) {
        drawGridLines = enabled;
    }

    /** setDrawAxisLine. */
    public void c(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** setAxisMinimum. */
    public void e(float min) {
        customMin = true;
        axisMinimum = min;
    }

    /** setAxisMaximum. */
    public void d(float max) {
        customMax = true;
        axisMaximum = max;
    }

    /** setGranularity. */
    public void f(float value) {
        granularity = value;
    }

    /** setAxisLineWidth. */
    public void c(float width) {
        axisLineWidth = width;
    }

    /** setAxisLineColor. */
    public void d(int color) {
        axisLineColor = color;
    }

    /** setTextColor. */
    public void c(int color) {
        textColor = color;
    }

    /** enableGridDashedLine(lineLength, spaceLength, phase). */
    public void a(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** The axis range: the set bounds, else the data's. */
    public float[] range(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : Math.min(0f, dataMin);
        float max = customMax ? axisMaximum : dataMax;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }
}
