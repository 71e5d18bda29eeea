/*
 * Undoes a scan: it moves the listener's package out of scannedPackages and back into
 * unscannedPackages and allPackages, reopens the inline scanner through onMessage, and redraws
 * both lists.
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

class RemoveRunnable implements java.lang.Runnable {
    final RemoveConfirmListener confirmListener;

    RemoveRunnable(RemoveConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        confirmListener.activity.scannedPackages.remove(confirmListener.packageLoad);
        confirmListener.activity.unscannedPackages.add(confirmListener.packageLoad);
        confirmListener.activity.allPackages.add(confirmListener.packageLoad);
        confirmListener.activity.onMessage(confirmListener.packageLoad);
        confirmListener.activity.refreshLists(confirmListener.activity.scannedPackages);
    }
}
