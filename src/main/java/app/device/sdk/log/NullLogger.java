/*
 * Logger that discards every entry and error; used while no provider is set.
 */
package app.device.sdk.log;

class NullLogger implements Logger {
    NullLogger(String logTag) {
        this.tag = logTag;
    }

    private String tag;
    @Override
    public void log(String entry) {

    }

    @Override
    public void logError(String entry, Throwable ex) {

    }
}
