/*
 * One static wrapper that passes the text straight to PhoneNumberFormatter.normalize.
 */
package com.facebook.flash.common;

/**
 * Text normalization, as PhoneNumberFormatter.normalize.
 */
public final class TextUtil {
  private TextUtil() {
  }

  public static String normalize(String text) {
    return PhoneNumberFormatter.normalize(text);
  }
}
