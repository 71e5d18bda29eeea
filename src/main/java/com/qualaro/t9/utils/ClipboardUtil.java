/*
 * Puts text on the system clipboard with leading and trailing whitespace trimmed; valuesText must
 * not be null, since trim is called on it.
 */
package com.qualaro.t9.utils;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板复制文本工具类
 */
public class ClipboardUtil {
    /**
     * 复制文本到剪切板
     */
    public static void copyToClipboard(String valuesText, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(valuesText.trim());
    }

}
