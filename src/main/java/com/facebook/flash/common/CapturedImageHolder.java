/*
 * Reads the rendered image of the capture from MediaUtils and can restore it from a saved file.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The finished image of the capture, as the send screen uses it.
 */
public final class CapturedImageHolder {
  private CapturedImageHolder() {
  }

  public static Bitmap getImage() {
    return MediaUtils.getRenderedImage();
  }

  public static boolean hasImage() {
    return getImage() != null;
  }

  /**
   * Reads the image back from a file saved before the process was ended.
   */
  public static void restoreFromFile(String path) {
    // decodeFile returns null for a missing or unreadable file, in which case the held image is
    // left unchanged.
    Bitmap image = BitmapFactory.decodeFile(path);
    if (image != null) {
      // The copy is mutable and ARGB_8888 whatever format the file decoded into.
      MediaUtils.setRenderedImage(image.copy(Bitmap.Config.ARGB_8888, true));
    }
  }
}
