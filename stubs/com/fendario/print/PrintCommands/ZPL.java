/* Stand-in for part of the fendario printer library (a vendor library no registry serves; the tree holds its other classes): only the members the app calls. */
package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.fendario.print.Transmission.Pipe;

import java.nio.charset.Charset;

/** Writes ZPL II label commands to the pipe it was given. */
public class ZPL {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Pipe pipe;
    private int direction;

    public ZPL(Pipe pipe) {
        this.pipe = pipe;
    }

    private boolean send(String command) {
        byte[] data = command.getBytes(UTF8);
        return pipe.send(data, 0, data.length);
    }

    public boolean setLabelStart() {
        return send("^XA^CI28\n");
    }

    public boolean setLabelEnd() {
        return send("^XZ\n");
    }

    public boolean setLabelLength(int length) {
        return send("^LL" + length + "\n");
    }

    /** 0 normal, 1 90°, 2 180°, 3 270°: the orientation of the fields that follow. */
    public boolean setDirection(int direction) {
        this.direction = direction;
        return true;
    }

    private String orientation() {
        return "NRIB".substring(direction & 3, (direction & 3) + 1);
    }

    public boolean setBarcodeDefaults(int moduleWidth, double ratio) {
        return send("^BY" + moduleWidth + "," + ratio + "\n");
    }

    public boolean printTextTTF(int x, int y, int width, int height, String text) {
        return send("^FO" + x + "," + y + "^A0" + orientation() + "," + height + "," + width + "^FD" + text + "^FS\n");
    }

    public boolean printHLine(int x, int y, int length, int thickness) {
        return send("^FO" + x + "," + y + "^GB" + length + "," + thickness + "," + thickness + "^FS\n");
    }

    public boolean printVLine(int x, int y, int length, int thickness) {
        return send("^FO" + x + "," + y + "^GB" + thickness + "," + length + "," + thickness + "^FS\n");
    }

    public boolean printCode128(int x, int y, int height, int moduleWidth, int ratio, boolean line, boolean lineAbove, String data) {
        return send("^FO" + x + "," + y + "^BC" + orientation() + "," + height + "," + (line ? "Y" : "N") + "," + (lineAbove ? "Y" : "N")
                + "^FD" + data + "^FS\n");
    }

    public boolean printQRCode(int x, int y, int magnification, char errorLevel, String data) {
        return send("^FO" + x + "," + y + "^BQ" + orientation() + ",2," + magnification + "^FD" + errorLevel + "A," + data + "^FS\n");
    }

    /** ^GFA with the bitmap's 1-bit rows in hex. */
    public boolean printBitmap(int x, int y, Bitmap bitmap) {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        StringBuilder hex = new StringBuilder();
        for (int row = 0; row < bitmap.getHeight(); row++) {
            for (int b = 0; b < widthBytes; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int px = b * 8 + bit;
                    if (px < bitmap.getWidth()) {
                        int c = bitmap.getPixel(px, row);
                        int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                        if (Color.alpha(c) > 127 && lum < 150) {
                            value |= 0x80 >> bit;
                        }
                    }
                }
                hex.append(String.format("%02X", value));
            }
        }
        int total = widthBytes * bitmap.getHeight();
        return send("^FO" + x + "," + y + "^GFA," + total + "," + total + "," + widthBytes + "," + hex + "^FS\n");
    }
}
