/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** A marker shown over a highlighted value. */
public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker at the position. */
    void draw(Canvas canvas, float posX, float posY);
}
