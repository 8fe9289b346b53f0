/*
 * Holds a picked or taken photo along with its size and state, and publishes its bitmap to
 * MediaUtils on construction.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;

import com.facebook.cameracore.api.ImageSize;

/**
 * A photo picked or taken: creating it makes its bitmap the capture being edited.
 */
public class CapturedPhoto {
  private final Bitmap bitmap;
  private ImageSize imageInfo;
  private Bitmap state;

  public CapturedPhoto(Bitmap bitmap) {
    this.bitmap = bitmap;
    // A side effect of construction: the most recently built CapturedPhoto decides what MediaUtils
    // holds.
    MediaUtils.setBitmap(bitmap);
  }

  /**
   * The size of the original file.
   */
  public final void setImageInfo(ImageSize imageInfo) {
    this.imageInfo = imageInfo;
  }

  /**
   * The capture state the photo belongs to.
   */
  public final void setState(Bitmap state) {
    this.state = state;
  }
}
