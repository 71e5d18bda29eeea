/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

import android.content.Context;
import android.provider.Settings;

/** Helpers of the reader SDK (the SDK's obfuscated class, named after a dialog). */
public class DatePickerDialog2 {
    /** The phone's id, used as the reader PIN. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A little-endian 16-bit reading from data at offset, in tenths (the battery voltage). */
    public static double readNumber(byte[] data, int offset) {
        if (data == null || data.length < offset + 2) {
            return 0;
        }
        return ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)) / 10.0;
    }

    /** Reports a read's result to the decode server's statistics; there is none to report to here. */
    public static void uploadReadResult(int resCode, ManagerInfo info, String host, int port, String time) {
        DebugPrinter.log("read result " + resCode + " at " + time);
    }
}
