/*
 * Bridges upgrade callbacks from the binder to a SystemUpgradeListener. onProcess, onSuccess and
 * onFailed each forward their arguments unchanged to the listener given at construction.
 */
package com.dralero.dev.system;

import android.os.RemoteException;

class SystemDevManagerListener extends IUpgradeCallBackStub {
	private final SystemUpgradeListener listener;

    SystemDevManagerListener(SystemDevManager manager, SystemUpgradeListener listener) {
		this.listener = listener;
	}

	public void onProcess(int totalLen, int writedLen) throws RemoteException {
        listener.onProcess(totalLen, writedLen);
    }

	public void onSuccess() throws RemoteException {
        listener.onSuccess();
    }

	public void onFailed(int errId, String errMsg) throws RemoteException {
        listener.onFailed(errId, errMsg);
    }
}
