/*
 * Horizontal shake: the x offset is sin(50·t)·20 pixels, which gives about eight swings over one
 * run.
 */
package com.qualaro.t9.base;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ShakeAnimation  extends Animation {
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix m=t.getMatrix();
        // At t=0.5, sin(25)≈-0.13, so the view sits about 2.6 px to the left; y never moves.
        m.setTranslate((float)Math.sin(interpolatedTime*50)*20,0);
        super.applyTransformation(interpolatedTime, t);
    }
}
