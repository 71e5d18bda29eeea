package app.device;

/**
 * Lifecycle: NOT_INIT, DISCONNCECTED after init, CONNECTING, CONNECTED, DISCONNECTING, then back
 * to DISCONNCECTED.
 */
public enum ConnectionState {
    NOT_INIT,//未初始化
    CONNECTING,//正在连接设备
    CONNECTED,//已连接设备
    DISCONNECTING,//正在断开设备
    DISCONNCECTED,//已断开设备
}
