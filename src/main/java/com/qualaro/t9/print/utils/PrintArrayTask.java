/*
 * Runnable posted to a handler that prints an already parsed row array with the address, model and
 * template name held by its PrintDataCallback.
 */
package com.qualaro.t9.print.utils;

import com.alibaba.fastjson.JSONArray;

class PrintArrayTask implements Runnable {
    final PrintDataCallback outer;
    final JSONArray array;

    PrintArrayTask(PrintDataCallback outer, JSONArray array) {
        this.outer = outer;
        this.array = array;
    }

    @Override
    public void run() {
        PrinterUtils.printArray(outer.address, outer.model, outer.templateName, array, outer.messageHelper);
    }
}
