/*
 * Pairs the destination file with the callback that PhotoSaveTask notifies once that file is
 * written or fails.
 */
package com.facebook.cameracore.mediapipeline.output;

import java.io.File;

final class SaveRequest {

  final PhotoSaverImpl owner;
  public final File file;
  public final PhotoCallback callback;

  public SaveRequest(PhotoSaverImpl owner, File file, PhotoCallback callback) {
    this.owner = owner;
    this.file = file;
    this.callback = callback;
  }
}
