package com.dralero.dev.pinpad;

/**
 * PinPad获取pin块的异步结果接口
 */
public interface PinPadCallback {

    /**
     * 当中断时调用
     */
    void onCancel();

    /**
     * 发生操作异常时调用
     */
    void onFailed(int errorCode,  String errorDescribe);

    /**
     * 每输入一位密码时调用
     */
    void onInputChanged(int len);

    /**
     * 操作成功时调用
     *
     * @param pin 当获取pin结果为空时，pin长度为零，而非NULL
     */
    void onSuccess(byte[] pin);

}
