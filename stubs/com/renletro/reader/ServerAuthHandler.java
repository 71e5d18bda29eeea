/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

/** The account and server a decode-server session signs in with. */
public class ServerAuthHandler {
    final ManagerInfo info;
    final ReaderServerInfo server;

    public ServerAuthHandler(ManagerInfo info, ReaderServerInfo server) {
        this.info = info;
        this.server = server;
    }
}
