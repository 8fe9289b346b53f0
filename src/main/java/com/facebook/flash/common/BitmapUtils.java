/*
 * Builds a minimal blank bitmap for media that has no thumbnail.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;

/**
 * Stand-in bitmaps.
 */
public final class BitmapUtils {
  private BitmapUtils() {
  }

  /**
   * A 1x1 transparent bitmap, for media without a thumbnail.
   */
  public static Bitmap createEmpty() {
    // A newly created ARGB_8888 bitmap starts with all pixels fully transparent.
    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
  }
}
