/*
 * Logger that forwards to one built by the factory's current provider. It rebuilds that logger
 * whenever the provider changes and falls back to a silent NullLogger while no provider is set.
 */
package app.device.sdk.log;

class DelegatingLogger implements Logger {

    private String tag;
    private Logger delegate = null;
    private LoggerProvider type = null;

    DelegatingLogger(String tag) {
        this.tag = tag;
    }

    /**
     * The provider is compared under the factory lock, but the logger is built outside it; once a
     * provider is set back to null, the last delegate stays in use.
     */
    private Logger resolveLogger() {
        boolean changed = false;
        synchronized (LoggerFactory.lock) {
            if (type != LoggerFactory.provider && LoggerFactory.provider != null) {
                type = LoggerFactory.provider;
                changed = true;
            }
        }

        if (changed && type != null) {
            delegate = type.createLogger(tag);
        }

        if (delegate == null) {
            delegate = new NullLogger(tag);
        }

        return delegate;
    }

    @Override
    public void log(String entry) {
        resolveLogger().log(entry);
    }

    @Override
    public void logError(String entry, Throwable ex) {
        resolveLogger().logError(entry, ex);
    }
}
