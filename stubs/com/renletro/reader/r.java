/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.reader;

/** The SDK's error log. */
public class r {
    public static void b(String msg) {
        DebugPrinter.log(msg);
    }
}
