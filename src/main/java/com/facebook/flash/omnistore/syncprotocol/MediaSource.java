/*
 * Media-source byte codes. name() returns names[code] and throws ArrayIndexOutOfBoundsException
 * outside 0 to 2.
 */
package com.facebook.flash.omnistore.syncprotocol;

public final class MediaSource {
  private MediaSource() { }
  public static final byte CAMERA = 0;
  public static final byte GALLERY = 1;
  public static final byte MIC = 2;

  private static final String[] names = { "CAMERA", "GALLERY", "MIC", };

  public static String name(int e) { return names[e]; }
}
