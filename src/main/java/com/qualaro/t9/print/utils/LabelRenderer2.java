/*
 * Declares the same drawing callbacks as LabelDrawListener with the same parameters. It adds
 * startLabel, which pairs with endLabel, and setOrigin, which takes an x and y position.
 */
package com.qualaro.t9.print.utils;

import android.graphics.Bitmap;

import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;

public interface LabelRenderer2 {

	public void startLabel();

	public void setOrigin(int x, int y);

	public void endLabel();

	public void drawLineStart(LineView lineStartView);

	public void drawLineEnd(LineView lineEndView);

	public void drawLine(LineView lineView);

	public void drawText(LabelView textView);

	public void drawQrCode(String content, int x, int y, int width, int height);

	public void drawBarCode(String content, int x, int y, int width, int height,int Rotate);

	public void drawImage(Bitmap bitmap, int x, int y, int width, int height,int Rotate);
}
