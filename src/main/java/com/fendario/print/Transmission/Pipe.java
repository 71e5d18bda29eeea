package com.fendario.print.Transmission;

/**
 * <p>连接组件抽象类</p>
 * <p>继承类可实现不同的连接方式已完成打印数据的传输</p>
 *
 */
public abstract class Pipe {
    /**
     * Package-private so subclasses can record the value in setTimeOut. It starts at 0, which
     * Android USB transfers and Socket.setSoTimeout treat as no timeout.
     */
    int timeOut = 0;

    /**
     * <p>关闭连接组件</p>
     *
     */
    public abstract void close();

    /**
     * <p>获取当前的超时时间</p>
     * <p>连接组件建立初始超时时间为0</p>
     *
     * @return 超时时间
     */
    public int getTimeOut() {
        // NfcPipe overrides this and reports its own field, not this one.
        return timeOut;
    }

    /**
     * <p>返回组件连接状态</p>
     *
     * @return true表示已经连接
     */
    public abstract boolean isConnected();

    /**
     * <p>数据读取接口</p>
     *
     * @param buffer      用来存放读取数据的缓冲区
     * @param byteOffset  数据在缓冲区中存放的偏移量
     * @param byteCount   数据读取的最大值
     *
     * @return 读取数据的长度 读取失败返回-1
     */
    public abstract int read(byte[] buffer, int byteOffset, int byteCount);

    /**
     * <p>向从机发送数据</p>
     *
     * @param buffer      数据缓冲区
     * @param byteOffset  数据在缓冲区中的偏移量
     * @param byteCount   数据的长度
     *
     * @return 成功返回true
     *         传送出现错误返回false
     *
     */
    public abstract boolean send(byte[] buffer, int byteOffset, int byteCount);

    /**
     * <p>重新设置超时时间</p>
     *
     * @param timeOut 超时时间
     *
     * @return 操作是否成功
     */
    public abstract boolean setTimeOut(final int timeOut);
}
