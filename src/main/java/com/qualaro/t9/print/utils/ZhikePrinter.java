package com.qualaro.t9.print.utils;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.qualaro.t9.print.bluetooth.BitmapRasterEncoder;
import com.qualaro.t9.print.bluetooth.PrinterSocket;

/** Zhike printer printing whole pages as ESC/POS rasters; label paper is fed to the next mark. */
public class ZhikePrinter {
    /** HDT334 models: set by the caller from the model name. */
    public boolean hdt334Mode;
    private final PrinterSocket socket = new PrinterSocket();

    public boolean connect(BluetoothDevice device) {
        return socket.connect(device);
    }

    public void disconnect() {
        socket.close();
    }

    /** Sends the page as a raster; the two numbers the callers pass (page size or page counters) are not needed for it. */
    public boolean printBitmap(Bitmap bitmap, int first, int second) {
        return bitmap != null && socket.write(BitmapRasterEncoder.encodeBitmap(bitmap));
    }

    /** GS FF: feeds to the next label mark. */
    public boolean feedLabel(int markSize) {
        return socket.write(new byte[]{0x1D, 0x0C});
    }
}
