/*
 * Client callback for print outcomes, invoked on the main thread when delivered through
 * PrinterStateProxy.
 */
package com.dralero.dev.printer;

public interface PrinterStateListener {
	/*
	 * 出错时执行
	 */
	void onPrintError(int errorCode, String msg);
	
	/*
	 * 打印完成时执行
	 */
	void onPrintFinished();
}
