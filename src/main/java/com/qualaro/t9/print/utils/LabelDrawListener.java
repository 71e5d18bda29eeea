/*
 * Callbacks a renderer makes to draw one label: text, lines and line start and end markers, QR
 * codes, barcodes, images, then endLabel. Dp330PrinterHelper implements it to turn each call into
 * ZPL commands.
 */
package com.qualaro.t9.print.utils;

import android.graphics.Bitmap;

import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;

public interface LabelDrawListener {
	public void drawText(LabelView textView);

	public void drawLineStart(LineView lineStartView);

	public void drawLineEnd(LineView lineEndView);

	public void drawLine(LineView lineView);

	public void drawQrCode(String content, int x, int y, int width, int height);

	public void endLabel();

	public void drawImage(Bitmap bitmap, int x, int y, int width, int height,int Rotate);

	public void drawBarCode(String content, int x, int y, int width,
							int height,int Rotate);
}
