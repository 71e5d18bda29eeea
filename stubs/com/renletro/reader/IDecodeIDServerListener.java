/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

/** Told which decode server a read used. */
public interface IDecodeIDServerListener {
    void getThisServer(String host, int port);
}
