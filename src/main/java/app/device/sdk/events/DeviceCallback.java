package app.device.sdk.events;

/**
 * 设备连接事件监听器
 */
public interface DeviceCallback {
}
