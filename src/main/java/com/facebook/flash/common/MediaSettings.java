/*
 * Returns the rendered image from MediaUtils, which is null until one has been prepared.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;

/**
 * What video preparation puts over the video: the rendered overlay layer of the capture.
 */
public final class MediaSettings {
  private MediaSettings() {
  }

  public static Bitmap get() {
    return MediaUtils.getRenderedImage();
  }
}
