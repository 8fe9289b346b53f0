/*
 * Writes the captured image to a new JPEG in the public pictures folder and returns that file.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Where media saved to the gallery goes.
 */
public final class MediaPaths {
  private MediaPaths() {
  }

  /**
   * A new file in the public pictures folder, holding the finished image of the capture.
   */
  public static File newPhotoFile() throws IOException {
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    dir.mkdirs();
    // The name joins IMG_, the Clock.now value and the photo extension, so two saves made at the
    // same value use the same file.
    File file = new File(dir, "IMG_" + Clock.now() + MediaType.PHOTO.extension);
    FileStorage.saveBitmap(CapturedImageHolder.getImage(), file, Bitmap.CompressFormat.JPEG);
    return file;
  }
}
