package com.facebook.flash.common;

import android.os.Environment;

import java.io.File;

/**
 * Where media saved to the gallery goes.
 */
public final class MediaPaths {
  private MediaPaths() {
  }

  /**
   * A new file in the public pictures folder.
   */
  public static File newPhotoFile() {
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    dir.mkdirs();
    return new File(dir, "IMG_" + Clock.now() + MediaType.PHOTO.extension);
  }
}
