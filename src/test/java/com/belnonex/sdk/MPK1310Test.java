/*
 * Checks the bytes MPK1310 writes by replacing its mChatService with a BluetoothChatService
 * subclass that records each write. A 2×1 bitmap must give a header, one 3-byte chunk per pixel
 * column and a newline. A text line must be a single GBK write ending in CR LF, with the method
 * returning 0.
 */
package com.belnonex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The commands MPK1310 hands its serial link. */
@RunWith(RobolectricTestRunner.class)
public class MPK1310Test {

    @Test
    public void printBitmapSendsImageHeaderThenColumns() {
        List<byte[]> sent = new ArrayList<>();
        MPK1310 printer = printerSendingTo(sent);
        // One pixel high, so the image fits in one band: one header and two columns.
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);

        printer.NFCP_printBitmap(bitmap);

        // one 24-dot band: header, two columns of 3 bytes, new line
        assertEquals(4, sent.size());
        assertArrayEquals(new byte[] {27, 42, 0x33, 2, 0}, sent.get(0));
        // Column 0 holds the black pixel and is the only column with a nonzero byte; the white
        // column 1 is all zero.
        assertArrayEquals(new byte[] {(byte) 0x80, 0, 0}, sent.get(1));
        assertArrayEquals(new byte[] {0, 0, 0}, sent.get(2));
        assertArrayEquals(new byte[] {'\n'}, sent.get(3));
    }

    @Test
    public void printStrLineSendsGbkTextAndLineEnd() throws Exception {
        List<byte[]> sent = new ArrayList<>();
        MPK1310 printer = printerSendingTo(sent);

        assertEquals(0, printer.NFCP_printStrLine("运单 A1"));

        assertEquals(1, sent.size());
        assertArrayEquals("运单 A1\r\n".getBytes("GBK"), sent.get(0));
    }

    /** An MPK1310 whose serial link keeps what it is handed in sent. */
    private static MPK1310 printerSendingTo(final List<byte[]> sent) {
        // Uses the Robolectric application and the main looper.
        MPK1310 printer = new MPK1310(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        printer.mChatService = new BluetoothChatService(null, null) {
            @Override
            public void write(byte[] data) {
                // Copied, so any later reuse of the printer's buffer cannot change what was
                // recorded.
                sent.add(data.clone());
            }
        };
        return printer;
    }

}
