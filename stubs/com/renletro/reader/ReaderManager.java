/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

/** The SDK's manager of the decode-server host list. */
public class ReaderManager {
    private static final ReaderManager MANAGER = new ReaderManager();
    private String host;
    private int mode;

    public static ReaderManager getManager() {
        return MANAGER;
    }

    /** Resets the host list to the one given (null: the configured servers), in the mode given. */
    public void intManagerHost(String host, int mode) {
        this.host = host;
        this.mode = mode;
    }
}
