package com.qualaro.t9.device.label;

import android.graphics.Bitmap;

import com.qualaro.t9.device.label.command.CodePage;
import com.qualaro.t9.device.label.command.FontMagnification;
import com.qualaro.t9.device.label.command.QrErrorLevel;
import com.qualaro.t9.device.label.command.RotationAngle;
import com.qualaro.t9.print.bluetooth.BitmapRasterEncoder;
import com.qualaro.t9.print.bluetooth.PrinterSocket;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.print.utils.ReflectPrintRenderer;

/**
 * Gainscha (Jiabo) label printer over Bluetooth. Label commands (TSPL) are collected and sent with
 * print(); printImage sends a rendered page as an ESC/POS raster, printLabel as a TSPL bitmap.
 */
public class JiaboPrinter {
    private static final int DOTS_PER_MM = 8;
    private final PrinterSocket socket = new PrinterSocket();
    private final StringBuilder commands = new StringBuilder();

    public boolean connect(String address) {
        return socket.connect(address);
    }

    public void disconnect() {
        socket.close();
    }

    /** SIZE, GAP, SPEED, DENSITY, DIRECTION and REFERENCE for a label of width x height mm. */
    public void setupLabel(int width, int height, int speed, int density, int direction, int gap, int offset) {
        addCommand("SIZE " + width + " mm," + height + " mm\r\n");
        addCommand("GAP " + gap + " mm," + offset + " mm\r\n");
        addCommand("SPEED " + speed + "\r\n");
        addCommand("DENSITY " + density + "\r\n");
        addCommand("DIRECTION " + direction + "\r\n");
        addCommand("REFERENCE 0,0\r\n");
    }

    public void clearBuffer() {
        addCommand("CLS\r\n");
    }

    public void addCommand(String command) {
        commands.append(command);
    }

    public void drawText(int x, int y, CodePage font, RotationAngle rotation, FontMagnification xMul, FontMagnification yMul, String text) {
        addCommand(String.format("TEXT %d,%d,\"%s\",%d,%d,%d,\"%s\"\r\n", x, y, font.getValue(), rotation.getValue(),
                xMul.getValue(), yMul.getValue(), text));
    }

    public void drawBox(int x, int y, int width, int height, int thickness) {
        addCommand(String.format("BOX %d,%d,%d,%d,%d\r\n", x, y, x + width, y + height, Math.max(thickness, 1)));
    }

    public void drawBar(int x, int y, int width, int height) {
        addCommand(String.format("BAR %d,%d,%d,%d\r\n", x, y, width, height));
    }

    public void drawQrCode(int x, int y, QrErrorLevel level, int cellWidth, RotationAngle rotation, String content) {
        addCommand(String.format("QRCODE %d,%d,%s,%d,A,%d,\"%s\"\r\n", x, y, level.getValue(), cellWidth, rotation.getValue(), content));
    }

    /** BITMAP x,y,widthBytes,height,0 followed by the rows. */
    public void drawBitmap(int x, int y, int width, Bitmap bitmap) {
        byte[] rows = PrinterSocket.rows(bitmap);
        addCommand(String.format("BITMAP %d,%d,%d,%d,0,", x, y, (bitmap.getWidth() + 7) / 8, bitmap.getHeight()));
        addCommand(new String(rows, java.nio.charset.StandardCharsets.ISO_8859_1));
        addCommand("\r\n");
    }

    /** Sends the collected commands and PRINT sets,copies. */
    public boolean print(int sets, int copies) {
        addCommand("PRINT " + sets + "," + copies + "\r\n");
        String text = commands.toString();
        commands.setLength(0);
        return socket.write(encode(text));
    }

    /** Sends the page the renderer has drawn as an ESC/POS raster, copies times; answers the bytes sent. */
    public int printImage(ReflectPrintRenderer renderer, int copies) {
        Bitmap page = renderer.getBitmap();
        if (page == null) {
            return 0;
        }
        byte[] raster = BitmapRasterEncoder.encodeBitmap(page);
        int sent = 0;
        for (int i = 0; i < copies; i++) {
            if (socket.write(raster)) {
                sent += raster.length;
            }
        }
        return sent;
    }

    /** Draws the renderer's template and prints it as a TSPL label, copies times. */
    public boolean printLabel(ReflectPrintRenderer renderer, int copies) {
        ViewManger manager = renderer.getViewManager();
        renderer.resetCanvas();
        renderer.drawViews();
        Bitmap page = renderer.getBitmap();
        if (page == null) {
            return false;
        }
        commands.setLength(0);
        setupLabel(manager.Width / DOTS_PER_MM, manager.Height / DOTS_PER_MM, 4, 8, 0, 2, 0);
        clearBuffer();
        drawBitmap(0, 0, page.getWidth(), page);
        return print(1, copies);
    }

    /** Command text as bytes: characters below 256 (bitmap rows) as they are, the rest in GBK. */
    private static byte[] encode(String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.nio.charset.Charset gbk = java.nio.charset.Charset.forName("GBK");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 256) {
                out.write(c);
            } else {
                byte[] b = String.valueOf(c).getBytes(gbk);
                out.write(b, 0, b.length);
            }
        }
        return out.toByteArray();
    }
}
