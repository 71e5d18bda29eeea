package app.device;

import android.content.Context;

import app.device.sdk.DeviceHandle;
import app.device.sdk.config.DeviceConfig;
import app.device.sdk.events.DeviceCallback;

/**
 * Call init before connect. getHandle stays null until a connect succeeds, and connect is ignored
 * in any other state.
 */
public interface Device {

    /**
     * 初始化
     * @param context           应用上下文
     * @param driverClass       驱动类的名称
     * @param config            设备连接、参数配置
     * @param callback          回调接口
     */
    void init(Context context, String driverClass, DeviceConfig config, DeviceCallback callback);

    /**
     * 连接设备
     */
    void connect() throws Exception;
    /**
     * 获取设备句柄
     * @return  如果未连接成功，返回null。否则返回已连接设备句柄
     */
    DeviceHandle getHandle();
}
