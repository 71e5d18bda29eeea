package com.facebook.soloader.nativeloader;

public class NativeLoader {
  private NativeLoader() {}

  private static b_2 a;

  public static boolean a(String lib) {
    return a(lib, 0);
  }

  public static synchronized void b(b_2 newDelegate) {
    if (!a()) {
      init(newDelegate);
    }
  }

  public static boolean a(String lib, int flags) {
    synchronized (NativeLoader.class) {
      if (a == null) {
        throw new IllegalStateException(
            "NativeLoader has not been initialized.  To use standard native library"
                + " loading, call NativeLoader.init(new SystemDelegate()).");
      }
    }
    return a.a(lib, flags);
  }

  public static synchronized void init(b_2 newDelegate) {
    if (a != null) {
      throw new IllegalStateException("Cannot re-initialize NativeLoader.");
    }
    a = newDelegate;
  }

  public static synchronized boolean a() {
    return a != null;
  }
}
