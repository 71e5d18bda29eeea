/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.reader;

import android.content.Context;

/** The phone's id that NFC reading is authorised for. */
public class u {
    public static String a(Context context) {
        return DatePickerDialog2.getDeviceId(context);
    }
}
