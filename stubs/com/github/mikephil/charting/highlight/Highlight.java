/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.e.d_2;

public class Highlight extends d_2 {
    public Highlight(float x, float y, int dataSetIndex) {
        super(x, y, dataSetIndex);
    }

    public int getDataSetIndex() {
        return c();
    }
}
