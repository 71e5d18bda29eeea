/*
 * Prints pages drawn by a ReflectPrintRenderer on a Bluetooth printer through one PrinterSocket.
 * Each page is drawn into a bitmap, optionally cropped to a band of rows, encoded as a raster
 * command by BitmapRasterEncoder and written to the socket. printPages stops and returns false at
 * the first page with no bitmap or a failed write.
 */
package com.qualaro.t9.print.connect;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.qualaro.t9.print.bluetooth.BitmapRasterEncoder;
import com.qualaro.t9.print.bluetooth.PrinterSocket;
import com.qualaro.t9.print.utils.ReflectPrintRenderer;

public class BluetoothPrinterConnector {
    /**
     * One socket per connector; connect, disconnect and isConnected all forward to it.
     */
    private final PrinterSocket socket = new PrinterSocket();

    public boolean isConnected() {
        return socket.isConnected();
    }

    public boolean connect(BluetoothDevice device) {
        return socket.connect(device);
    }

    public void disconnect() {
        socket.close();
    }

    /** Draws and sends pageCount pages from currentPage on; false at the first that fails. */
    public boolean printPages(ReflectPrintRenderer renderer, int pageCount, int currentPage) {
        for (int i = currentPage; i < currentPage + pageCount; i++) {
            // Index, reset and draw run in this order for each page before its bitmap is read.
            renderer.setPrintIndex(i);
            renderer.resetCanvas();
            renderer.drawViews();
            Bitmap page = renderer.getBitmap();
            // Passing the full height makes printBitmap send the whole page.
            if (page == null || !printBitmap(renderer, 0, page.getHeight())) {
                return false;
            }
        }
        return true;
    }

    /** Sends the rows initY to initY + length of the page the renderer has drawn as a raster. */
    public boolean printBitmap(ReflectPrintRenderer renderer, int initY, int length) {
        Bitmap page = renderer.getBitmap();
        // A missing bitmap or a start row outside the page yields false without writing.
        if (page == null || initY < 0 || initY >= page.getHeight()) {
            return false;
        }
        // The band is clipped to the page: height 500, initY 400 and length 200 give 100 rows.
        int height = Math.min(length, page.getHeight() - initY);
        return socket.write(BitmapRasterEncoder.encodeBitmap(Bitmap.createBitmap(page, 0, initY, page.getWidth(), height)));
    }
}
