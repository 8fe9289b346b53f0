/*
 * Wraps a CameraController and routes open, close and destroy through a CameraLifecycleProxy,
 * while configured capture drives the proxy's preview states directly and most other calls are
 * forwarded unchanged. Each forwarded call passes any exception to handleException, which rethrows
 * it when rethrow is true and drops it otherwise. takePhoto and takeSnapshot map onto the proxy's
 * open and close. Their completion callbacks, like the one for takePhotoWithConfig, first ask the
 * proxy to replay a queued request and report onStarted instead of onFinished when one was
 * replayed. isOpen answers from the proxy's state, and isRecording builds on it.
 */
package com.facebook.cameracore.lifecycle;

import android.util.Log;

import com.facebook.cameracore.api.BooleanListener;
import com.facebook.cameracore.api.CameraCapabilities;
import com.facebook.cameracore.api.CameraConfig;
import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CameraFacing;
import com.facebook.cameracore.api.CaptureCallback;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.CaptureParams;
import com.facebook.cameracore.api.FrameListener;
import com.facebook.cameracore.api.NoOpCaptureCallback;
import com.facebook.cameracore.api.ResultCallback;
import com.facebook.cameracore.settings.SettingsProvider;

import java.io.File;
import com.google.common.base.Throwables;

/** Camera wrapper which tracks the camera lifecycle and handles exceptions of the wrapped camera */
class SafeCamera implements CameraController {

  static final String TAG = SafeCamera.class.getName();

  final CameraController camera;
  final CameraLifecycleProxy lifecycle;
  final SettingsProvider logger;

  /**
   * Only the logger is checked for null. The proxy is built here, so its initial state reflects
   * whether the wrapped controller is already open.
   */
  public SafeCamera(final CameraController camera, final SettingsProvider logger) {
    if (logger == null) {
      throw new IllegalArgumentException("Camera and logger must me non null");
    }
    this.camera = camera;
    this.lifecycle = new CameraLifecycleProxy(this.camera);
    this.logger = logger;
  }

