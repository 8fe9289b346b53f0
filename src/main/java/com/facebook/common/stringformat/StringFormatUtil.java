/*
 * Locale-independent formatting helper.
 */
package com.facebook.common.stringformat;

import java.util.Locale;

/**
 * String formatting that does not depend on the device locale.
 */
public final class StringFormatUtil {

  private StringFormatUtil() {}

  /**
   * String.format in a fixed locale (US), so numbers come out the same on every device.
   */
  public static String formatStrLocaleSafe(String format, Object... args) {
    // With Locale.US, "%.2f" of 1.5 is always "1.50", never "1,50" as some device locales would
    // give.
    return String.format(Locale.US, format, args);
  }
}
