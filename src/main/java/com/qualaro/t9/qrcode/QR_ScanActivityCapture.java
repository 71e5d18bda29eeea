/*
 * Builds the scan screen in code: a camera surface with the viewfinder layered on top. It drives a
 * CaptureActivityHandler, which decodes preview frames and calls back here. The camera manager
 * must be initialised before the handler is made. The camera opens only once the surface exists,
 * and both are shut down in onPause. The screen ends itself on the first decoded code or on a
 * camera error.
 */
package com.qualaro.t9.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.qrcode.decoding.CaptureActivityHandler;
import com.qualaro.t9.qrcode.view.CaptureCallback;
import com.qualaro.t9.qrcode.view.ViewfinderView;

import java.io.IOException;

/**
 * The QR/barcode scan screen: shows the camera preview with a viewfinder and returns the decoded
 * text as the "result" extra (RESULT_OK). Without a camera it returns RESULT_CANCELED.
 */
public class QR_ScanActivityCapture extends Activity implements CaptureCallback, SurfaceHolder.Callback {
    private ViewfinderView viewfinderView;
    private CaptureActivityHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the handler is built, because the handler and surfaceCreated both look
        // the manager up through getInstance.
        CameraManager.init(getApplication(), 1);
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        viewfinderView = new ViewfinderView(this, null);
        root.addView(surfaceView);
        root.addView(viewfinderView);
        setContentView(root);
        surfaceView.getHolder().addCallback(this);
        // The handler's constructor already restarts decoding, but no camera is open yet, so that
        // only redraws the viewfinder; frames start flowing from surfaceCreated.
        handler = new CaptureActivityHandler(this, null, null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            CameraManager.getInstance().openDriver(holder);
            handler.restartPreviewAndDecode();
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding stops and queued frames are dropped before the camera is released below.
        if (handler != null) {
            handler.quitSynchronously();
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        if (viewfinderView != null) {
            viewfinderView.invalidate();
        }
    }

    @Override
    public void onMessage(Object obj) {
    }

    /** Returns the decoded text to the screen that opened this one. */
    @Override
    public void onDecodeSuccess(Result rawResult, Bitmap barcode) {
        Intent data = new Intent();
        data.putExtra("result", rawResult.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
