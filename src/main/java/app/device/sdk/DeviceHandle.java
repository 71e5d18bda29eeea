package app.device.sdk;

/**
 * 设备句柄, 提供了设备连接管理和设备操作句柄的获取（DeviceBase派生类）
 */
public interface DeviceHandle {

    /**
     * 断开设备连接，并释放所有与该设备相关联的资源
     */
    void destroy();

    /**
     * 动态配置SDK参数
     */
    void configure(Object config);

    /**
     * 打开设备
     */
    DeviceBase open(DeviceType type);
}
