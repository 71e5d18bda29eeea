/*
 * Writes each page command as its own CRLF line on a PrinterSocket, so each call sends at once and
 * returns whether the write succeeded. A page is started with pageSetup or createPage, filled with
 * the draw methods, and ended with print. createPage, drawRect and drawBitmap forward to
 * pageSetup, drawBox and drawGraphic. disconnect and close both close the socket.
 */
package com.qualaro.t9.print.utils;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.qualaro.t9.print.bluetooth.PrinterSocket;

/**
 * Zhike printer in its page (IPL) mode over Bluetooth: each drawing call is one command line,
 * print() ends the page.
 */
public class BtPrinter {
    private final PrinterSocket socket = new PrinterSocket();

    public boolean connect(BluetoothDevice device) {
        return socket.connect(device);
    }

    public void disconnect() {
        socket.close();
    }

    public void close() {
        socket.close();
    }

    public boolean pageSetup(int width, int height) {
        return socket.line("PAGE " + width + "," + height);
    }

    public boolean createPage(int width, int height) {
        return pageSetup(width, height);
    }

    public boolean drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean underline, boolean reverse) {
        // underline and reverse are written as 1 or 0. The text goes last, unquoted, after the
        // flags.
        return socket.line("TEXT " + x + "," + y + "," + fontSize + "," + rotate + "," + bold + "," + (underline ? 1 : 0) + "," + (reverse ? 1 : 0) + "," + text);
    }

    public boolean drawLine(int width, int x0, int y0, int x1, int y1, boolean solid) {
        // Callers pass the line width first, but the command writes it after the end points,
        // followed by solid as 1 or 0.
        return socket.line("LINE " + x0 + "," + y0 + "," + x1 + "," + y1 + "," + width + "," + (solid ? 1 : 0));
    }

    public boolean drawBox(int width, int x0, int y0, int x1, int y1) {
        // The corner points come before the width in the command, the reverse of the argument
        // order.
        return socket.line("BOX " + x0 + "," + y0 + "," + x1 + "," + y1 + "," + width);
    }

    public boolean drawRect(int width, int x0, int y0, int x1, int y1) {
        return drawBox(width, x0, y0, x1, y1);
    }

    public boolean drawBarcode(int x, int y, String data, int type, boolean rotate, int lineWidth, int height) {
        // rotate is written as 1 or 0. The data goes last, unquoted.
        return socket.line("BARCODE " + x + "," + y + "," + type + "," + (rotate ? 1 : 0) + "," + lineWidth + "," + height + "," + data);
    }

    public boolean drawQrCode(int x, int y, String data, int rotate, int version, int lineWidth) {
        return socket.line("QRCODE " + x + "," + y + "," + rotate + "," + version + "," + lineWidth + "," + data);
    }

    public boolean drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        // The header line gives the width in bytes, rounded up to whole 8-pixel bytes (60 pixels
        // gives 8), and the height in rows. The raw rows follow with no line end, and they are not
        // sent if the header write fails.
        return socket.line("GRAPHIC " + x + "," + y + "," + ((bitmap.getWidth() + 7) / 8) + "," + bitmap.getHeight())
                && socket.write(PrinterSocket.rows(bitmap));
    }

    public boolean drawBitmap(int x, int y, int width, int height, Bitmap bitmap) {
        return drawGraphic(x, y, width, height, bitmap);
    }

    public boolean print(int rotate, int skip) {
        // Sent last, after the page's draw commands, with the rotate and skip values as given.
        return socket.line("PRINT " + rotate + "," + skip);
    }
}
