package com.facebook.flash.app.media.upload;

public class UploadHelpers {

  private static final String FBID_URI_PREFIX = "fbid://";

  /**
   * Create FBID URI
   *
   * @param url   FBID media handle
   * @return      FBID URI
   */
  @Deprecated
  public static String wrapFbidUri(String url) {
    return FBID_URI_PREFIX + url;
  }

  /**
   * Decode fbid URI to the media handle
   *
   * @param url   fbid URI
   * @return      media handle
   */
  public static String unwrapFbidUri(String url) {
    // Every occurrence of the prefix is removed, not just a leading one; a string without the
    // prefix comes back unchanged.
    return url.replace(FBID_URI_PREFIX, "");
  }
}
