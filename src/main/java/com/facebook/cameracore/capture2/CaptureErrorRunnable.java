/*
 * Posted to the main handler when photo output fails; wraps the cause in a CameraException and
 * hands it to the controller's listener.
 */
package com.facebook.cameracore.capture2;

import com.facebook.cameracore.api.CameraException;

final class CaptureErrorRunnable implements Runnable {
  final PhotoOutputCallback callback;
  final Throwable error;

  CaptureErrorRunnable(PhotoOutputCallback callback, Throwable error) {
    this.callback = callback;
    this.error = error;
  }

  @Override
  public void run() {
    callback.controller.callback.onFailed(
        new CameraException("Failed to capture using PhotoOutput", error));
  }
}
