/*
 * Resets or reads the capture being edited, delegating both to the state that MediaUtils holds.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;

/**
 * The capture being edited, as the gallery starts one.
 */
public final class CaptureState {
  private CaptureState() {
  }

  public static void reset() {
    MediaUtils.reset();
  }

  /**
   * The captured photo, or null.
   */
  public static Bitmap current() {
    return MediaUtils.getBitmap();
  }
}
