/*
 * Runnable that writes one captured bitmap as JPEG at quality 90 to the file named by a
 * SaveRequest. It reports onSaved through the request's callback, or on an IOException logs it and
 * reports onError instead.
 */
package com.facebook.cameracore.mediapipeline.output;

import android.graphics.Bitmap;

import com.facebook.cameracore.settings.BitmapLoader;
import com.facebook.debug.log.Logger;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class PhotoSaveTask implements Runnable {

  final PhotoSaverImpl owner;
  final SaveRequest request;
  final Bitmap bitmap;

  PhotoSaveTask(PhotoSaverImpl owner, SaveRequest request, Bitmap bitmap) {
    this.owner = owner;
    this.request = request;
    this.bitmap = bitmap;
  }

  @Override
  public final void run() {
    try {
      FileOutputStream os = new FileOutputStream(request.file);
      BufferedOutputStream bos = new BufferedOutputStream(os);
      // The streams are flushed and closed before onSaved, so the file is complete when the
      // callback fires.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
      bos.flush();
      bos.close();
      os.close();
      request.callback.onSaved();
    } catch (IOException e) {
      Logger.error(PhotoSaverImpl.TAG, "Unable to create FileOutputStream", e);
      request.callback.onError(e);
    } finally {
      BitmapLoader bitmapLoader = owner.bitmapLoader;
    }
  }
}
