/*
 * Device configuration that adds no settings of its own.
 */
package app.device.config;

import app.device.sdk.config.DeviceConfig;

public class DefaultDeviceConfig implements DeviceConfig {
}
