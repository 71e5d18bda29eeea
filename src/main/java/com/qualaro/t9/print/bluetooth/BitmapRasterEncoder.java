/*
 * Turns an Android bitmap into one ESC/POS raster image command (GS v 0). The command is an
 * eight-byte size header followed by one bit per pixel, with dark pixels set to 1 and every row
 * padded to whole bytes. encodeBitmap sizes the buffer and writes the header, then fillPixels
 * packs the pixels into the bytes after it.
 */
package com.qualaro.t9.print.bluetooth;

import android.graphics.Bitmap;

public class BitmapRasterEncoder {

    public static byte[] encodeBitmap(Bitmap originalBitmap) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // Bytes per row, rounded up: a width of 10 gives 9 / 8 + 1 = 2 bytes.
        int rasterWidth = (width - 1) / 8 + 1;
        byte rasterBytes[] = new byte[rasterWidth * height + 8];
        // Raster header
        rasterBytes[0] = 0x1D;
        rasterBytes[1] = 0x76;
        rasterBytes[2] = 0x30;
        rasterBytes[3] = 0;

        // Width in bytes and height in rows, each stored low byte first.
        rasterBytes[4] = (byte) rasterWidth;
        rasterBytes[5] = (byte) (rasterWidth >> 8);
        rasterBytes[6] = (byte) height;
        rasterBytes[7] = (byte) (height >> 8);

        fillPixels(originalBitmap, rasterBytes);
        return rasterBytes;
    }

    protected static void fillPixels(Bitmap bmp, byte[] rasterBytes) {
        int pixels1bpp[] = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels1bpp, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        int pixel;
        int r, g, b;
        int currentBit = 7;
        // Writing starts just after the header, at the most significant bit.
        int bytepos = 8;
        for (int i = 0; i < pixels1bpp.length; i++) {
            pixel = pixels1bpp[i];
            r = (pixel & 0x00FF0000) >> 16;
            g = (pixel & 0x0000FF00) >> 8;
            b = pixel & 0x000000FF;

            // Each row starts on a new byte: GS v 0 rows are whole bytes wide.
            if (currentBit == -1 || (i > 0 && i % bmp.getWidth() == 0)) {
                bytepos++;
                currentBit = 7;
            }
            // Bits are only ORed in, so the zero bits come from the freshly allocated array.
            rasterBytes[bytepos] |= toBinaryBit(r, g, b) << currentBit;
            currentBit--;
        }
    }

    private static byte toBinaryBit(int r, int g, int b) {
        // Calculate luminance as in the YUV color space
        double luminance = (r * 0.299 + g * 0.587 + b * 0.114);
        // White (255, 255, 255) has luminance 255 and gives 0; grey (128, 128, 128) has 128 and
        // gives 1, a printed dot.
        return (byte) (luminance < 150 ? 1 : 0);
    }

}
