/*
 * Receives swipe results from the service as binder callbacks and posts each one to the manager's
 * handler as a task, so the app's SwipeListener runs on that handler's thread instead of a binder
 * thread. The tasks read the listener field when they run, not when they are posted.
 * manager.handler must be set before any callback arrives.
 */
package com.dralero.dev.magcard;

import android.os.RemoteException;

class MagCardManager$SwipeListenerProxy extends IOnSwipedListener$Stub {
    final MagCardManager manager;
    SwipeListener listener;

    public MagCardManager$SwipeListenerProxy(MagCardManager manager, SwipeListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSwipeCanceled() throws RemoteException {
        manager.handler.post(new SwipeCanceledTask(this));
    }

    @Override
    public void onSwipeFailed(int error, String message) throws RemoteException {
        manager.handler.post(new SwipeFailedTask(this, error, message));
    }

    @Override
    public void onSwipeSuccess(MagCardTrackData trackData) throws RemoteException {
        manager.handler.post(new SwipeSuccessTask(this, trackData));
    }
}
