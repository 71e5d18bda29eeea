/*
 * Hands callers the single shared Device without exposing its implementation class.
 */
package app.device;

import app.device.impl.DeviceImpl;

public class DeviceFacade {


    public static final Device getDevice() {
        return DeviceImpl.getInstance();
    }
}
