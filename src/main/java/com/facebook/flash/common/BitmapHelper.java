/*
 * Throws IllegalArgumentException on unusable bitmaps or sizes before drawing, and exposes the
 * capture's current photo from MediaUtils.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;

/**
 * Argument checks for bitmaps, and the captured photo.
 */
public final class BitmapHelper {
  private BitmapHelper() {
  }

  public static void validate(Bitmap bitmap) {
    // A recycled bitmap can no longer be drawn, so it is rejected like null.
    if (bitmap == null || bitmap.isRecycled()) {
      throw new IllegalArgumentException("Invalid bitmap");
    }
  }

  public static void validateSize(int width, int height) {
    // A zero on either side is rejected, as are negatives, e.g. 0x480.
    if (width <= 0 || height <= 0) {
      throw new IllegalArgumentException("Invalid size " + width + "x" + height);
    }
  }

  public static Bitmap getBitmap() {
    return MediaUtils.getBitmap();
  }
}
