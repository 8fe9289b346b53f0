/*
 * Locale formatting that joins language and country with an underscore.
 */
package com.facebook.common.locale;

import java.util.Locale;

/**
 * Locale helpers.
 */
public final class LocaleUtils {

  private LocaleUtils() {}

  /**
   * The locale as language, then "_" and country when there is one, e.g. "en_US" or "fr".
   */
  public static String format(Locale locale) {
    String language = locale.getLanguage();
    String country = locale.getCountry();
    // Script and variant are dropped, and a locale with no country gives the bare language.
    return country.isEmpty() ? language : language + "_" + country;
  }
}
