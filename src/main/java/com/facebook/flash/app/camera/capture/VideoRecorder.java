/*
 * Records video in two asynchronous steps tracked by state. startRecording asks the renderer to
 * prepare with videoConfig, onComplete then starts camera recording to the output file, and
 * onCaptureStarted marks recording as running. A stop may arrive before capture starts; it is
 * remembered as STATE_CLOSING and carried out once capture begins, never before
 * MIN_RECORD_DURATION_MS has passed. Completion or failure returns the recorder to idle and
 * reports to the RecordCallback.
 */
package com.facebook.flash.app.camera.capture;

import android.os.Handler;

import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.settings.StateCallback;
import com.facebook.flash.app.camera.iface.RecordCallback;

import java.io.File;

/**
 * Video recording controller
 */
final class VideoRecorder implements CaptureListener, StateCallback {

  private static final int STATE_IDLE = 0;
  private static final int STATE_OPENING = 1;
  private static final int STATE_RECORDING = 2;
  private static final int STATE_CLOSING = 3;
  private static final long MIN_RECORD_DURATION_MS = 500L;
  private final CameraController controller;
  private final Handler handler;

  private RecordCallback callback;
  private long recordStartTime;
  private String outputPath;
  private int state;
  private final Runnable stopTask = new Runnable() {
    @Override
    public final void run() {
      controller.renderer.finishCapture();
    }
  };

  VideoRecorder(CameraController cameraController, byte unused) {
    this.controller = cameraController;
    // new Handler() binds to the constructing thread's Looper, so the delayed stopTask runs on
    // that thread.
    this.handler = new Handler();
  }

  /**
   * Starts recording to the given output path
   */
  public final void startRecording(String path, RecordCallback onComplete) {
    if (controller.camera == null) {
      return;
    }
    // The callback and path are stored before the checks, so a rejected start reports its failure
    // to this new callback.
    this.callback = onComplete;
    this.outputPath = path;
    com.facebook.cameracore.api.CameraController device = this.controller.camera.getCamera();
    if (device == null || !device.isOpen()) {
      onCaptureFailed(new CameraException("No camera device"));
      return;
    }
    if (this.state != STATE_IDLE) {
      onCaptureFailed(new CameraException("Camera is idle"));
      return;
    }
    this.state = STATE_OPENING;
    this.controller.renderer.requestFrameFromSource(this.controller.videoConfig, VideoRecorder.this);
  }

  /**
   * Stops recording
   */
  public final void stopRecording() {
    if (this.controller.camera == null) {
      return;
    }
    switch (this.state) {
      // Capture has not begun yet, so finishing is deferred to onCaptureStarted.
      case STATE_OPENING:
        this.state = STATE_CLOSING;
        break;
      case STATE_RECORDING:
        this.state = STATE_CLOSING;
        finishAfterMinDuration();
        break;
      // When idle or already closing, a stop does nothing.
      default:
        // no-op
    }
  }

  // StateCallback

  @Override
  public final void onComplete() {
    if (this.controller.camera != null) {
      // Recording uses the session's flash mode at this moment.
      this.controller.camera.startRecording(
          new File(this.outputPath),
          this,
          this.controller.session.getCameraFlashMode());
    }
  }

  @Override
  public final void onError(Throwable error) {
    onCaptureFailed(new CameraException("Prepare video failed"));
  }

  // CaptureListener

  @Override
  public final void onCaptureStarted() {
    this.recordStartTime = System.currentTimeMillis();
    // A stop came while opening; because recordStartTime is set above, the minimum duration counts
    // from now.
    if (this.state == STATE_CLOSING) {
      finishAfterMinDuration();
    } else {
      this.state = STATE_RECORDING;
      if (this.callback != null) {
        this.callback.onRecordStart();
      }
    }
  }

  // Recordings shorter than the minimum duration are finished later
  private void finishAfterMinDuration() {
    // Example: a stop 200 ms after capture started posts stopTask 300 ms later; at 500 ms or more,
    // capture finishes at once.
    long elapsed = System.currentTimeMillis() - this.recordStartTime;
    if (elapsed < MIN_RECORD_DURATION_MS) {
      this.handler.postDelayed(this.stopTask, MIN_RECORD_DURATION_MS - elapsed);
    } else {
      this.controller.renderer.finishCapture();
    }
  }

  @Override
  public final void onCaptureCompleted() {
    this.state = STATE_IDLE;
    if (this.callback != null) {
      this.callback.onRecordStop();
    }
  }

  @Override
  public final void onCaptureFailed(CameraException error) {
    this.state = STATE_IDLE;
    if (this.callback != null) {
      this.callback.onRecordError(error);
    }
  }
}
