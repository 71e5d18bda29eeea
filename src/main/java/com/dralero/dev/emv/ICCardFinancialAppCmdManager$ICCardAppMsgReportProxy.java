/*
 * Binder callback stub that forwards each handleMessage call, carrying an int message code and a
 * byte payload, unchanged to the wrapped AppMsgListener.
 */
package com.dralero.dev.emv;

import android.os.RemoteException;

public class ICCardFinancialAppCmdManager$ICCardAppMsgReportProxy extends
		IICCardAppMsgReport$Stub {
	private AppMsgListener appListener;

	public ICCardFinancialAppCmdManager$ICCardAppMsgReportProxy(
			AppMsgListener paramAppMsgListener) {
		this.appListener = paramAppMsgListener;
	}

	@Override
	public void handleMessage(int paramInt, byte[] paramArrayOfByte)
			throws RemoteException {
		this.appListener.handleMessage(paramInt, paramArrayOfByte);
	}
}
