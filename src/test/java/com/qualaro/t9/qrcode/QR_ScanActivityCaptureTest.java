package com.qualaro.t9.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qualaro.t9.qrcode.decoding.CaptureActivityHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Opens the QR scan screen under Robolectric and hands bitmaps straight to its
 * CaptureActivityHandler.decode, so no camera is involved. A plain white frame must decode to
 * nothing and leave the screen open. A frame drawn from a ZXing-encoded QR code must decode,
 * finish the screen with RESULT_OK and put the text in the result extra.
 */
@RunWith(RobolectricTestRunner.class)
public class QR_ScanActivityCaptureTest {

    /** A camera frame showing a QR code makes the scan screen return its text as "result"; a blank frame does not. */
    @Test
    public void returnsTheCodeDecodedFromAFrame() throws Exception {
        QR_ScanActivityCapture activity = Robolectric.buildActivity(QR_ScanActivityCapture.class).setup().get();
        // The activity's handler is cast to CaptureActivityHandler to reach its decode method.
        CaptureActivityHandler handler = (CaptureActivityHandler) activity.getHandler();

        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertFalse(handler.decode(blank));
        assertFalse(activity.isFinishing());

        // Encodes the text into a 240x240 module matrix. The loop below copies it pixel by pixel,
        // black where a module is set and white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode("YD20240001", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertTrue(handler.decode(frame));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("YD20240001", shadow.getResultIntent().getStringExtra("result"));
    }
}
