package com.facebook.drawee.components;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

class DeferredReleaserConcurrentImpl extends DeferredReleaser {
    private final Object mLock = new Object();
    // Swaps the pending list out under the lock, then releases its entries
    private final Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            // Swapping under the lock lets release run outside it, while new requests collect in
            // the fresh mPendingReleasables.
            synchronized (mLock) {
                ArrayList<Releasable> temp = mTempList;
                mTempList = mPendingReleasables;
                mPendingReleasables = temp;
            }

            // Runs through a main-looper Handler, so mTempList is used only on the main thread.
            int count = mTempList.size();
            for (int i = 0; i < count; i++) {
                mTempList.get(i).release();
            }
            mTempList.clear();
        }
    };
    private ArrayList<Releasable> mPendingReleasables = new ArrayList<>();
    private ArrayList<Releasable> mTempList = new ArrayList<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public DeferredReleaserConcurrentImpl() {
    }

    @Override
    public void scheduleDeferredRelease(Releasable releasable) {
        if (!DeferredReleaser.isOnUiThread()) {
            releasable.release();
            return;
        }

        boolean shouldPost;
        synchronized (mLock) {
            // A releasable already queued is ignored, so it is released only once per run.
            if (mPendingReleasables.contains(releasable)) {
                return;
            }
            mPendingReleasables.add(releasable);
            // Posts only when the list goes from empty to one; later additions share that pending
            // run.
            shouldPost = mPendingReleasables.size() == 1;
        }
        if (shouldPost) {
            mUiHandler.post(releaseRunnable);
        }
    }

    @Override
    public void cancelDeferredRelease(Releasable releasable) {
        synchronized (mLock) {
            // This cancels a release only before releaseRunnable swaps the lists; once swapped, it
            // has no effect.
            mPendingReleasables.remove(releasable);
        }
    }
}
