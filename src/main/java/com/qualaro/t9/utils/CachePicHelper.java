/*
 * Returns the absolute path of a file named suffix plus "cachepic.jpg" in the app's private files
 * directory, deleting any existing file there first; suffix "a" gives a path ending
 * "acachepic.jpg".
 */
package com.qualaro.t9.utils;

import android.content.Context;

import java.io.File;

public class CachePicHelper {
    public static String getCachePicPath(Context context, String suffix) {
        File cacheFile = new File(context.getFilesDir(), String.format("%s%s", suffix, "cachepic.jpg"));
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        String filePath = cacheFile.getAbsolutePath();
        return filePath;
    }
}
