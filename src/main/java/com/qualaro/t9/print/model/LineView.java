/*
 * Line or shape element adding stroke width, corner radius and a paint style stored as a
 * Paint.Style ordinal.
 */
package com.qualaro.t9.print.model;

import android.graphics.Paint;

@SuppressWarnings("serial")
public class LineView extends BaseView {
    private static final long serialVersionUID = 1L;
    public float StrokeWidth = 2;
    public int PaintStyle = Paint.Style.FILL.ordinal();
    public float Radius = 0;

}
