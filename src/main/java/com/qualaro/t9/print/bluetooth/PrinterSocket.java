/*
 * Holds one Bluetooth serial socket and its output stream for the printer drivers that wrap it.
 * connect closes any earlier link first, and a failed write closes the link, so isConnected turns
 * false and later writes return false until the next connect. line sends text with CRLF in GBK,
 * and rows gives an image's bitmap bytes for commands that write their own header.
 */
package com.qualaro.t9.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * The serial (SPP) link the app's own printer drivers write their commands on: text lines in GBK,
 * images as ESC/POS-style 1-bit rows (BitmapRasterEncoder's pixel rule).
 */
public class PrinterSocket {
    private static final Charset GBK = Charset.forName("GBK");
    private BluetoothSocket socket;
    private OutputStream out;

    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothUtils2.getAdapter();
        // A null or malformed address returns false before the adapter is asked for a device.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        return connect(adapter.getRemoteDevice(address));
    }

    public boolean connect(BluetoothDevice device) {
        // Closing first drops any earlier link, so a reconnect leaves only the new socket held.
        close();
        if (device == null) {
            return false;
        }
        try {
            socket = BluetoothUtils2.connectSocket(device);
            out = socket.getOutputStream();
            return true;
        } catch (IOException | SecurityException e) {
            close();
            return false;
        }
    }

    public boolean isConnected() {
        // out is set only after a successful connect and is cleared by close, so it stands for the
        // link state.
        return out != null;
    }

    public boolean write(byte[] data) {
        if (out == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    public boolean line(String command) {
        return write((command + "\r\n").getBytes(GBK));
    }

    /** The bitmap's 1-bit rows without the raster header: the GS v 0 block less its 8 header bytes. */
    public static byte[] rows(Bitmap bitmap) {
        byte[] raster = BitmapRasterEncoder.encodeBitmap(bitmap);
        // Drops the first 8 bytes, the GS v 0 header that BitmapRasterEncoder puts ahead of the
        // pixel data.
        byte[] rows = new byte[raster.length - 8];
        System.arraycopy(raster, 8, rows, 0, rows.length);
        return rows;
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        // The fields are cleared even when close throws, so the object can connect again.
        socket = null;
        out = null;
    }
}