  @Override
  public final void addTorchListener(final BooleanListener torchListener) {
    try {
      camera.addTorchListener(torchListener);
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final CameraCapabilities getCapabilities() throws CameraException {
    CameraCapabilities ret = null;
    try {
      ret = camera.getCapabilities();
    } catch (final CameraException exc) {
      handleException(exc, false);
      throw exc;
    } catch (final Exception exc) {
      handleException(exc, true);
    }
    return ret;
  }

  @Override
  public final void takePhoto(final CaptureCallback callback) {
    try {
      // getCameraId and getOrientation are called only as prechecks, and their results are
      // discarded: if either throws, the exception propagates before the lifecycle is touched.
      getCameraId();
      getOrientation();

      lifecycle.open(
          new CaptureCallback() {

            @Override
            public final void onFinished() {
              // When a request was queued during the open, it is replayed and the caller gets
              // onStarted rather than onFinished.
              if (lifecycle.resumePending()) {
                onStarted();
              } else {
                try {
                  // Neither a null result nor an exception from this check reaches the caller,
                  // because handleException is called without rethrow, so onFinished still
                  // follows.
                  if (camera.getCapabilities() == null) {
                    handleException(null, false);
                  }
                } catch (final Exception e) {
                  handleException(e, false);
                }

                callback.onFinished();
              }
            }

            @Override
            public final void onFailed(final Throwable error) {
              Log.e(TAG, "open onError", error);
              callback.onFailed(error);
            }

            @Override
            public final void onStarted() {
              callback.onStarted();
            }
          });
    } catch (final Exception e) {
      handleException(e, true);
    }
  }

  @Override
  public final void startPreview() {
    takeSnapshot(NoOpCaptureCallback.INSTANCE);
  }

  @Override
  public final void takeSnapshot(final CaptureCallback callback) {
    try {
      getCameraId();
      getOrientation();

      lifecycle.close(
          new CaptureCallback() {

            @Override
            public final void onFinished() {
              // Same replay rule as in takePhoto: a queued request that gets replayed turns this
              // completion into onStarted.
              if (lifecycle.resumePending()) {
                onStarted();
              } else {
                callback.onFinished();
              }
            }

            @Override
            public final void onFailed(final Throwable error) {
              Log.e(TAG, "Close onError", error);
              callback.onFailed(error);
            }

            @Override
            public final void onStarted() {
              callback.onStarted();
            }
          });

    } catch (final Exception e) {
      handleException(e, true);
    }
  }

  @Override
  public final void stopPreview() {
    try {
      // After this the proxy ignores every further state change, although calls forwarded directly
      // to the controller still go through.
      lifecycle.destroy();
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final boolean isOpen() {
    boolean ret = false;
    try {
      final CameraState state = lifecycle.getState();
      // OPEN_IN_PROGRESS is not counted here, while PREVIEW_IN_PROGRESS is; the capability check
      // that follows can only log-and-drop, so it never changes ret.
      ret =
          state == CameraState.OPENED
              || state == CameraState.PREVIEW_IN_PROGRESS
              || state == CameraState.PREVIEW;
      try {
        if (ret && camera.getCapabilities() == null) {
          handleException(null, false);
        }
      } catch (final Exception e) {
        handleException(e, false);
      }

    } catch (final Exception error) {
      handleException(error, true);
    }
    return ret;
  }

  @Override
  public final CameraFacing getFacing() {
    CameraFacing ret = null;
    try {
      ret = camera.getFacing();
    } catch (Exception error) {
      handleException(error, true);
    }
    return ret;
  }

  @Override
  public final void setPreviewParams(final CaptureParams params) {
    try {
      camera.setPreviewParams(params);
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final void addFrameListener(final FrameListener listener) {
    try {
      camera.addFrameListener(listener);
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final boolean removeFrameListener(final FrameListener listener) {
    boolean ret = false;
    try {
      ret = camera.removeFrameListener(listener);
    } catch (Exception error) {
      handleException(error, true);
    }
    return ret;
  }

  @Override
  public final void takePhotoWithConfig(
      final CaptureCallback callback, final CameraConfig cameraConfig) {
    try {
      getCameraId();
      getOrientation();

      // The proxy's open and close are skipped: the state is set directly, so later close or
      // destroy requests queue until this finishes, while open completes at once because preview
      // counts as open.
      lifecycle.setState(CameraState.PREVIEW_IN_PROGRESS);
      camera.takePhotoWithConfig(
          new CaptureCallback() {

            @Override
            public final void onFinished() {
              // PREVIEW is set before resumePending, so a replayed close or destroy starts from
              // the settled state.
              lifecycle.setState(CameraState.PREVIEW);

              if (lifecycle.resumePending()) {
                onStarted();
              } else {
                callback.onFinished();
              }
            }

            @Override
            public final void onFailed(final Throwable error) {
              Log.e(TAG, "startPreview onError", error);
              final CameraState newState =
                  camera.isOpen() ? CameraState.OPENED : CameraState.CLOSED;
              // The state falls back to the controller's isOpen. The queued request is cancelled
              // rather than replayed: its callback gets onStarted, and a queued destroy stays
              // pending.
              lifecycle.setState(newState);
              lifecycle.cancelPending();
              callback.onFailed(error);
            }

            @Override
            public final void onStarted() {
              callback.onStarted();
            }
          },
          cameraConfig);
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final void startRecording(final File file, final CaptureListener callback) {
    try {
      camera.startRecording(file, callback);
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final void release() {
    try {
      camera.release();
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final void startRecordingWithConfig(
      final File file,
      final CaptureListener captureListener,
      final CameraConfig cameraConfig) {
    try {
      camera.startRecordingWithConfig(file, captureListener, cameraConfig);
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final void setZoomWithCallback(final int value, final ResultCallback<Void> callback) {
    try {
      camera.setZoomWithCallback(value, callback);
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final int getZoom() {
    int ret = 0;
    try {
      ret = camera.getZoom();
    } catch (Exception error) {
      handleException(error, true);
    }
    return ret;
  }

  @Override
  public final void configure(final CameraConfig cameraConfig) {
    try {
      camera.configure(cameraConfig);
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final int getMaxZoom() {
    int ret = 0;
    try {
      ret = camera.getMaxZoom();
    } catch (Exception error) {
      handleException(error, true);
    }
    return ret;
  }

  @Override
  public final void focusAt(final float x, final float y) {
    try {
      camera.focusAt(x, y);
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final int getRotation() {
    int ret = 0;
    try {
      ret = camera.getRotation();
    } catch (Exception error) {
      handleException(error, true);
    }
    return ret;
  }

  @Override
  public final void setZoom(final int value) {
    try {
      camera.setZoom(value);
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final void stopRecording() {
    try {
      camera.stopRecording();
    } catch (Exception error) {
      handleException(error, true);
    }
  }

  @Override
  public final boolean isRecording() {
    boolean ret = false;
    try {
      // Uses the lifecycle-based isOpen, so while the proxy reports any state other than OPENED or
      // a preview state, this returns false without asking the controller.
      ret = isOpen() && camera.isRecording();
    } catch (Exception error) {
      handleException(error, true);
    }
    return ret;
  }

  @Override
  public final String getCameraId() {
    String ret = null;
    try {
      ret = camera.getCameraId();
    } catch (Exception error) {
      handleException(error, true);
    }
    return ret;
  }

  @Override
  public final int getOrientation() {
    int ret = 0;
    try {
      ret = camera.getOrientation();
    } catch (Exception error) {
      handleException(error, true);
    }
    return ret;
  }

  /**
   * With rethrow true this always throws: Throwables.propagate rethrows unchecked errors as they
   * are and wraps checked ones in a RuntimeException. With rethrow false the error, null included,
   * is discarded.
   */
  private static void handleException(final Throwable error, final boolean rethrow) {
    if (rethrow) {
      throw Throwables.propagate(error);
    }
  }
}
