/*
 * Posted when the photo output produces a bitmap; passes that bitmap to whatever listener the
 * controller holds when the runnable runs.
 */
package com.facebook.cameracore.capture2;

import android.graphics.Bitmap;

final class CaptureReadyRunnable implements Runnable {
  final PhotoOutputCallback callback;
  final Bitmap bitmap;

  CaptureReadyRunnable(PhotoOutputCallback callback, Bitmap bitmap) {
    this.callback = callback;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    callback.controller.callback.onPhotoCaptured(bitmap);
  }
}
