package com.facebook.drawee.a;

import android.os.Looper;

public abstract class a_2 {

    private static a_2 a;

    // Lazily created shared instance
    public static synchronized a_2 a() {
        if (a == null) {
            // b_2 is the only instance ever created, so every caller shares it.
            a = new b_2();
        }
        return a;
    }

    // True when called on the main (UI) thread
    static boolean b() {
        // Compares threads directly, so it does not depend on a Looper being prepared on the
        // caller's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    // Removes a pending release request
    public abstract void a(a_3 releasable);

    // Requests a deferred release on the main thread
    public abstract void b(a_3 releasable);

    public interface a_3 {
        void release();
    }
}
