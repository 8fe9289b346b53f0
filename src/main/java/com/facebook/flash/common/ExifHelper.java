/*
 * Reads the orientation tag with ExifInterface, falling back to the normal orientation on read
 * errors.
 */
package com.facebook.flash.common;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * EXIF orientation of an image file.
 */
public final class ExifHelper {
  private ExifHelper() {
  }

  /**
   * 1 to 8 as EXIF defines it; 1 (normal) when the file has none or cannot be read.
   */
  public static int getOrientation(String path) {
    try {
      return new ExifInterface(path)
          .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    } catch (IOException e) {
      // Only IOException is caught here; any other exception from ExifInterface still reaches the
      // caller.
      return ExifInterface.ORIENTATION_NORMAL;
    }
  }
}
