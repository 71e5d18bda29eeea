package app.device.sdk;

import android.content.Context;

import app.device.sdk.config.DeviceConfig;
import app.device.sdk.events.DeviceCallback;

/**
 * SDK驱动
 */
public interface DeviceDriver {

    /**
     * 链接成功后返回设备handle
     * @param config  DeviceConfig . 连接时参数设定指定
     * @param callback  设备事件监听器
     */
    DeviceHandle createHandle(Context ctx, DeviceConfig config, DeviceCallback callback) throws Exception;
}
