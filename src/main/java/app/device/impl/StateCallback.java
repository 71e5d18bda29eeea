/*
 * Device event listener handed to the driver on connect; it holds no state.
 */
package app.device.impl;

import app.device.sdk.events.DeviceCallback;

/**
 * 设备状态监听事件
 */
class StateCallback implements DeviceCallback {

    StateCallback(DeviceImpl impl) {

    }
}
