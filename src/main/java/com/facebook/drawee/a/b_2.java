package com.facebook.drawee.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

class b_2 extends a_2 {
    private final Object b = new Object();
    // Swaps the pending list out under the lock, then releases its entries
    private final Runnable f = new Runnable() {
        @Override
        public void run() {
            // Swapping under the lock lets release run outside it, while new requests collect in
            // the fresh d.
            synchronized (b) {
                ArrayList<a_3> temp = e;
                e = d;
                d = temp;
            }

            // Runs through a main-looper Handler, so e is used only on the main thread.
            int count = e.size();
            for (int i = 0; i < count; i++) {
                e.get(i).release();
            }
            e.clear();
        }
    };
    private ArrayList<a_3> d = new ArrayList<>();
    private ArrayList<a_3> e = new ArrayList<>();
    private final Handler c = new Handler(Looper.getMainLooper());

    public b_2() {
    }

    @Override
    public void b(a_3 releasable) {
        if (!a_2.b()) {
            releasable.release();
            return;
        }

        boolean shouldPost;
        synchronized (b) {
            // A releasable already queued is ignored, so it is released only once per run.
            if (d.contains(releasable)) {
                return;
            }
            d.add(releasable);
            // Posts only when the list goes from empty to one; later additions share that pending
            // run.
            shouldPost = d.size() == 1;
        }
        if (shouldPost) {
            c.post(f);
        }
    }

    @Override
    public void a(a_3 releasable) {
        synchronized (b) {
            // This cancels a release only before f swaps the lists; once swapped, it has no
            // effect.
            d.remove(releasable);
        }
    }
}
