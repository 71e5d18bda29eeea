/*
 * Carries one print error, its code and message, from a binder callback to the
 * PrinterStateListener held by the PrinterStateProxy that posted it, and delivers it when run on
 * the handler's thread.
 */
package com.dralero.dev.printer;

class PrintErrorRunnable implements Runnable {
	final PrinterManager$PrinterStateProxy proxy;

	private final String errorMessage;
	private final int errorCode;

	PrintErrorRunnable(PrinterManager$PrinterStateProxy printerstate, int errorCode, String msg) {
		this.proxy = printerstate;
		this.errorCode = errorCode;
		this.errorMessage = msg;
	}

	@Override
	public void run() {

		proxy.listener.onPrintError(errorCode, errorMessage);
	}

}
