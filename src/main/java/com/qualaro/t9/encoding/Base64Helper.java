/*
 * Converts strings to and from Base64 over their UTF-8 bytes, with no line breaks in the output. A
 * null argument or a charset failure yields an empty string instead of an exception.
 */
package com.qualaro.t9.encoding;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Helper {

    public static String encode(String rawString) {
        if (rawString != null) {
            try {
                return new String(Base64.encode(rawString.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String decode(String encodedString) {
        if (encodedString != null) {
            try {
                return new String(Base64.decode(encodedString, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
