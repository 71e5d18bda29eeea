/*
 * Builds TSPL label-printer commands as text lines ending in CRLF, encodes them and writes them
 * through the pipe. Each method returns the pipe's send result, or false when an argument check
 * fails before anything is sent. printBitmap is the one command carrying binary data:
 * calculateChar packs eight horizontal pixels per byte, and isPrintPoint marks dark pixels 0 and
 * light ones 1. The overloads at the end fill in default arguments and delegate to the full forms.
 */
package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;

import com.fendario.print.Transmission.Pipe;

/**
 * TSPL COMMAND
 */
public final class TSPL extends Print {
    public TSPL(Pipe pipe) {
        super(pipe);
    }

    // 根据 bitMap 更新输出数据中指定坐标的输出位
    // 参数 bitMap 图形位图数据，x,y 坐标位置
    // 返回值 将要输出的字节数据
    private byte calculateChar(Bitmap bitMap, int x, final int y) {
        byte font = 0;
        int width = bitMap.getWidth();
        // Pixel x goes to bit 7 and x+7 to bit 0; columns past the width are set to 1, the same
        // value a light pixel gets.
        for (int i = 7; i >= 0; i--, x++) {
            byte data = 1;
            if (x < width) {
                data = isPrintPoint(bitMap.getPixel(x, y));
            }
            font |= data << i;
        }
        return font;
    }

    private byte isPrintPoint(int argb) {
        int red = (argb & 0xff0000) >> 16;
        int green = (argb & 0xff00) >> 8;
        int blue = argb & 0xff;
        int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
        // Opposite of the OKI class: here a dark pixel (gray below Gray) gives 0 and a light one
        // gives 1.
        return (byte) (gray < Gray ? 0 : 1);
    }

    public boolean autoDetect() {
        byte[] data = cCException("AUTODETECT\r\n");
        return Print_Send(data);
    }

    public boolean backFeed(int dots) {
        byte[] data = cCException("BACKFEED " + dots + "\r\n");
        return Print_Send(data);
    }

    public boolean feed(int dots) {
        byte[] data = cCException("FEED " + dots + "\r\n");
        return Print_Send(data);
    }

    public boolean formFeed() {
        byte[] data = cCException("FORMFEED\r\n");
        return Print_Send(data);
    }

    public boolean printBar(int x, int y, int barWidth, int barHeight) {
        byte[] data = cCException("BAR " + x + "," + y + "," + barWidth + "," + barHeight + "\r\n");
        return Print_Send(data);
    }

    public boolean printBitmap(int x, int y, int mode, Bitmap bitmap) {
        boolean i = false;
        // n is the row width in bytes, rounded up: a width of 20 gives n = 3, and the last byte of
        // each row holds columns 16..23, with 20..23 filled as 1.
        int remainder = (bitmap.getWidth() % 8);
        int n = bitmap.getWidth() / 8;
        if (remainder > 0)
            n = n + 1;
        int m = bitmap.getHeight();

        byte[] font = new byte[n * m];
        int index = 0;

        // Rows go top to bottom, each as n consecutive bytes, so font holds exactly n*m bytes.
        for (int j = 0; j < m; j++) {
            for (int h = 0; h < n; h++) {//每次处理8个点
                font[index] = calculateChar(bitmap, h * 8, j);
                index++;
            }
        }

        // The header ends with a comma and the raw bitmap bytes follow it directly, before the
        // closing CRLF.
        byte[] data1 = cCException("BITMAP " + x + ","
                + y + "," + n + ","
                + m + "," + mode + ",");

        byte[] data2 = cCException("\r\n");

        // The && stops at the first failed send, so the bitmap bytes and CRLF are not sent after a
        // failed header.
        if (Print_Send(data1) && Print_Send(font) && Print_Send(data2)) {
            i = true;
        }
        return i;
    }

    public boolean printBox(int x, int y, int endX, int endY, int borderThickness) {
        byte[] data = cCException("BOX " + x + "," + y + "," + endX + "," + endY + "," + borderThickness + "\r\n");
        return Print_Send(data);
    }

