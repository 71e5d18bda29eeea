/*
 * Runnable that prints the decrypted rows when there is at least one, and otherwise the original
 * rows, with the address, model and template name held by its PrintDataCallback.
 */
package com.qualaro.t9.print.utils;

import com.alibaba.fastjson.JSONArray;

class PrintFallbackTask implements Runnable {
    final PrintDataCallback outer;
    final JSONArray array;
    final JSONArray fallback;

    PrintFallbackTask(PrintDataCallback outer, JSONArray array, JSONArray fallback) {
        this.outer = outer;
        this.array = array;
        this.fallback = fallback;
    }

    @Override
    public void run() {
        if (array != null && array.size() > 0) {
            PrinterUtils.printArray(outer.address, outer.model, outer.templateName, array, outer.messageHelper);
        } else {
            PrinterUtils.printArray(outer.address, outer.model, outer.templateName, fallback, outer.messageHelper);
        }
    }
}
