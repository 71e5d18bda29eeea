package com.renletro.reader;

import com.renletro.apdu.ApduCommand;

public interface CardReaderApi {
    /**
     * 打开设备 默认
     */
    int open();

    /**
     * 打开指定设备
     */
    int open(String mac);

    /**
     * 关闭设备
     */
    int close();


    int closeId();

    /**
     * 打开身份证
     */
    ApduCommand openId();

    /**
     * 读证
     *
     * @param openId 打开身份证返回
     */
    ApduCommand readInfo(ApduCommand openId);

    /**
     * 同步请求:身份证认证
     *
     * @param openId 打开身份证返回
     */
    ApduCommand authId(ApduCommand openId);

    /**
     * 同步请求:发送数据至阅读器并返回阅读器的回传
     *
     * @param command
     */
    ApduCommand transCmd(ApduCommand command);

    /**
     * 同步请求:发送数据至IC 并返回IC卡回传
     *
     * @param command
     */
    ApduCommand transmitAPDU(ApduCommand command);

    ApduCommand cardPowerOn();

    /**
     * 获取连接状态
     */

    int state();

    /**
     * 设置连接状态的监听
     *
     * @param readerStateListener
     */
    void setStateAdapter(ReaderStateListener readerStateListener);

}