    public boolean printCode128(int x, int y, String codeType, int height, boolean readable, int rotation, int narrow, int wide, String content) {
        // Type and content are quoted and readable becomes 1 or 0: (10, 20, "128", 50, true, 0, 2,
        // 2, "AB") gives BARCODE 10,20,"128",50,1,0,2,2,"AB".
        byte[] data = cCException("BARCODE " + x + "," + y + ",\"" + codeType + "\"," + height + "," + (readable ? "1" : "0") +
                "," + rotation + "," + narrow + "," + wide + ",\"" + content + "\"\r\n");
        return Print_Send(data);
    }

    public boolean printQRCode(int x, int y, String eccLevel, int cellWidth, String mode, int rotation, String content) {
        byte[] data = cCException("QRCODE " + x + "," + y + "," + eccLevel + "," + cellWidth + "," + mode + "," + rotation + ",\"" + content + "\"\r\n");
        return Print_Send(data);
    }

    public boolean printText(int x, int y, String font, int rotation, int xMul, int yMul, String content) {
        byte[] data = cCException("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xMul + "," + yMul + ",\"" + content + "\"\r\n");
        return Print_Send(data);
    }

    public boolean setCut() {
        // Encodes an empty string, so a zero-length array is sent.
        byte[] data = cCException("");
        return Print_Send(data);
    }

    public boolean setDirection(int direction) {
        if (!checkRange(direction, 0, 1)) {
            return false;
        }
        // Uses getBytes() with the platform default charset rather than the configured encoding.
        byte[] data = ("DIRECTION " + direction + "\r\n").getBytes();
        return Print_Send(data);
    }

    public boolean setGAP(int gapH, int gapV) {
        if ((gapH < 0) || (gapV < 0)) {
            return false;
        }
        // Units are appended as dots: (16, 0) gives GAP 16dot,0dot.
        byte[] data = ("GAP " + gapH + "dot," + gapV + "dot\r\n").getBytes();
        return Print_Send(data);
    }

    public boolean setLabelEnd(int sets, int copies) {
        if ((sets < 0) || (copies < 0)) {
            return false;
        }
        // sets and copies are written in that order, each already checked to be non-negative.
        byte[] data = cCException("PRINT " + sets + "," + copies + "\r\n");
        return Print_Send(data);
    }

    public boolean setLabelStart() {
        byte[] data = cCException("");
        return Print_Send(data);
    }

    public boolean setSize(int horizontal, int vertical) {
        if ((horizontal < 0) || (vertical < 0)) {
            return false;
        }
        byte[] data = cCException("SIZE " + horizontal + "dot," + vertical + "dot\r\n");
        return Print_Send(data);
    }

    public boolean printBitmap(int x, int y, Bitmap bitmap) {
        return printBitmap(x, y, 1, bitmap);
    }

    public boolean printCode128(int x, int y, int height, boolean readable, int rotation, int xMul, int yMul, String content) {
        // xMul and yMul are passed on as the narrow and wide values.
        return printCode128(x, y, "128", height, readable, rotation, xMul, yMul, content);
    }

    public boolean printCode128(int x, int y, int height, boolean readable, int xMul, int yMul, String content) {
        return printCode128(x, y, "128", height, readable, 0, xMul, yMul, content);
    }

    public boolean printQRCode(int x, int y, String eccLevel, int cellWidth, String content) {
        // The mode is empty and rotation is 0, so (10, 10, "L", 4, "abc") gives QRCODE
        // 10,10,L,4,,0,"abc".
        return printQRCode(x, y, eccLevel, cellWidth, "", 0, content);
    }

    public boolean printText(int x, int y, int rotation, int xMul, int yMul, String content) {
        // The font is empty, so the command carries an empty quoted font name.
        return printText(x, y, "", rotation, xMul, yMul, content);
    }

    public boolean setLabelEnd() {
        // Defaults to one set of one copy.
        return setLabelEnd(1);
    }

    public boolean setLabelEnd(int sets) {
        if (sets < 0) {
            return false;
        }
        return setLabelEnd(sets, 1);
    }
}
