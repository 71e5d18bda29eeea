/* Stand-in for MPAndroidChart (not served by any registry): only the members the app calls, written from its callers. */
package com.github.mikephil.charting.animation;

/** Animation phases; the stand-in draws at once, so both phases stay at 1. */
public class ChartAnimator {
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }
}
