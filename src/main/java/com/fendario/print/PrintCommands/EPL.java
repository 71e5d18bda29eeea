package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;

import com.fendario.print.Transmission.Pipe;

/**
 * 此类用于上层命令与打印机的通讯
 */

public final class EPL extends Print {

    public EPL(Pipe mPipe) {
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
        int mask = 7;
        int xNum = bmp.getWidth();
        byte result = 0x00;
        for (int j = x; mask >= 0; j++) {
            result += (j < xNum ? isPrintPoint(bmp.getPixel(j, y)) : (byte) 0x01) << mask;
            mask--;
        }
        return result;
    }

    /**
     * 转换纬坐标
     */
    private byte isPrintPoint(int dot) {
        int red = (dot & 0x00ff0000) >> 16;
        int green = (dot & 0x0000ff00) >> 8;
        int blue = dot & 0x000000ff;
        return (byte) ((int) (red * 0.3 + green * 0.59 + blue * 0.11) < Gray ? 0x00 : 0x01);
    }

    private boolean printToBytes(String instruction) {
        return Print_Send(cCException(instruction));
    }

    /**
     * 切刀
     *
     * @return  成功
     */
    @Override
    public boolean DSTear2Cut() {
        return Print_Send(new byte[]{});
    }

    /**
     * 画方框
     * @param startX 开始纵坐标
     * @param startY 开始横坐标
     * @param endX 结束纵坐标
     * @param endY 结束横坐标
     * @param weight 边线宽度
     * @return 成功？
     */
    @Override
    public boolean boxDraw(int startX, int startY, int endX, int endY, int weight) {
        if (startX < 0 || startY < 0 || endX < 0 || endY < 0 || weight < 0) {
            return false;
        }
        return printToBytes("" +
                "" + startX +
                "" + startY +
                "" + endX +
                "" + endY +
                "" + weight +
                "\r\n");
    }

    @Override
    public boolean cut() {
        return Print_Send(new byte[]{});
    }

    /**
     * 禁用置顶模式
     *
     * @return 成功
     */
    @Override
    public boolean disableTopOfBack() {
        return printToBytes("");
    }

    /**
     * 启用置顶模式
     *
     * @return 成功
     */
    @Override
    public boolean enableTopOfBack() {
        return printToBytes("");
    }

    /**
     * 画线
     *
     * @param startX 开始纵坐标
     * @param startY 开始横坐标
     * @param endX 结束纵坐标
     * @param endY 结束横坐标
     * @return 成功？
     */
    @Override
    public boolean lineDrawBlack(int startX, int startY, int endX, int endY) {
        if (startX < 0 || startY < 0 || endX < 0 || endY < 0) {
            return false;
        }
        return printToBytes("" +
                "" + startX +
                "" + startY +
                "" + endX +
                "" + endY +
                "\r\n");
    }

    /**
     * 画斜线
     * @param startX 开始纵坐标
     * @param startY 开始横坐标
     * @param endX 结束纵坐标
     * @param endY 结束横坐标
     * @param weight 线宽度
     * @return 成功
     */
    @Override
    public boolean lineDrawDiagonal(int startX, int startY, int endX, int endY, int weight) {
        if (startX < 0 || startY < 0 || endX < 0 || endY < 0 || weight < 0) {
            return false;
        }
        return printToBytes("" +
                "" + startX +
                "" + startY +
                "" + endX +
                "" + endY +
                "" + weight +
                "\r\n");
    }

    /**
     * 画反白线
     * @param startX 开始纵坐标
     * @param startY 开始横坐标
     * @param endX 结束纵坐标
     * @param endY 结束横坐标
     * @return 成功
     */
    @Override
    public boolean lineDrawExclusiveOR(int startX, int startY, int endX, int endY) {
        if (startX < 0 || startY < 0 || endX < 0 || endY < 0) {
            return false;
        }
        return printToBytes("" +
                "" + startX +
                "" + startY +
                "" + endX +
                "" + endY +
                "\r\n");
    }

    /**
     * 画白线
     * @param startX 开始纵坐标
     * @param startY 开始横坐标
     * @param endX 结束纵坐标
     * @param endY 结束横坐标
     * @return 成功
     */
    @Override
    public boolean lineDrawWhite(int startX, int startY, int endX, int endY) {
        if (startX < 0 || startY < 0 || endX < 0 || endY < 0) {
            return false;
        }
        return printToBytes("" +
                "" + startX +
                "" + startY +
                "" + endX +
                "" + endY +
                "\r\n");
    }

    /**
     * 打印图片
     * @param bmp 图片
     * @param xPos 纵坐标
     * @param yPos 横坐标
     * @return 成功
     */
    @Override
    public boolean printBitmap(Bitmap bmp, int xPos, int yPos) {
        int temp = bmp.getWidth() % 8;
        int byteWidth = bmp.getWidth() / 8;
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
        boolean a = printToBytes("" +
                "" + xPos +
                "" + yPos +
                "" + byteWidth +
                "" + height +
                "");
        return a && Print_Send(bytebuff);
    }

