/*
 * Binder callback that records the print outcome in PrinterManager.errorCode while holding
 * manager.lock, then wakes one thread waiting on that lock; 0 means the print finished, any other
 * value is the reported error code.
 */
package com.dralero.dev.printer;

import android.os.RemoteException;

class PrinterManager$1 extends IPrinterStateChangedListener$Stub
{
	final PrinterManager manager;

	PrinterManager$1(PrinterManager manager) {
		this.manager = manager;
	}

	// 当printstate改变时调用
	@Override
	public void onPrintError(int printerror, String msg) throws RemoteException {
		synchronized (manager.lock) {
			 // The int is narrowed to short, so only its low 16 bits are kept; for example 65537
			 // is stored as 1.
			 manager.errorCode = (short) printerror;
			 //唤醒一个等待的线程
			 manager.lock.notify();
		 }
	}
	 
	 @Override
	public void onPrintFinished() throws RemoteException {
		 synchronized (manager.lock) {
			 manager.errorCode = 0;   //设置成功
			 //唤醒一个等待的线程
			 manager.lock.notify();
		 }
	 }
	 }
