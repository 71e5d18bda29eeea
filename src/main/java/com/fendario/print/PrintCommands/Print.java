/*
 * Base class for the command classes: it holds the Pipe every command goes out on, the charset
 * used to turn strings into bytes (GBK by default) and the Gray brightness threshold (175 by
 * default) that subclasses compare pixels against.
 */
package com.fendario.print.PrintCommands;

import com.fendario.print.Transmission.Pipe;

import java.io.UnsupportedEncodingException;

/**
 * Parent class
 */
class Print {

    /**
     * The subclasses compare a 0..255 weighted brightness strictly below this value to classify a
     * pixel as dark.
     */
    int Gray = 175;
    private String Encoding = "GBK";
    private Pipe pipe = null;

    Print(Pipe pipe) {
        this.pipe = pipe;
    }

    boolean Print_Send(byte[] data) {
        return pipe.send(data, 0, data.length);
    }

    // 字符串数据整理
    byte[] cCException(String data) {
        // Stays empty when the charset name is not supported, so callers then send zero bytes
        // instead of failing.
        byte[] temp = new byte[]{};
        try {
            temp = (data.getBytes(Encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public String getEncoding() {
        return Encoding;
    }

    public int getGray() {
        return Gray;
    }

    // 发送指定长度数据到打印机
    boolean sendEqual(byte[] data, int len) {
        return pipe.send(data, 0, len);
    }

    public void setEncoding(String encoding) {
        Encoding = encoding;
    }

    public void setGray(int gray) {
        Gray = gray;
    }

    // 检查输入的设置值是否在有效范围内
    // 参数 number 输入的设置值，min, max 设置值的有效范围，返回值：true 合法范围内
    boolean checkRange(int number, int min, int max) {
        // Both bounds are inclusive, so checkRange(1, 0, 1) is true.
        return number >= min && number <= max;
    }
}
