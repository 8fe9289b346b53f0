/*
 * Encoder state machine that hands recording to the camera controller instead of encoding frames
 * itself. Both capture calls only move STOPPED to PREPARED and report completion on the handler.
 * record then needs a camera and PREPARED, lights the torch when asked, and starts the camera's
 * recording with a listener. That listener moves the state to RECORDING, and on completion or
 * failure back to STOPPED with the torch turned off. All state is guarded by the instance lock,
 * including inside the listener callbacks.
 */
package com.facebook.cameracore.capture2;

import android.os.Handler;

import com.facebook.cameracore.api.CameraConfigBuilder;
import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.mediapipeline.encoding.EncodedOutput;
import com.facebook.cameracore.mediapipeline.encoding.Encoder;
import com.facebook.cameracore.mediapipeline.encoding.FrameSource;
import com.facebook.cameracore.settings.StateCallback;
import com.facebook.cameracore.settings.StateCallbackDispatcher;

import java.io.File;

/**
 * Encoder used when the render pipeline cannot encode: the camera records with its own recorder,
 * so there is nothing to prepare and rendered effects are not recorded.
 */
final class FallbackEncoder implements Encoder {
  private final Handler handler;
  private CameraController camera;
  private EncodedOutput state = EncodedOutput.STOPPED;
  private FlashMode flashMode;

  FallbackEncoder(Handler handler) {
    this.handler = handler;
  }

  @Override
  public final synchronized void setCamera(CameraController camera) {
    this.camera = camera;
  }

  @Override
  public final void captureFrameFromSource(FrameSource source, StateCallback observer) {
    prepare(observer);
  }

  @Override
  public final void captureFrame(ImageSize imageSize, StateCallback observer, int degrees) {
    prepare(observer);
  }

  /**
   * Any state other than STOPPED is left as it is, but completion is always dispatched, even in
   * the middle of a recording.
   */
  private synchronized void prepare(StateCallback observer) {
    if (state == EncodedOutput.STOPPED) {
      state = EncodedOutput.PREPARED;
    }
    StateCallbackDispatcher.dispatchComplete(observer, handler);
  }

  @Override
  public final synchronized void record(File outputFile, FlashMode flashMode, final CaptureListener observer) {
    // Failure is reported synchronously on the caller's thread, and the state is left unchanged.
    if (camera == null || state != EncodedOutput.PREPARED) {
      observer.onCaptureFailed(new CameraException("Encoder is not prepared for recording"));
      return;
    }
    state = EncodedOutput.RECORDING_STARTED;
    // Kept so that finish knows whether the torch has to be turned off again.
    this.flashMode = flashMode;
    if (flashMode == FlashMode.TORCH) {
      camera.configure(new CameraConfigBuilder().setFlashMode(FlashMode.TORCH).build());
    }
    camera.startRecording(outputFile, new CaptureListener() {
      @Override
      public void onCaptureStarted() {
        synchronized (FallbackEncoder.this) {
          state = EncodedOutput.RECORDING;
        }
        observer.onCaptureStarted();
      }

      @Override
      public void onCaptureFailed(CameraException camEx) {
        // finish runs before the observer hears the result, so the encoder is already STOPPED by
        // the time the observer is called.
        finish();
        observer.onCaptureFailed(camEx);
      }

      @Override
      public void onCaptureCompleted() {
        finish();
        observer.onCaptureCompleted();
      }
    });
  }

  /**
   * Stops the camera's recording; its listener then reports completion.
   */
  @Override
  public final synchronized void stop() {
    if (state == EncodedOutput.RECORDING || state == EncodedOutput.RECORDING_STARTED) {
      state = EncodedOutput.STOP_STARTED;
      camera.release();
    } else if (state == EncodedOutput.PREPARED) {
      // A prepared encoder that never recorded simply returns to STOPPED; STOPPED and STOP_STARTED
      // are left alone.
      state = EncodedOutput.STOPPED;
    }
  }

  @Override
  public final synchronized EncodedOutput getOutput() {
    return state;
  }

  private synchronized void finish() {
    state = EncodedOutput.STOPPED;
    if (flashMode == FlashMode.TORCH && camera != null) {
      camera.configure(new CameraConfigBuilder().setFlashMode(FlashMode.OFF).build());
    }
    flashMode = null;
  }
}