    /**
     * 打印128条形码
     * @param x 纵坐标
     * @param y 横坐标
     * @param type 条形码型号
     * @param narrow 窄条宽度
     * @param height 打印码的高度
     * @param printInterpretationLine 是否在条码下方打印解释行
     * @param data 数据
     * @return 成功？
     */
    @Override
    public boolean printCode128(int x, int y, int type, int narrow, int height, boolean printInterpretationLine, String data) {
        switch (type) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            default:
                type = 0;
                break;
        }
        String printContent = "" +
                "" + x +
                "" + y +
                "" + type +
                "" + narrow +
                "" + height +
                "";
        if (printInterpretationLine) {
            printContent = printContent + "";
        } else {
            printContent = printContent + "";
        }
        printContent = printContent + "" + data + "";
        return printToBytes(printContent);
    }

    /**
     * 打印二维码
     * @param x X坐标
     * @param y Y坐标
     * @param cellWidth 单元格宽
     * @param type 错误更正能力
     * @param data 数据
     * @return 成功？
     */
    @Override
    public boolean printQrCode(int x, int y, int cellWidth, int type, String data) {
        String printContent = "" +
                "" + x +
                "" + y +
                "" + cellWidth;
        switch (type) {
            case 0:
                printContent = printContent + "";
                break;
            case 2:
                printContent = printContent + "";
                break;
            case 3:
                printContent = printContent + "";
                break;
            default:
                printContent = printContent + "";
                break;
        }
        printContent = printContent + "" + data + "";
        return printToBytes(printContent);
    }

    /**
     * 打印文字
     * @param x 纵坐标
     * @param y 横坐标
     * @param type 是否旋转
     * @param font 打印的字体
     * @param vMagnify 水平放大倍数
     * @param hMagnify 垂直放大倍数
     * @param turning 是否镜像翻转
     * @param data 要打印的内容
     * @return 成功？
     */
    @Override
    public boolean printText(int x, int y, int type, int font, int vMagnify, boolean turning, int hMagnify, String data) {
        switch (type) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            default:
                type = 0;
                break;
        }
        String printContent = "" +
                "" + x +
                "" + y +
                "" + type +
                "" + hMagnify +
                "" + font +
                "" + vMagnify +
                "";
        if (turning) {
            printContent = printContent + "";
        } else {
            printContent = printContent + "";
        }
        printContent = printContent + "" + data + "";
        return printToBytes(printContent);
    }

    /**
     * 设置标签结尾
     * @param printLabelNumber 打印的张数
     * @return 成功？
     */
    @Override
    public boolean setLabelEnd(int printLabelNumber) {
        return printToBytes("" + printLabelNumber + "");
    }

    /**
     * 设置标签长度
     * @param labelLength 标签长度
     * @param interval 间隔长
     * @return 成功？
     */
    @Override
    public boolean setLabelLength(int labelLength, int interval) {
        if (!checkRange(labelLength, 0, 65535)) {
            return false;
        }
        if (!checkRange(interval, 0, 240)) {
            return false;
        }
        return printToBytes("" + labelLength + "" + interval + "\r\n");
    }

    /**
     * 设置标签开头
     * @return 成功？
     */
    @Override
    public boolean setLabelStart() {
        return printToBytes("");
    }

    /**
     * 设置标签宽度
     * @param width 宽
     * @return 成功？
     */
    @Override
    public boolean setLabelWidth(int width) {
        if (width < 0) {
            return false;
        }
        return printToBytes("" + width + "\r\n");
    }

    /**
     * 设置打印方向
     * @param direction 方向
     * @return 成功？
     */
    @Override
    public boolean setPrintDirection(boolean direction) {
        if (direction) {
            return printToBytes("");
        } else {
            return printToBytes("");
        }
    }

    /**
     * 设置标签结尾
     * @return 成功？
     */
    public boolean setLabelEnd() {
        return setLabelEnd(1);
    }

    /**
     * 打印128条形码
     * @param x x坐标
     * @param y y坐标
     * @param narrow 窄条宽度
     * @param height 打印码的高度
     * @param printInterpretationLine 是否在条码下方打印解释行
     * @param data 数据
     * @return 成功？
     */
    public boolean printCode128(int x, int y, int narrow, int height, boolean printInterpretationLine, String data) {
        return printCode128(x, y, 0, narrow, height, printInterpretationLine, data);
    }

    /**
     * 打印文字
     * @param x x坐标
     * @param y y坐标
     * @param type 是否旋转
     * @param font 设置字体大小
     * @param vMagnify 设置横向放大倍数
     * @param turning 是否开启翻转
     * @param data 要打印的内容
     * @return 成功？
     */
    public boolean printText(int x, int y, int type, int font, int vMagnify, boolean turning, String data) {
        return printText(x, y, type, font, vMagnify, turning, 8, data);
    }

    /**
     * 打印文字
     * @param x x坐标
     * @param y y坐标
     * @param font 设置字体大小
     * @param vMagnify 设置横向放大倍数
     * @param turning 是否开启翻转
     * @param data 要打印的内容
     * @return 成功？
     */
    public boolean printText(int x, int y, int font, int vMagnify, boolean turning, String data) {
        return printText(x, y, 0, font, vMagnify, turning, 8, data);
    }
}
