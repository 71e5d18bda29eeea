/*
 * Holds a static boolean that handleFlag copies into a local variable.
 */
package com.veltefen.idocr.util;

public final class FlagHelper {

    private static boolean flag;

    public static void handleFlag(String value){
        boolean enabled = flag;
    }

}
