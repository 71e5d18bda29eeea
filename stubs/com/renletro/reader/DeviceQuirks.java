/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

/** Phone models whose Bluetooth needs a fixed RFCOMM channel or a secure socket: none here. */
public class DeviceQuirks {
    public static boolean shouldUseFixChannel() {
        return false;
    }

    public static boolean shouldUseSecure() {
        return false;
    }
}
