package com.qualaro.t9.print.utils;

import android.content.Context;

/** Hands the print code the context it shows its messages and opens its printers with. */
public class PrinterInit {
    public static void init(Context context) {
        PrinterUtils.setContext(context);
    }
}
