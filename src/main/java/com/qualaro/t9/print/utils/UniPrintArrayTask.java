/*
 * Runnable that prints an already parsed row array through printArrayUni, taking address, model,
 * template name, context and UniJSCallback from its UniPrintDataCallback.
 */
package com.qualaro.t9.print.utils;

import com.alibaba.fastjson.JSONArray;

class UniPrintArrayTask implements Runnable {
    final UniPrintDataCallback outer;
    final JSONArray array;

    UniPrintArrayTask(UniPrintDataCallback outer, JSONArray array) {
        this.outer = outer;
        this.array = array;
    }

    @Override
    public void run() {
        PrinterUtils.printArrayUni(outer.address, outer.model, outer.templateName, array, outer.context, outer.uniCallback);
    }
}
