package com.facebook.imageformat;

/**
 * A small replacement for the outside list of known image formats: the WebP variants the image
 * transcoder tells apart.
 */
public final class DefaultImageFormats {

  /**
   * Fresco also lists JPEG, PNG and GIF; only WebP here.
   */
  public static final ImageFormat WEBP_SIMPLE = new ImageFormat("WEBP_SIMPLE");
  public static final ImageFormat WEBP_LOSSLESS = new ImageFormat("WEBP_LOSSLESS");
  public static final ImageFormat WEBP_EXTENDED = new ImageFormat("WEBP_EXTENDED");
  public static final ImageFormat WEBP_EXTENDED_WITH_ALPHA =
      new ImageFormat("WEBP_EXTENDED_WITH_ALPHA");
  public static final ImageFormat WEBP_ANIMATED = new ImageFormat("WEBP_ANIMATED");

  private DefaultImageFormats() {}
}
