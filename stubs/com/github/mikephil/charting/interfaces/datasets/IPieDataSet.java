/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.f.b.e_2;

public interface IPieDataSet extends e_2<PieEntry> {
    float getSelectionShift();

    float getSliceSpace();
}
