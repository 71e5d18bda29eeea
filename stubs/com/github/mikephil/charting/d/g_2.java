/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.d;

import java.text.DecimalFormat;

/** The library's obfuscated PercentFormatter: shows a value with one decimal and a percent sign. */
public class g_2 {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
