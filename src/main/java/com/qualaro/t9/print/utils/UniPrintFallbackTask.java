/*
 * Runnable that prints for a UniJSCallback caller: the decrypted rows when there is at least one,
 * otherwise the original rows, both through printArrayUni with the settings held by
 * UniPrintDataCallback.
 */
package com.qualaro.t9.print.utils;

import com.alibaba.fastjson.JSONArray;

class UniPrintFallbackTask implements Runnable {
    final UniPrintDataCallback outer;
    final JSONArray array;
    final JSONArray fallback;

    UniPrintFallbackTask(UniPrintDataCallback outer, JSONArray array, JSONArray fallback) {
        this.outer = outer;
        this.array = array;
        this.fallback = fallback;
    }

    @Override
    public void run() {
        if (array != null && array.size() > 0) {
            PrinterUtils.printArrayUni(outer.address, outer.model, outer.templateName, array, outer.context, outer.uniCallback);
        } else {
            PrinterUtils.printArrayUni(outer.address, outer.model, outer.templateName, fallback, outer.context, outer.uniCallback);
        }
    }
}
