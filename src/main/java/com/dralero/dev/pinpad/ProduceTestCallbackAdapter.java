package com.dralero.dev.pinpad;

import android.os.RemoteException;

/**
 * Forwards each callback to ProduceTestCallback on the calling thread. Unlike
 * GetPinListenerAdapter, it does not post to the main looper.
 */
class ProduceTestCallbackAdapter extends IProduceTestCallBackStub {
    private final ProduceTestCallback callback;

    ProduceTestCallbackAdapter(PinPadManager manager,ProduceTestCallback instance) {
        this.callback = instance;
    }

    /**
     * Called to execute a task.
     * @param args task arguments
     * @throws RemoteException
     */
    @Override
    public void excute(String args) throws RemoteException {
        callback.excute(args);
    }

    /**
     * Called when a specified error occurs.
     * @param errorCode      error code
     * @param errorDescribe  error describe
     * @throws RemoteException
     */
    @Override
    public void onFailed(int errorCode, String errorDescribe) throws RemoteException {
        callback.onFailed(errorCode,errorDescribe);
    }

    /**
     * Called when Process is successfully completed.
     * @throws RemoteException
     */
    @Override
    public void onSuccess() throws RemoteException {
        callback.onSuccess();
    }
}
