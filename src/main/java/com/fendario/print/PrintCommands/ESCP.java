/*
 * Builds printer command bytes and sends them through the inherited Print_Send and sendEqual,
 * using the Pipe given to the constructor. Positioning methods build on each other: setLocation
 * moves vertically with advancePosition and then horizontally with setHP, and setHP splits a large
 * x into an absolute move plus a relative move. printBitmap turns a bitmap into 24-dot bands,
 * encoding each column as three bytes of eight vertical dots through calculateChar and
 * isPrintPoint. Most parameter checks return false before anything is sent; otherwise a method
 * returns the result of its send.
 */
package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;

import com.fendario.print.Transmission.Pipe;

public final class ESCP extends Print {

    public ESCP(Pipe mPipe) {
        super(mPipe);
    }

    /**
     * 把坐标开始的8个点转换成一个点阵
     *
     * @param bmp 要转换的点阵图片
     * @param x   横坐标
     * @param y   纵坐标
     * @return 转换后的字节
     */
    private byte calculateChar(Bitmap bmp, int x, int y) {
        // Packs eight vertically adjacent pixels starting at (x, y) into one byte, with the top
        // pixel in bit 7. Rows below the bitmap give 0; for example, with height 10 and y 8, only
        // rows 8 and 9 are read.
        int yNum = bmp.getHeight();
        byte result = 0x00;
        for (int i = 7; i >= 0; i--, y++) {
            result += ((y >= yNum ? 0x00 : isPrintPoint(bmp.getPixel(x, y))) << i);
        }
        return result;
    }

    /**
     * 判断bitmap的指定位置是否打印
     */
    private byte isPrintPoint(int dot) {
        int red = (dot & 0x00ff0000) >> 16;
        int green = (dot & 0x0000ff00) >> 8;
        int blue = dot & 0x000000ff;
        // Uses weighted luminance 0.3/0.59/0.11 and ignores alpha; a pixel darker than the
        // inherited Gray threshold gives 1 (print). For example, pure red gives 76.5, truncated to
        // 76.
        return (byte) ((int) (red * 0.3 + green * 0.59 + blue * 0.11) < Gray ? 0x01 : 0x00);
    }

    /**
     * 设置纵坐标
     * @param y 要设置的值
     * @return 成功
     */
    @Override
    public boolean advancePosition(int y) {
        byte[] sendBytes = {};//校正
        // When y is over 255, the block is sent y/255 times before the final send, so y = 600
        // gives three sends; the first failure returns false.
        if(y > 255) {
            for (int i = 0; i < y / 255; i ++) {
                if(!sendEqual(sendBytes,sendBytes.length)) {
                    return false;
                }
            }
        }
        return sendEqual(sendBytes,sendBytes.length);
    }

    /**
     * 回车
     *
     * @return 成功
     */
    public boolean carriageReturn() {
        return Print_Send(new byte[]{});
    }

    /**
     * 切刀类型2
     *
     * @return 成功
     */
    public boolean cut() {
        return Print_Send(new byte[]{});
    }

    /**
     * 切刀类型1
     *
     * @return 成功
     */
    public boolean cut2() {
        return Print_Send(new byte[]{});
    }

    /**
     * 走纸
     *
     * @return 走纸成功
     */
    @Override
    public boolean formFeed() {
        return Print_Send(new byte[]{});
    }

    public boolean lineFeed() {
        return Print_Send(new byte[]{});
    }

