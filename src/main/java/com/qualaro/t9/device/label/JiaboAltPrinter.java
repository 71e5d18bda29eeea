/*
 * Drives a TSPL label printer by writing each command as its own line on a PrinterSocket, rather
 * than collecting a whole job first. The *Command methods only build text, which the caller then
 * passes to send(); setupLabel, drawBitmap and printPage write at once. printPage renders the
 * template to a bitmap, then sends the label setup, CLS, the BITMAP block and PRINT in that order,
 * and stops at the first write that fails. connect must succeed first, because writes on an
 * unconnected socket return false.
 */
package com.qualaro.t9.device.label;

import android.graphics.Bitmap;

import com.qualaro.t9.print.bluetooth.PrinterSocket;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.print.utils.ReflectPrintRenderer;

/**
 * TSPL label printer driven command by command: the *Command methods build TSPL lines, send()
 * writes one to the printer.
 */
public class JiaboAltPrinter {
    /**
     * Template dots per millimetre. Sizes are divided by it with integer division, so a 644-dot
     * width gives 80 mm and the remainder is dropped.
     */
    private static final int DOTS_PER_MM = 8;
    private final PrinterSocket socket = new PrinterSocket();

    public boolean connect(String address) {
        return socket.connect(address);
    }

    public void disconnect() {
        socket.close();
    }

    public boolean send(String command) {
        // line() adds CRLF and encodes the text in GBK. It returns false when the socket is not
        // connected or the write fails, and a failed write closes the socket.
        return socket.line(command);
    }

    /**
     * Sends the five setup lines one by one and does not return their results. After a failed
     * write the socket is closed, so the sends that follow return false.
     */
    public void setupLabel(int width, int height, int speed, int density, int direction, int gap, int offset) {
        send("SIZE " + width + " mm," + height + " mm");
        send("GAP " + gap + " mm," + offset + " mm");
        send("SPEED " + speed);
        send("DENSITY " + density);
        send("DIRECTION " + direction);
    }

    public String clearCommand() {
        return "CLS";
    }

    public String printCommand(String sets, String copies) {
        return "PRINT " + sets + "," + copies;
    }

    public String textCommand(String x, String y, String font, String rotation, int magnification, String text) {
        return "TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + magnification + "," + magnification + ",\"" + text + "\"";
    }

    public String boxCommand(String x, String y, String width, String height, String thickness) {
        // x, y, width and height must be integer text, or parseInt throws NumberFormatException.
        // BOX takes two corners, so the far corner is origin plus size: x 10 with width 50 gives
        // 60.
        int left = Integer.parseInt(x);
        int top = Integer.parseInt(y);
        return "BOX " + x + "," + y + "," + (left + Integer.parseInt(width)) + "," + (top + Integer.parseInt(height)) + "," + thickness;
    }

    public String barCommand(String x, String y, String width, String height) {
        return "BAR " + x + "," + y + "," + width + "," + height;
    }

    public String qrCodeCommand(String x, String y, String level, String cellWidth, String mode, String rotation, String content) {
        return "QRCODE " + x + "," + y + "," + level + "," + cellWidth + "," + mode + "," + rotation + ",\"" + content + "\"";
    }

    public String barcodeCommand(String x, String y, String type, String height, String readable, String rotation,
                                 String narrow, String wide, String content) {
        return "BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + readable + "," + rotation + "," + narrow + "," + wide + ",\"" + content + "\"";
    }

    /** BITMAP x,y,widthBytes,height,0 and the rows. */
    public boolean drawBitmap(int x, int y, int width, Bitmap bitmap) {
        // The width in bytes rounds up to whole 8-pixel bytes, so 100 pixels gives 13. The header,
        // the raw rows and an empty CRLF line go as three writes, and && stops at the first one
        // that fails.
        return socket.write(("BITMAP " + x + "," + y + "," + ((bitmap.getWidth() + 7) / 8) + "," + bitmap.getHeight() + ",0,").getBytes())
                && socket.write(PrinterSocket.rows(bitmap)) && socket.line("");
    }

    /** Draws the renderer's template and prints it as one label, copies times. */
    public boolean printPage(ReflectPrintRenderer renderer, int copies) {
        ViewManger manager = renderer.getViewManager();
        // The canvas is reset before drawViews, so the page holds only this draw.
        renderer.resetCanvas();
        renderer.drawViews();
        Bitmap page = renderer.getBitmap();
        if (page == null) {
            return false;
        }
        // Uses speed 4, density 8, direction 0, a 2 mm gap and a 0 mm offset. The label size comes
        // from the template: 320 x 240 dots gives 40 x 30 mm.
        setupLabel(manager.Width / DOTS_PER_MM, manager.Height / DOTS_PER_MM, 4, 8, 0, 2, 0);
        // The copies go into the PRINT count with one set, so the bitmap is sent only once
        // whatever the copy count.
        return send(clearCommand()) && drawBitmap(0, 0, page.getWidth(), page) && send(printCommand("1", "" + copies));
    }
}
