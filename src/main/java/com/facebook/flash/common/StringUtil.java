/*
 * Formats with Locale.US so the output does not depend on the device locale, e.g. "%.1f" of 1.5
 * gives "1.5", never "1,5".
 */
package com.facebook.flash.common;

import java.util.Locale;

/**
 * String formatting with the US locale.
 */
public final class StringUtil {
  private StringUtil() {
  }

  public static String format(String format, Object... args) {
    return String.format(Locale.US, format, args);
  }
}
