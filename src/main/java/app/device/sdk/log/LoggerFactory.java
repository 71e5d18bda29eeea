/*
 * Hands out loggers that look up the shared provider on each call, so a provider set later still
 * takes effect.
 */
package app.device.sdk.log;

public class LoggerFactory {

    static Object lock = new Object();
    static LoggerProvider provider;
    public static final Logger forClass(Class clz) {
        return forName(clz.getName());
    }

    public static final Logger forName(String name) {
        return new DelegatingLogger(name);
    }
}
