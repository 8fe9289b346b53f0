/*
 * A non-instantiable holder for static string helpers, here a single null-tolerant equality test.
 */
package com.facebook.rti.common.util.text;

public final class StringUtils {

  private StringUtils() {
  }

  /**
   * Null-safe equality: two nulls are equal, a null and a string are not.
   */
  public static boolean areEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }
}
