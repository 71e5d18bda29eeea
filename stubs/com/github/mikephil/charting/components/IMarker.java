/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** A marker shown over a highlighted value (obfuscated method names as the app calls them). */
public interface IMarker {
    /** refreshContent. */
    void a(Entry e, Highlight highlight);

    /** draw at the position. */
    void a(Canvas canvas, float posX, float posY);
}
