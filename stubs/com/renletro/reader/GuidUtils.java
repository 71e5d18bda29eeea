/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

import java.util.UUID;

/** A random id for each request, signed by the decode server. */
public class GuidUtils {
    private static final GuidUtils INSTANCE = new GuidUtils();
    private String current = "";

    public static GuidUtils getInstance() {
        return INSTANCE;
    }

    public void newRandom() {
        current = UUID.randomUUID().toString().replace("-", "");
    }

    public String getCurrentId() {
        return current;
    }
}
