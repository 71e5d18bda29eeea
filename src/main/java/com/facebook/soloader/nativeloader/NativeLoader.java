/*
 * Holds one process-wide NativeLoaderDelegate and routes every loadLibrary call to it. The
 * delegate must be installed once with init or initIfUninitialized before any load, and a second
 * init throws.
 */
package com.facebook.soloader.nativeloader;

public class NativeLoader {
  private NativeLoader() {}

  /**
   * Set at most once, and never cleared by this class.
   */
  private static NativeLoaderDelegate sDelegate;

  public static boolean loadLibrary(String lib) {
    // Uses flags 0.
    return loadLibrary(lib, 0);
  }

  /**
   * The check and the init share one lock, so concurrent callers cannot both install a delegate.
   */
  public static synchronized void initIfUninitialized(NativeLoaderDelegate newDelegate) {
    if (!isInitialized()) {
      init(newDelegate);
    }
  }

  public static boolean loadLibrary(String lib, int flags) {
    synchronized (NativeLoader.class) {
      // Only the null check runs under the lock; the delegate call below runs outside it.
      if (sDelegate == null) {
        throw new IllegalStateException(
            "NativeLoader has not been initialized.  To use standard native library"
                + " loading, call NativeLoader.init(new SystemDelegate()).");
      }
    }
    return sDelegate.loadLibrary(lib, flags);
  }

  public static synchronized void init(NativeLoaderDelegate newDelegate) {
    // A second call throws even when it passes the same delegate.
    if (sDelegate != null) {
      throw new IllegalStateException("Cannot re-initialize NativeLoader.");
    }
    sDelegate = newDelegate;
  }

  public static synchronized boolean isInitialized() {
    return sDelegate != null;
  }
}
