/*
 * Resizes a bitmap to exact dimensions with filtering, ignoring aspect ratio.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;

/**
 * Bitmap scaling.
 */
public final class BitmapUtil {
  private BitmapUtil() {
  }

  public static Bitmap scale(Bitmap bitmap, int width, int height) {
    return Bitmap.createScaledBitmap(bitmap, width, height, true);
  }
}
