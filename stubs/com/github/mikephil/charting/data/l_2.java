/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** The library's obfuscated base of line and bar data (x/y data sets). */
public class l_2<T extends IDataSet<? extends Entry>> extends ChartData<T> {
    public l_2(List<T> dataSets) {
        super(dataSets);
    }

    /** getDataSetByIndex. */
    public T a(int index) {
        return getDataSetByIndex(index);
    }
}
