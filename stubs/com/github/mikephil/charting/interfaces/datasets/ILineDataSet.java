/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.f.b.e_2;

public interface ILineDataSet extends e_2<Entry> {
    float getLineWidth();
}
