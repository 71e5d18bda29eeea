/*
 * Interpolates PointF values along a quadratic Bezier curve that bends toward a fixed control
 * point, for use by animators.
 */
package com.qualaro.t9.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierPointEvaluator implements TypeEvaluator<PointF> {
    private PointF controlPoint;
    public BezierPointEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }
    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        PointF result = new PointF();
        float oneMinusT = 1.0f - t;
        // Each axis is (1-t)²·start + 2t(1-t)·control + t²·end. For example, at t=0.5 with start
        // 0, control 10 and end 0, the result is 5.
        result.x = oneMinusT * oneMinusT * startValue.x
                + 2 * t * oneMinusT * controlPoint.x
                + t * t * endValue.x;

        result.y = oneMinusT * oneMinusT * startValue.y
                + 2 * t * oneMinusT * controlPoint.y
                + t * t * endValue.y;

        return result;
    }
}
