/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

/** A decode server: host, port and priority. */
public class ReaderServerInfo {
    private String host;
    private int port;
    private long priority;

    public ReaderServerInfo host(String host) {
        this.host = host;
        return this;
    }

    public ReaderServerInfo port(int port) {
        this.port = port;
        return this;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    public long priority() {
        return priority;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
