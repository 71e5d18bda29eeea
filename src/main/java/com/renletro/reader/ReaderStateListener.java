/*
 * Single callback through which connection and decoding state codes are reported.
 */
package com.renletro.reader;

public interface ReaderStateListener {
    /**
     * 当状态(读卡器的连接状态,身份证阅读器的解码状态,身份证阅读器的与业务平台的连接状态)改变时回调
     *
     * @param state
     */
    void stateChanged(int state);
}
