/*
 * Drives an OKI-style dot-matrix printer through a Pipe, turning each call into a byte array sent
 * by the inherited Print_Send and returning that send's result. Of the command methods,
 * paperAdvanceLine and setPaperLength build escape sequences and clearBuffer sends 24 zero bytes;
 * the others send an empty array, so their result is whatever the pipe reports for a zero-length
 * send. printBitmap prints an image in bands 24 rows high, where calculateChar packs eight
 * vertically stacked pixels into one byte and isPrintPoint uses the inherited Gray threshold to
 * decide which pixels are dark.
 */
package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;

import com.fendario.print.Transmission.Pipe;

/**
 * OKI COMMAND
 */
public final class OKI extends Print {
    public OKI(Pipe pipe) {
        super(pipe);
    }

    // 根据 BitMap 更新输出数据中指定坐标的输出位
    // 参数 bitMap 图形位图数据，x,y 坐标位置
    // 返回值 将要输出的字节数据
    private byte calculateChar(Bitmap bitMap, final int x, final int y) {
        byte font = 0;
        int height = bitMap.getHeight();
        // Bit 7 takes pixel row y and bit 0 takes row y+7, so the top dot lands in the high bit;
        // rows at or past the bitmap height contribute 0, which leaves the padding rows of the
        // last band blank.
        for (int i = 7, y1 = y; i >= 0; i--, y1++) {
            font |= (y1 >= height ? (byte) 0 : isPrintPoint(bitMap.getPixel(x, y1))) << i;
        }
        return font;
    }

    // 判断是否要打印位图位
    // 参数 像素点
    // 返回值：1 打印
    private byte isPrintPoint(int argb) {
        int red = (argb & 0xff0000) >> 16;
        int green = (argb & 0xff00) >> 8;
        int blue = argb & 0xff;
        // Weighted brightness with the alpha byte ignored; for opaque pure red, 255*0.3 gives 76,
        // which is below the default Gray of 175, so the pixel is printed (1), while white gives
        // 255 and is not.
        int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
        return (byte) (gray < Gray ? 1 : 0);
    }

    /**
     * Sends an empty array, as do the other commands below that build no bytes.
     */
    public boolean backSpace() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean carriageReturn() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean clearBuffer() {
        // Twenty-four bytes, all zero, since a new Java array starts zeroed.
        byte[] data = new byte[24];
        return Print_Send(data);
    }

    public boolean formFeed() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean initPrinter() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean lineFeed() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean offLine() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean onLine() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean paperAdvanceInch(double inch) {
        byte[] data = new byte[]{};
        // The inch value is truncated, so 2.7 gives two sends in the loop plus the final one;
        // values below 1 give only the final send, and the first failed send returns false.
        int dot = (int) inch;
        for (int i = 0; i < dot; i++) {
            if (!Print_Send(data)) {
                return false;
            }
        }
        return Print_Send(data);
    }

    public boolean paperAdvanceLine(int line) {
        // ESC (27), 0x0b, then the tens and units of line as raw bytes: 25 gives {27, 11, 2, 5},
        // and 123 gives a tens byte of 12.
        byte[] data = new byte[]{27, 0x0b, (byte) (line / 10), (byte) (line % 10)};
        return Print_Send(data);
    }

    public boolean printBitmap(Bitmap bitmap, double r, double feed) {
        if (!paperAdvanceInch(feed)) {
            return false;
        }
        // Advances paper first and gives up before any image data if that fails.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] data = new byte[width * 3];
        byte[] head = new byte[0];
        byte[] end = new byte[0];
        // Pads height up to the next multiple of 24 and always adds at least one row: 50 becomes
        // 72, and 48 also becomes 72, giving three bands.
        int temp = height % 24;
        temp = 24 - temp;
        height += temp;
        lineFeed();
        for (int y = 0; y < height; y += 24) {
            int index = 0;
            // Each column p yields three bytes covering rows y..y+7, y+8..y+15 and y+16..y+23, so
            // one band fills exactly width*3 bytes.
            for (int p = 0; p < width; p++) {
                temp = y;
                for (int i = 0; i < 3; i++) {
                    data[index] = calculateChar(bitmap, p, temp);
                    temp += 8;
                    index++;
                }
            }
            // The head, data and end sends are not checked; only a failed carriageReturn stops the
            // loop and returns false.
            setRHP(r);
            Print_Send(head);
            Print_Send(data);
            Print_Send(end);
            if (!carriageReturn()) {
                return false;
            }
        }
        return true;
    }

    public boolean printText(String text) {
        // Encodes with the inherited encoding; an unsupported charset yields an empty array, so
        // zero bytes are sent.
        byte[] data = cCException(text);
        return sendEqual(data, data.length);
    }

    public boolean setCompressWidth(boolean enable) {
        byte[] data = new byte[]{};
        // The enabled and disabled branches each leave data as an empty array.
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setDoubleHigh(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setDoubleWidth(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setDoubleWidthKanji(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setFontBold(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setHighDensityPrint() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean setHighSpeedPrint() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean setLineSpacing6LPI() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean setLineSpacing8LPI() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean setLineSpacingLPI(int lpi) {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean setLowNoisePrint() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean setPaperLength(int lines) {
        // Same layout as paperAdvanceLine but with 0x46: 66 lines gives {27, 70, 6, 6}.
        byte[] data = new byte[]{27, 0x46, (byte) (lines / 10), (byte) (lines % 10)};
        return Print_Send(data);
    }

    public boolean setPaperOutBehind() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean setPaperOutFront() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    /**
     * Called by printBitmap once per band; sends an empty array.
     */
    public boolean setRHP(double r) {
        int mov = (int) (180 * r);
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean setRepetitionPrint(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setSUB(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setSUP(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setSUP_SUB(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setTofLocation() {
        byte[] data = new byte[]{};
        return Print_Send(data);
    }

    public boolean setTripleHeight(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setTripleWidth(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

    public boolean setUnderLine(boolean enable) {
        byte[] data = new byte[]{};
        if (enable) {
            data = new byte[]{};
        }
        return Print_Send(data);
    }

}
