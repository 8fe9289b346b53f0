/*
 * Null-tolerant string helpers.
 */
package com.facebook.common.util;

import java.util.Iterator;

/**
 * String helpers.
 */
public final class Strings {

  private Strings() {}

  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isEmpty(CharSequence s) {
    return s == null || s.length() == 0;
  }

  /** True when s is null or holds only whitespace. */
  public static boolean isBlank(CharSequence s) {
    if (s == null) {
      return true;
    }
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    // Reached for the empty string too, since the loop never runs.
    return true;
  }

  public static boolean equalsNullable(String a, String b) {
    // Two nulls are equal; a null and a non-null string are not.
    return a == null ? b == null : a.equals(b);
  }

  /** The parts' string forms with separator between them. */
  public static String join(String separator, Iterable<?> parts) {
    // join(", ", [a, b, c]) gives "a, b, c"; no parts give "". A null part appends as "null".
    StringBuilder sb = new StringBuilder();
    Iterator<?> it = parts.iterator();
    while (it.hasNext()) {
      sb.append(it.next());
      if (it.hasNext()) {
        sb.append(separator);
      }
    }
    return sb.toString();
  }

  public static String format(String format, Object... args) {
    // Uses the device's default locale, unlike StringFormatUtil.formatStrLocaleSafe, so numbers
    // may differ between devices.
    return String.format(format, args);
  }
}
