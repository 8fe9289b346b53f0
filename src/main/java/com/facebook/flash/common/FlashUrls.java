/*
 * Builds fresh Uri objects from two fixed address strings on each call; the methods are static, so
 * a FlashUrls instance holds nothing.
 */
package com.facebook.flash.common;

import android.net.Uri;

/**
 * Links to the help center and the terms of use.
 */
public class FlashUrls {
  private static final String HELP_URL = "https://social.example/help";
  private static final String TERMS_URL = "https://social.example/terms";

  public static Uri getHelpUrl() {
    return Uri.parse(HELP_URL);
  }

  public static Uri getTermsUrl() {
    return Uri.parse(TERMS_URL);
  }
}
