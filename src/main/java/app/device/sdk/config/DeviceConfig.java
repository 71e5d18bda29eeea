/*
 * Connection settings passed to drivers; it declares no methods.
 */
package app.device.sdk.config;

public interface DeviceConfig {
}
