/*
 * Declares what a scan screen must supply: its viewfinder view and handler, activity launching, a
 * viewfinder redraw, message delivery, and a callback that receives the decoded result with its
 * bitmap.
 */
package com.qualaro.t9.qrcode.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface CaptureCallback {

    public ViewfinderView getViewfinderView();

    public Handler getHandler();

    public void startActivity(Intent intent);

    public void drawViewfinder();
    
    void onMessage(Object obj);

    public void onDecodeSuccess(Result rawResult, Bitmap barcode);

}
