/*
 * Builds the concrete logger for a tag when the provider changes.
 */
package app.device.sdk.log;

public interface LoggerProvider {
    Logger createLogger(String logTag);
}
