/*
 * Binder callback stub that forwards print error and finish events to a PrinterStateListener by
 * posting a runnable to PrinterManager.handler for each event, so the listener runs on the main
 * looper instead of the binder thread that delivered the call.
 */
package com.dralero.dev.printer;

import android.os.RemoteException;

class PrinterManager$PrinterStateProxy extends IPrinterStateChangedListener$Stub {
	final PrinterManager manager;
	PrinterStateListener listener;
	
	public PrinterManager$PrinterStateProxy(PrinterManager manager, PrinterStateListener printLis) {
		this.manager = manager;
		this.listener = printLis;
	}

	@Override
	public void onPrintError(int errorCode, String msg)	throws RemoteException {

		manager.handler.post(new PrintErrorRunnable(this,errorCode,msg));
	}

	@Override
	public void onPrintFinished() throws RemoteException {

		manager.handler.post(new PrintFinishedRunnable(this));
	}
}
