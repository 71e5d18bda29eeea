/*
 * Binder callback stub that forwards each handleMessage call, carrying an int message code and a
 * byte payload, unchanged to the wrapped KernelMsgListener.
 */
package com.dralero.dev.emv;

import android.os.RemoteException;

public class ICCardFinancialKernelCmdManager$ICCardKernelMsgReportProxy extends
		IICCardKernelMsgReport$Stub {
	private KernelMsgListener kernelListener;

	public ICCardFinancialKernelCmdManager$ICCardKernelMsgReportProxy(
			KernelMsgListener paramKernelMsgListener) {
		this.kernelListener = paramKernelMsgListener;
	}

	@Override
	public void handleMessage(int paramInt, byte[] paramArrayOfByte)
			throws RemoteException {
		this.kernelListener.handleMessage(paramInt, paramArrayOfByte);
	}
}
