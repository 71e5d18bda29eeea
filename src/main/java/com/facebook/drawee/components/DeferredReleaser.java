package com.facebook.drawee.components;

import android.os.Looper;

public abstract class DeferredReleaser {

    private static DeferredReleaser sInstance;

    // Lazily created shared instance
    public static synchronized DeferredReleaser getInstance() {
        if (sInstance == null) {
            // DeferredReleaserConcurrentImpl is the only instance ever created, so every caller
            // shares it.
            sInstance = new DeferredReleaserConcurrentImpl();
        }
        return sInstance;
    }

    // True when called on the main (UI) thread
    static boolean isOnUiThread() {
        // Compares threads directly, so it does not depend on a Looper being prepared on the
        // caller's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    // Removes a pending release request
    public abstract void cancelDeferredRelease(Releasable releasable);

    // Requests a deferred release on the main thread
    public abstract void scheduleDeferredRelease(Releasable releasable);

    public interface Releasable {
        void release();
    }
}
