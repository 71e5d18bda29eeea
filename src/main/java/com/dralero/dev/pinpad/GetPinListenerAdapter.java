/*
 * Receives PIN entry events from the remote service as a Binder stub and hands each one to the
 * caller's PinPadCallback. Each event is wrapped in a Runnable and posted to the manager's
 * handler, which uses the main looper, so callbacks reach the app on the main thread rather than
 * on a Binder thread.
 */
package com.dralero.dev.pinpad;

import android.os.RemoteException;

class GetPinListenerAdapter extends IGetPinListenerStub {

    final PinPadManager manager;
    private final PinPadCallback callback;

    GetPinListenerAdapter(PinPadManager manager, PinPadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCancel() throws RemoteException {
        manager.handler.post(new PinCancelRunnable(this, callback));
    }

    @Override
    public void onFailed(int errorCode, String errorDescribe) throws RemoteException {
        manager.handler.post(new PinFailedRunnable(this, callback, errorCode, errorDescribe));
    }

    @Override
    public void onInputChanged(int len) throws RemoteException {
        manager.handler.post(new PinInputChangedRunnable(this, callback, len));
    }

    @Override
    public void onSuccess(byte[] pin) throws RemoteException {
        manager.handler.post(new PinSuccessRunnable(this, pin, callback));
    }


}
