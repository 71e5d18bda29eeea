/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

import android.util.Log;

/** The SDK's log. */
public class DebugPrinter {
    private static final String TAG = "IdReader";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logDevice(String msg) {
        Log.d(TAG, "device: " + msg);
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
