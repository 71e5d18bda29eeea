package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;

import com.fendario.print.Transmission.Pipe;

public final class CPCL extends Print {

    //构造
    public CPCL(Pipe mPipe) {
        super(mPipe);
    }

    /**
     * 把字节数组转换成String类型的十六进制数
     *
     * @param b 要转换的字节数组
     * @return 转换后的String
     */
    private String byte2HexStr(byte[] b) {
        String stmp = "";
        StringBuilder hex = new StringBuilder();
        for (int n = 0; n < b.length; n++) {
            stmp = Integer.toHexString(b[n] & 255);
            if (stmp.length() == 1) {
                hex.append("0").append(stmp);
            } else {
                hex.append(stmp);
            }
        }
        return (hex.toString().toUpperCase()).trim();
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
        int mask = 7;
        int xNum = bmp.getWidth();
        byte result = 0x00;
        for (int j = x; mask >= 0; j++) {
            result += (j < xNum ? isPrintPoint(bmp.getPixel(j, y)) : (byte) 0x00) << mask;
            mask--;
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
        return (byte) ((int) (red * 0.3 + green * 0.59 + blue * 0.11) < Gray ? 0x01 : 0x00);
    }

    /**
     * 走纸
     *
     * @return 走纸成功
     */
    @Override
    public boolean formFeed() {
        return Print_Send(cCException("FORM" + "\r\n"));
    }

    /**
     * 打印图片
     *
     * @param x   纵坐标
     * @param y   横坐标
     * @param bmp 要打印的bitmap
     * @return 成功
     */
    @Override
    public boolean printBitmap(int x, int y, Bitmap bmp) {
        int temp = bmp.getWidth() % 8;
        int byteWidth = bmp.getWidth() / 8;//每行位数
        if (temp > 0) {
            byteWidth += 1;
        }
        int height = bmp.getHeight();
        byte[] bytebuff = new byte[byteWidth * height];
        int looptimes = 0;
        int i = 0;
        while (i < height) {
            int j = 0;
            while (j < byteWidth) {
                bytebuff[looptimes] = calculateChar(bmp, j * 8, i);
                ++j;
                looptimes++;
            }
            ++i;
        }
        String length = byte2HexStr(bytebuff);
        return Print_Send(cCException(byteWidth + " " + height + " " + x + " " + y + " " + length + "\r\n"));
    }

    /**
     * 打印条形码128
     *
     * @param x      纵坐标
     * @param y      横坐标
     * @param narrow 窄条宽度
     * @param h      打印码的高度
     * @param value  数值
     * @return 打印成功
     */
    @Override
    public boolean printCode128(int x, int y, int narrow, int h, String value) {
        return Print_Send(cCException("BARCODE 128 " + narrow + " 2 " + h + " " + x + " " + y + " " + value + "\r\n"));
    }

    /**
     * 条形码是否显示文字
     *
     * @param showWord  是否显示文字
     * @param textY     文字坐标
     * @param textWidth 文字大小
     * @return 设置成功
     */
    public boolean printCode128Setting(boolean showWord, Integer textY, Integer textWidth) {
        if (showWord) {
            return Print_Send(cCException("BARCODE-TEXT " + textY + " 0 " + textWidth + "\r\n"));
        } else {
            return Print_Send(cCException("BARCODE-TEXT OFF" + "\r\n"));
        }
    }

    /**
     * 打印QR二维码
     *
     * @param x    纵坐标
     * @param y    横坐标
     * @param h    一个码点大小
     * @param type 纠错等级
     * @param str  数据
     * @return 打印成功？
     */
    @Override
    public boolean printQRCode(int x, int y, int h, String type, String str) {
        String printContent = "BARCODE QR " + x + " " + y + "" + h + "\r\n";
        int level;
        switch (type.hashCode()) {
            case 72:
                level = type.equals("") ? 0 : -1;
                break;
            case 81:
                level = type.equals("") ? 1 : -1;
                break;
            case 76:
                level = type.equals("") ? 2 : -1;
                break;
            case 77:
                level = type.equals("") ? 4 : -1;
                break;
            default:
                level = -1;
                break;
        }
        switch (level) {
            case 0:
                printContent = printContent + "";
                break;
            case 1:
                printContent = printContent + "";
                break;
            case 2:
                printContent = printContent + "";
                break;
            default:
                printContent = printContent + "";
                break;
        }

        printContent = printContent + "" + str + "";
        return Print_Send(cCException(printContent));
    }

    /**
     * 字体打印
     *
     * @param x       横坐标
     * @param y       纵坐标
     * @param degree  转角
     * @param font    字号
     * @param Magnify 字体放大倍数
     * @param str     要打印的文字
     * @return 打印成功
     */
    @Override
    public boolean printText(int x, int y, int degree, int font, int Magnify, String str) {
        String printword = "TEXT";
        switch (degree) {
            case 90:
                printword = printword + "90 ";
                break;
            case 180:
                printword = printword + "180 ";
                break;
            case 270:
                printword = printword + "270 ";
                break;
            default:
                printword = printword + " ";
                break;
        }
        printword = printword + font + " " + Magnify + " " + x + " " + y + " " + str + "\r\n";
        return Print_Send(cCException(printword));
    }

    /**
     * 字符缩放
     *
     * @param x 纵坐标
     * @param y 横坐标
     * @return 成功
     */
    @Override
    public boolean scaleCharacters(int x, int y) {
        return Print_Send(cCException("SETMAG " + x + " " + y + "\r\n"));
    }

    /**
     * 定位
     *
     * @param position 定位
     * @return 成功
     */
    @Override
    public boolean setAlignment(String position) {
        switch (position) {
            case "center":
                return Print_Send(cCException("CENTER" + "\r\n"));
            case "right":
                return Print_Send(cCException("RIGHT" + "\r\n"));
            case "left":
            default:
                return Print_Send(cCException("LEFT" + "\r\n"));
        }
    }

    /**
     * 标签结束
     *
     * @return 成功
     */
    @Override
    public boolean setLabelEnd() {
        return Print_Send(cCException("PRINT" + "\r\n"));
    }

    /**
     * 标签开始
     *
     * @param x 纵坐标
     * @param y 横坐标
     * @return 成功
     */
    @Override
    public boolean setLabelStart(int x, int y) {
        return Print_Send(cCException(x + " " + y + "\r\n"));
    }

    /**
     * 标签宽度
     *
     * @param length 长度
     * @return 成功
     */
    @Override
    public boolean setLabelWidth(int length) {
        return Print_Send(cCException("PAGE-WIDTH " + length + "\r\n"));
    }
}
