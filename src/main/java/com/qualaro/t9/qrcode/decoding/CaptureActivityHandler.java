/*
 * Runs a decode loop on the main thread, one frame at a time. restartPreviewAndDecode starts the
 * preview and asks the camera manager for one frame, which returns as a FRAME message; a miss asks
 * for the next frame. The decoding flag is the loop's only state. A hit, stopDecoding or
 * quitSynchronously lowers it, after which late frames are ignored and no more are requested.
 * Bitmaps passed to decode skip the loop and go straight to the reader.
 */
package com.qualaro.t9.qrcode.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.qrcode.view.CaptureCallback;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Decodes camera frames for a capture screen with ZXing: each preview frame (or a frame handed to
 * decode) is read for the wanted formats; a code found goes to the screen's onDecodeSuccess, else
 * the next frame is asked for.
 */
public final class CaptureActivityHandler extends Handler {
    private static final int FRAME = 1;
    private final CaptureCallback callback;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean decoding = true;

    public CaptureActivityHandler(CaptureCallback callback, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Tied to the main looper, so the decoding itself and onDecodeSuccess run on the UI
        // thread.
        super(Looper.getMainLooper());
        this.callback = callback;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Null or empty formats add no format hint, so the reader tries every format it supports;
        // the capture screen passes null here.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        // Runs before any camera may be open and calls the callback's drawViewfinder, so the
        // screen must have its viewfinder ready before building this handler.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == FRAME && decoding) {
            byte[] data = (byte[]) message.obj;
            // arg1 and arg2 carry the preview width and height, and the crop is the whole frame.
            // For example, a 640 by 480 preview reads the first 640*480 bytes as luminance.
            LuminanceSource source = new PlanarYUVLuminanceSource(data, message.arg1, message.arg2, 0, 0,
                    message.arg1, message.arg2, false);
            if (!decode(source, null)) {
                requestFrame();
            }
        }
    }

    /** Decodes one frame; true when a code was found and handed to the screen. */
    public boolean decode(Bitmap frame) {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        return decode(new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels), frame);
    }

    private boolean decode(LuminanceSource source, Bitmap frame) {
        Result result;
        try {
            // decodeWithState reuses the hints set in the constructor instead of replacing them.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return false;
        } finally {
            // Reset after every attempt, whether a code was found or not, so the next frame starts
            // clean.
            reader.reset();
        }
        // Lowered before the callback so that frames still arriving are ignored; scanning again
        // needs restartPreviewAndDecode.
        decoding = false;
        callback.onDecodeSuccess(result, frame);
        return true;
    }

    private void requestFrame() {
        CameraManager manager = CameraManager.getInstance();
        if (manager != null) {
            manager.requestPreviewFrame(this, FRAME);
        }
    }

    public void restartPreviewAndDecode() {
        decoding = true;
        CameraManager manager = CameraManager.getInstance();
        if (manager != null) {
            manager.startPreview();
        }
        requestFrame();
        callback.drawViewfinder();
    }

    /**
     * restartPreview, restartScan and restartDecoding all do exactly what restartPreviewAndDecode
     * does, preview start included.
     */
    public void restartPreview() {
        restartPreviewAndDecode();
    }

    public void restartScan() {
        restartPreviewAndDecode();
    }

    public void restartDecoding() {
        restartPreviewAndDecode();
    }

    /**
     * Only lowers the flag: the preview keeps running, and a frame already asked for is dropped
     * when it arrives.
     */
    public void stopDecoding() {
        decoding = false;
    }

    public void stop() {
        stopDecoding();
    }

    public void quit() {
        quitSynchronously();
    }

    /**
     * Returns at once after lowering the flag, stopping the preview and removing FRAME messages
     * already queued.
     */
    public void quitSynchronously() {
        decoding = false;
        CameraManager manager = CameraManager.getInstance();
        if (manager != null) {
            manager.stopPreview();
        }
        removeMessages(FRAME);
    }
}
