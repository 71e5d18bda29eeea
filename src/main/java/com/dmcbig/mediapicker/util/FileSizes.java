/*
 * Turns a numeric size into a short display string: one method rounds to a single decimal of K or
 * M, the other picks among B, kB, MB, GB and TB by powers of 1024.
 */
package com.dmcbig.mediapicker.util;

import java.text.DecimalFormat;
import java.util.Locale;

public class FileSizes {

    public String formatKbMb(double size) {
        // An exact zero returns "0K" without formatting; a negative size falls through to the K
        // branch.
        if(size == 0) return "0K";
        // At 1048576 or more the value is shown in M, so 1048576 gives "1.0M"; below that, 1536
        // gives "1.5K".
        if (size >= (1024 * 1024)) {
            // Locale.US keeps the decimal separator a dot whatever the device locale is.
            return String.format(Locale.US, "%.1f", (size / (1024 * 1024))) + "M";
        } else {
            return String.format(Locale.US, "%.1f", (size / (1024))) + "K";
        }
    }

    public static String formatBytes(long bytes) {
        // Zero or negative input returns a bare "0" with no unit.
        if (bytes <= 0) return "0";
        String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        // digitGroups is the whole part of log base 1024, so 1536 gives about 1.06, which becomes
        // 1, and the result is "1.5 kB".
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
