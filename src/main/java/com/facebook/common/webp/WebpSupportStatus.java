/*
 * Holds one flag, fixed from the running API level when the class loads; the class has no
 * instances.
 */
package com.facebook.common.webp;

import android.os.Build;

/**
 * Which WebP images the platform decodes itself.
 */
public final class WebpSupportStatus {

  /**
   * Lossless and extended (alpha) WebP are decoded by the platform from Android 4.3 (API 18).
   */
  public static final boolean EXTENDED_WEBP_SUPPORTED = Build.VERSION.SDK_INT >= 18;

  private WebpSupportStatus() {}
}
