/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace;
    private float selectionShift = 18f;
    private float valueLinePart1OffsetPercentage = 75f;
    private boolean automaticallyDisableSliceSpacing;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public float getSelectionShift() {
        return selectionShift;
    }

    @Override
    public float getSliceSpace() {
        return sliceSpace;
    }

    /** setAutomaticallyDisableSliceSpacing. */
    public void b(boolean enabled) {
        automaticallyDisableSliceSpacing = enabled;
    }

    /** setSliceSpace. */
    public void d(float space) {
        sliceSpace = space;
    }

    /** setSelectionShift. */
    public void c(float shift) {
        selectionShift = shift;
    }

    /** setValueLinePart1OffsetPercentage. */
    public void f(float percent) {
        valueLinePart1OffsetPercentage = percent;
    }

    /** setYValuePosition. */
    public void b(ValuePosition position) {
        yValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }
}
