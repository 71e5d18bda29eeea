/*
 * Logging sink for plain entries and for entries with an exception.
 */
package app.device.sdk.log;

public interface Logger {
    void log(String entry);
    void logError(String entry, Throwable ex);
}