    /**
     * 打印图片
     *
     * @param bmp   bitmap
     * @param x     纵坐标
     * @param Pitch 行间距
     * @return 打印成功
     */
    @Override
    public boolean printBitmap(Bitmap bmp, final int x, final int Pitch) {
        // The vertical advance by Pitch happens first, and if it fails no image bytes are sent.
        if(!advancePosition(Pitch)) {
            return  false;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Holds one band: width columns times 3 bytes, which is 24 vertical dots per column.
        byte[] bytebuff = new byte[width * 3];
        final byte[] CMD24D = new byte[]{};
        final byte[] CMD24 = new byte[]{};
        int temHightNum = height % 24;//余留纵坐标高度
        // Rounds the height up by the leftover; for example, height 50 gives a leftover of 2, l =
        // 72 and lastLine = 48, so bands start at rows 0, 24 and 48, and the last band reads only
        // rows 48 to 49.
        int l = height + (24 - temHightNum);
        int lastLine = temHightNum == 0 ? l : l - 24;//最后一行的纵坐标
        for (int tempPrint = 0; tempPrint < l; tempPrint += 24) {
            int looptimes = 0;//字节数组字节计数器
            for (int j = 0;j < width; j++) {
                for (int r = 0; r < 3; r++) {
                    bytebuff[looptimes] = calculateChar(bmp, j, (r * 8) + tempPrint);
                    looptimes++;
                }
            }
            // Each band is placed at column x before its header and data are sent; the results of
            // these per-band sends are not checked.
            this.setHP(x);
            Print_Send(CMD24D);
            Print_Send(bytebuff);
            if (tempPrint == lastLine) {
                CMD24[2] = (byte) temHightNum;
            }
            Print_Send(CMD24);
        }
        // Moves the head back to horizontal position 0 after the image; this send alone decides
        // the return value.
        return this.setHP(0);
    }

    /**
     * 打印条形码
     *
     * @param x        横坐标
     * @param y        纵坐标
     * @param width    线宽
     * @param h        打印码的高度
     * @param hasWords 是否有文字在下面
     * @param value    数值
     * @return 成功
     */
    public boolean printCode128(int x, int y, int width, int h, boolean hasWords, String value) {
        // The && short-circuits, so nothing for the barcode is sent if positioning fails.
        return this.setLocation(x, y) && this.printCode128(width, h, hasWords, value);
    }

    /**
     * 以默认模式打印字符串
     *
     * @param value 数值
     * @return 成功
     */
    @Override
    public boolean printText(String value) {
        byte[] buff = cCException(value);
        // The text is encoded by the inherited cCException and sent with its full byte length.
        return sendEqual(buff, buff.length);
    }

    /**
     * 复位打印机
     *
     * @return 成功
     */
    @Override
    public boolean reset() {
        return Print_Send(new byte[]{});
    }

    /**
     * 走纸
     *
     * @param y 纵坐标
     * @return 成功
     */
    @Override
    public boolean reversePosition(int y) {
        // Uses the same chunking as advancePosition: y/255 repeated sends and then one more,
        // stopping at the first failure.
        if(y > 255) {
            for (int i = 0; i < y / 255; i ++) {
                if(!Print_Send(new byte[]{})) {
                    return false;
                }
            }
        }
        return Print_Send(new byte[]{});
    }

    @Override
    public boolean scaleCharacters(int x, int y) {
        // The pair 0, 0 is handled before the range check; any other pair needs both values in
        // 8..96, so (4, 10) returns false without sending.
        if (x == 0 && y == 0) {
            return Print_Send(new byte[]{});
        }
        if (x < 8 || x > 96 || y < 8 || y > 96) {
            return false;
        }
        byte[] temp = new byte[]{0x1C, 0x65, (byte) x, (byte) y};
        return Print_Send(temp);
    }

    /**
     * 设置绝对纵坐标
     *
     * @param y 要设置的值
     * @return 成功
     */
    @Override
    public boolean setAHP(int y) {
        y = y/3;
        return Print_Send(new byte[]{});

    }

    /**
     * 设置字距
     *
     * @param g 位距类型
     * @return 成功
     */
    @Override
    public Boolean setCharDistance(int g) {
        switch (g) {
            case 2:
                return Print_Send(new byte[]{});
            case 3:
                return Print_Send(new byte[]{});
            case 4:
                return Print_Send(new byte[]{});
            default:
                return Print_Send(new byte[]{});
        }
    }

    @Override
    public boolean setCharSpace(int x) {
        // Accepts 0..127 and places the value in the last byte, after a zero byte.
        if(x > 127 || x < 0) {
            return false;
        }
        byte[] temp = new byte[]{0x1C, 0x53, 0x00, (byte)x};
        return Print_Send(temp);
    }

    @Override
    public boolean setCharSpaceDefault() {
        return Print_Send(new byte[]{});
    }

    /**
     * 设置字体加粗
     *
     * @param x 是否加粗
     * @return 成功
     */
    @Override
    public boolean setFontBold(boolean x) {
        if (x) {
            return Print_Send(new byte[]{});
        } else {
            return Print_Send(new byte[]{});
        }
    }

    @Override
    public boolean setFontItalic(boolean x) {
        if (x) {
            return Print_Send(new byte[]{});
        } else {
            return Print_Send(new byte[]{});
        }
    }

    @Override
    public boolean setFontSize(int x,int y) {
        byte[] temp = new byte[4];
        temp[0] = 0x1B;
        temp[1] = 0x65;
        // Both factors must be within 1..4; note that y goes into byte 2 and x into byte 3, the
        // reverse of the parameter order.
        if(x < 1 || y < 1 || x > 4 || y > 4) {
            return false;
        } else {
            temp[2] = (byte)y;
            temp[3] = (byte)x;
            return Print_Send(temp);
        }
    }

    /**
     * 设置绝对横坐标
     *
     * @param x 要设置的值
     * @return 成功
     */
    @Override
    public boolean setHP(int x) {
        // Positions up to 2448 are set absolutely. Beyond that, the head moves absolutely to 2448
        // and then relatively by the remainder, so x = 3000 gives setRHP(552); the relative step
        // is skipped if the absolute step fails.
        if(x <= 2448) {
            return setAHP(x);
        } else {
            return this.setAHP(2448) && this.setRHP(x - 2448);
        }
    }

    public boolean setLeftMargin(int x) {
        // Only the upper bound is checked here.
        if(x > 255) {
            return false;
        } else {
            return Print_Send(new byte[]{});
        }

    }

    @Override
    public boolean setLineSpacing(int n) {
        byte[] cmd32 = new byte[]{};

        return Print_Send(cmd32);
    }

    /**
     * 设置行间距六行一英寸
     *
     * @return 成功
     */
    @Override
    public boolean setLineSpacing6LPI() {
        return Print_Send(new byte[]{});
    }

    /**
     * 设置行间距八行一英寸
     *
     * @return 成功
     */
    @Override
    public boolean setLineSpacing8LPI() {
        return Print_Send(new byte[]{});
    }

    /**
     * 设置打印的坐标
     *
     * @param x 横坐标
     * @param y 纵坐标
     * @return 成功
     */
    public boolean setLocation(int x, int y) {
        // Negative coordinates are rejected. The vertical advance runs before the horizontal move,
        // and either failure skips the later steps.
        if (x < 0 || y < 0) {
            return false;
        }
        if (!this.advancePosition(y)) {
            return false;
        }
        if (!this.setHP(x)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean setPageLen(int x) {
        x = x * 2;
        return Print_Send(new byte[]{});
    }

    @Override
    public boolean setPageLenOnce(int x) {
        x = x * 2;
        return Print_Send(new byte[]{});
    }

    @Override
    public boolean setPrintHorizontal() {
        return Print_Send(new byte[]{});
    }

    @Override
    public boolean setPrintVertical() {
        return Print_Send(new byte[]{});
    }

    /**
     * 设置相对纵坐标
     *
     * @param y 要设置的值
     * @return 成功
     */
    @Override
    public boolean setRHP(int y) {
        return Print_Send(new byte[]{});
    }

    public boolean setRightMargin(int x) {
        if(x > 255) {
            return false;
        } else {
            return Print_Send(new byte[]{});
        }
    }

    /**
     * 设置打印速度
     *
     * @param mode 速度
     * @return 成功
     */
    public boolean setSpeedMode(int mode) {
        // Only modes 0, 1 and 2 are accepted, and the mode is sent as the third byte.
        if (mode != 0 && mode != 1 && mode != 2) {
            return false;
        }
        byte[] cmd = new byte[]{0x1B, 0x78, (byte) mode};
        return Print_Send(cmd);
    }

    /**
     * 打印条形码
     *
     * @param width    线宽
     * @param height   高度
     * @param hasWords 是否有文字在下面
     * @param value    内容
     * @return 成功
     */
    @Override
    public boolean printCode128(int width, int height, boolean hasWords, String value) {
        // Requires width 2..5, height 1..9 and a non-null, non-empty value of at most 232
        // characters (250 minus 18).
        if (width < 2 || width > 5 || height < 1 || height > 9 || value == null || value.equals("") || value.length() > 250 - 18 || value.length() < 1) {
            return false;
        }

        byte[] temp = new byte[8];
        temp[0] = 0x1C;
        temp[1] = 0x50;
        temp[2] = 0x08;
        temp[3] = (byte) width;
        temp[4] = (byte) height;
        if (hasWords) {
            // The flag byte is 0x03 when text is shown below the code and 0x01 otherwise.
            temp[5] = (byte) (0x01 + 0x02);
        } else {
            temp[5] = (byte) 0x01;
        }
        // An all-digit value of even length selects 0x8A, and anything else selects 0x89; for
        // example, "1234" gives 0x8A and "123" gives 0x89.
        int t = value.matches("[0-9]+") && value.length() % 2 == 0 ? 0x8A : 0x89;
        byte[] data = cCException(value);
        // Byte 6 holds the encoded byte count plus one, taken from the encoded bytes rather than
        // the character count; 4 data bytes give 5.
        temp[6] = (byte) (data.length + 1);
        temp[7] = (byte) t;
        boolean flag1 = sendEqual(temp, temp.length);
        // Both sends run before their results are combined, so the data is sent even when the
        // header send fails.
        boolean flag2 = sendEqual(data, data.length);
        boolean iEnd;
        iEnd = flag1 && flag2;
        return iEnd;
    }

}
