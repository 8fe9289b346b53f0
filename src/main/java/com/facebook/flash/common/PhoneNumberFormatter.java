/*
 * Text helpers for phone input and search: normalize strips text down to ASCII letters and digits,
 * the match methods compare without regard to case, and getSectionLabel picks an index letter for
 * a contact.
 */
package com.facebook.flash.common;

import com.facebook.flash.omnistore.syncprotocol.Contact;

import java.util.Locale;

/**
 * Text helpers for phone input, search and labels. Matching ignores case.
 */
public final class PhoneNumberFormatter {
  private PhoneNumberFormatter() {
  }

  /**
   * String.format with the US locale, so numbers always use ASCII digits.
   */
  public static String format(String format, Object... args) {
    return String.format(Locale.US, format, args);
  }

  /**
   * Lower case, keeping only letters a-z and digits: "(555) 123-4567" gives "5551234567". Used
   * for phone input, for the country search and for media cache keys.
   */
  public static String normalize(String text) {
    // Letters outside a to z are dropped, so "Émile" normalizes to "mile"; a null text throws.
    String lower = text.toLowerCase(Locale.US);
    StringBuilder sb = new StringBuilder(lower.length());
    for (int i = 0; i < lower.length(); i++) {
      char c = lower.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  public static boolean contains(String text, String query) {
    // Lower-casing here uses the device's default locale, unlike normalize; a null on either side
    // gives false, and an empty query matches any text.
    return text != null
        && query != null
        && text.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
  }

  public static boolean startsWith(String text, String query) {
    return text != null
        && query != null
        && text.toLowerCase(Locale.getDefault()).startsWith(query.toLowerCase(Locale.getDefault()));
  }

  public static boolean matches(String text, String query) {
    // Same as contains, as is matchesQuery.
    return contains(text, query);
  }

  public static boolean matchesQuery(String text, String query) {
    return contains(text, query);
  }

  /**
   * The upper-case first letter of the contact's name, or "#" when it does not start with one.
   */
  public static String getSectionLabel(Contact contact) {
    String name = contact.name();
    // Character.isLetter accepts any letter, so "émile" gives "É", while "1st" gives "#".
    if (name == null || name.length() == 0 || !Character.isLetter(name.charAt(0))) {
      return "#";
    }
    return name.substring(0, 1).toUpperCase(Locale.getDefault());
  }

  public static String[] splitLines(String text) {
    // split drops trailing empty strings: "a\n\n" gives one element; a null text throws.
    return text.split("\n");
  }
}
