/*
 * Runnable posted by UnitPrintCallback for the Bluetooth route; it dispatches one record with the
 * callback's unmapped printType and its context.
 */
package com.qualaro.t9.utils;

import com.qualaro.t9.model.KuaiZhao;

 class UnitPrintTask implements Runnable {
    private  final KuaiZhao zhao;
    private  final UnitPrintCallback outer;

    UnitPrintTask(UnitPrintCallback outer, KuaiZhao zhao) {
        this.outer=outer;
        this.zhao=zhao;
    }

    @Override
    public void run() {
        PrintUtils.dispatchPrintCommandWithContext(outer.printType, zhao, 1, AppSettings.tydPrinterInputCount, "",outer.context);
    }
}
