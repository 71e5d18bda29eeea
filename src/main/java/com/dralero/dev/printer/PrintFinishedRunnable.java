/*
 * Deferred finish notice: the proxy posts it, and run calls its PrinterStateListener's
 * onPrintFinished on the handler's thread.
 */
package com.dralero.dev.printer;

class PrintFinishedRunnable implements Runnable {
	
	final PrinterManager$PrinterStateProxy proxy;

	PrintFinishedRunnable(PrinterManager$PrinterStateProxy printerstate) {
		this.proxy = printerstate;
	}

	@Override
	public void run() {
		proxy.listener.onPrintFinished();
	}
}
