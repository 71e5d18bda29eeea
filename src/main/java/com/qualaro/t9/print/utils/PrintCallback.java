/*
 * Receives the bitmaps produced by PrintPageRenderer.printPages: the header once, each body page
 * with its zero-based index, then the footer.
 */
package com.qualaro.t9.print.utils;

import android.graphics.Bitmap;

public interface PrintCallback {
    boolean  onPageBitmap(int pageIndex, int bmpWidth, int bmpHeight, Bitmap bmp);
    boolean onFirstBitmap(int bmpWidth, int bmpHeight, Bitmap bmp);
    boolean onLastBitmap(int bmpWidth, int bmpHeight, Bitmap bmp);
}
