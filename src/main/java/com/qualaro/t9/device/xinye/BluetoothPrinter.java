package com.qualaro.t9.device.xinye;

import android.graphics.Bitmap;

import com.qualaro.t9.print.bluetooth.BitmapRasterEncoder;
import com.qualaro.t9.print.bluetooth.PrinterSocket;
import com.qualaro.t9.print.utils.ReflectPrintRenderer;

/** Xprinter (Xinye) receipt/label printer over Bluetooth: pages are sent as ESC/POS rasters. */
public class BluetoothPrinter {
    private final PrinterSocket socket = new PrinterSocket();

    public boolean connect(String address) {
        return socket.connect(address);
    }

    public void disconnect() {
        socket.close();
    }

    /** Draws the renderer's template and sends it copies times. */
    public boolean printPage(ReflectPrintRenderer renderer, int copies) {
        renderer.resetCanvas();
        renderer.drawViews();
        Bitmap page = renderer.getBitmap();
        if (page == null) {
            return false;
        }
        byte[] raster = BitmapRasterEncoder.encodeBitmap(page);
        for (int i = 0; i < copies; i++) {
            if (!socket.write(raster)) {
                return false;
            }
        }
        return true;
    }
}
