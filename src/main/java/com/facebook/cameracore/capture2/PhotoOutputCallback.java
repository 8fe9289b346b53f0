/*
 * Turns photo-output events into listener calls posted on the controller's main handler. It also
 * clears the capturing flag and restores the pipeline where needed.
 */
package com.facebook.cameracore.capture2;

import android.graphics.Bitmap;

import com.facebook.cameracore.mediapipeline.output.PhotoCallback;
import com.facebook.cameracore.settings.CaptureStage;

final class PhotoOutputCallback implements PhotoCallback {
  final PhotoCaptureController controller;

  PhotoOutputCallback(PhotoCaptureController controller) {
    this.controller = controller;
  }

  @Override
  public void onSaved() {
    controller.capturing = false;
    CaptureStage stage = CaptureStage.POSTCAPTURE;
    controller.finishCapture();
    // finishCapture runs first, so pipelineHost learns the capture ended before the posted
    // onFinished reaches the listener.
    controller.mainHandler.post(
        new CaptureCancelRunnable(PhotoOutputCallback.this));
  }

  @Override
  public void onCaptured(final Bitmap bitmap) {
    controller.mainHandler.post(
        new CaptureReadyRunnable(PhotoOutputCallback.this, bitmap));
    // Runs right after posting, so the pipeline is restored on this thread while the listener call
    // waits on the main handler.
    controller.applyPipelineState();
  }

  @Override
  public void onError(final Throwable error) {
    controller.mainHandler.post(new CaptureErrorRunnable(PhotoOutputCallback.this, error));
    controller.capturing = false;
    controller.applyPipelineState();
    CaptureStage stage = CaptureStage.POSTCAPTURE;
    controller.finishCapture();
  }
}
