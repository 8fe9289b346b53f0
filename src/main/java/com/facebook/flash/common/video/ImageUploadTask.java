/*
 * Background task that writes the thumbnail bitmap to a temporary PNG and passes the source path
 * and that image path to FileExtractor.process together with outputPath; the PNG is then deleted.
 * With no thumbnail nothing is processed and the task still returns null.
 */
package com.facebook.flash.common.video;

import android.graphics.Bitmap;
import android.view.View;

import com.facebook.flash.common.FileExtractor;
import com.facebook.flash.common.FileStorage;

import java.io.File;
import java.io.IOException;

public final class ImageUploadTask extends TranscodeTask {
  @Override
  protected final Object doInBackground() throws IOException {
    return runTranscode();
  }

  public ImageUploadTask(
      View view,
      String sourcePath,
      Bitmap thumbnail,
      String outputPath,
      boolean videoOnly,
      TranscodeListener listener) {
    super(view, sourcePath, thumbnail, outputPath, videoOnly, listener);
  }

  private Void runTranscode() throws IOException {
    if (thumbnail != null) {
      File image = FileStorage.newPrefixedPngFile("UPLOADER");
      FileStorage.writeBitmap(thumbnail, image, Bitmap.CompressFormat.PNG);
      String file = image.getPath();
      String[] input = new String[] {sourcePath, file};
      FileExtractor.process(input, outputPath);
      image.delete();
    }

    return null;
  }
}
