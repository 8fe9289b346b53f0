/*
 * Posted after a photo is saved; tells the controller's current listener that capture finished.
 */
package com.facebook.cameracore.capture2;

final class CaptureCancelRunnable implements Runnable {
  final PhotoOutputCallback callback;

  CaptureCancelRunnable(PhotoOutputCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.controller.callback.onFinished();
  }
}
