/*
 * Returns its argument unchanged, throwing NullPointerException when it is null.
 */
package com.veltefen.idocr.sdk.util;

public final class NonNullChecker
{
  public static Object checkNotNull(Object object)
  {
    if (object == null)
      throw new NullPointerException();
    return object;
  }
}
