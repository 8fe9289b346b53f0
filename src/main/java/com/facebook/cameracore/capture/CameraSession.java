/*
 * Wraps the shared CameraDevice singleton as a CameraController for one lens facing, driving open,
 * preview, still capture, video recording and close through asynchronous CameraCallback results. A
 * caller first opens the camera with takePhoto, then supplies output surfaces with
 * setPreviewParams, then starts preview with takePhotoWithConfig. The still-capture and video
 * methods require the camera to be open and those params to be set. Pending callbacks live in
 * fields that the asynchronous results read, and closeInternal drops them together with the output
 * params. Preview frames feed a once-per-second brightness sample that reports low-light changes,
 * and a brightened screen serves as a software front flash.
 */
package com.facebook.cameracore.capture;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import com.facebook.cameracore.api.BooleanListener;
import com.facebook.cameracore.api.BrightnessCallback;
import com.facebook.cameracore.api.CameraCapabilities;
import com.facebook.cameracore.api.CameraConfig;
import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CameraFacing;
import com.facebook.cameracore.api.CameraOperationException;
import com.facebook.cameracore.api.CaptureCallback;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.CaptureModes;
import com.facebook.cameracore.api.CaptureParams;
import com.facebook.cameracore.api.FileUtils;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.FocusMode;
import com.facebook.cameracore.api.FocusModeSelector;
import com.facebook.cameracore.api.FrameListener;
import com.facebook.cameracore.api.FrameListenerGroup;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.api.ManualExposureSettings;
import com.facebook.cameracore.api.NoOpCaptureCallback;
import com.facebook.cameracore.api.ResultCallback;
import com.facebook.cameracore.api.ScreenBrightnessBooster;
import com.facebook.cameracore.api.SurfaceInfo;
import com.facebook.cameracore.settings.CameraParamUtils;
import com.facebook.cameracore.settings.ImageFormatUtils;
import com.facebook.cameracore.settings.SettingsProvider;
import com.facebook.optic.CameraCallback;
import com.facebook.optic.CameraDevice;
import com.facebook.optic.CameraErrorListener;
import com.facebook.optic.CameraSettings;
import com.facebook.optic.CaptureQuality;
import com.facebook.optic.LensFacing;
import com.facebook.optic.PreviewFrameCallback;
import com.facebook.optic.PreviewStartedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class CameraSession implements CameraController {
  private  static final String TAG = CameraSession.class.getName();
  
  /**
   * Set by takePhoto and told when opening the camera finishes or fails. While it is non-null a
   * further takePhoto is refused, and only closeInternal clears it, so it stays set after a
   * successful open.
   */
  CaptureCallback startCallback;
  
  /**
   * Notified when preview starts or fails to start, then nulled; closeInternal clears it without
   * notifying it.
   */
  CaptureCallback captureCallback;
  
  /**
   * Listener for the current video recording; onVideoError and the stop result each report to it
   * and then null it.
   */
  CaptureListener recordingCallback;
  
  /**
   * The config given to takePhotoWithConfig; it is reapplied after video stops or fails to start.
   */
  CameraConfig captureSettings;
  
  private CaptureParams outputSettings;
  private final String sessionId;
  /**
   * True from takePhotoWithConfig until preview starts or fails to start.
   */
  boolean captureActive;
  /**
   * Last reported low-light state; the listener is told only when a new sample flips it.
   */
  private boolean darkScene = false;
  /**
   * Time of the last brightness sample, which limits sampling to once per second.
   */
  private long lastFrameTimeMs = 0L;
  /**
   * Set only by stopPreview and never reset in this class; once true, takePhoto answers onStarted
   * without opening the camera.
   */
  private boolean stopRequested = false;
  private final CameraFacing facing;
  SettingsProvider logger;
  final FrameListenerGroup listeners;
  /**
   * Screen brightness booster used as the software front flash for still capture.
   */
  private ScreenBrightnessBooster handlerQueue;
  /**
   * Receives low-light changes from onPreviewFrame; there is one listener, replaced on each
   * addTorchListener.
   */
  private BooleanListener frameListener;
  
  /**
   * Registered by sizeCallback once preview parameters are applied, and removed by closeInternal.
   */
  final PreviewStartedListener previewCallback = new PreviewStartedListener() {
    @Override
    public void onPreviewStarted() {
      captureActive = false;
      if (captureCallback != null) {
        captureCallback.onFinished();
        captureCallback = null;
      }
    }
  };
  /**
   * Installed by takePhotoWithConfig after buffers are allocated, and forwards each preview frame
   * to the brightness sampler.
   */
  private final PreviewFrameCallback sessionCallback = new PreviewFrameCallback() {
    @Override
    public void onFrame(byte[] data, int width, int height) {
      onPreviewFrame(data, width, height);
    }
  };
  /**
   * Set from params.pixelFormat in setPreviewParams and by setZoomWithCallback. It is the
   * orientation passed to startPreview and the value getZoom returns.
   */
  private int displayRotation;
  /**
   * Passed to startPreview and stopVideoRecording. Any camera error closes the camera with no
   * caller to notify, which also drops every pending start and capture callback.
   */
  private final CameraErrorListener errorCallback = new CameraErrorListener() {
    @Override
    public void onError(Throwable error) {
      closeInternal(null, error);
    }
  };
  private final CameraCallback<Camera.Size> sizeCallback = new CameraCallback<Camera.Size>() {
    @Override
    public void onSuccess(Camera.Size size) {
      // Parameters are read fresh from the device, resized and applied before previewCallback is
      // registered, so the preview-started notice follows the size change.
      CameraSettings parameters = CameraDevice.getInstance().getParameters();
      applyPreviewSize(parameters);
      parameters.applyParameters(false);
      CameraDevice.getInstance().addPreviewStartedListener(previewCallback);
    }

    @Override
    public void onError(Exception error) {
      // On failure captureActive is reset, and the pending capture callback is failed once and
      // cleared.
      captureActive = false;
      if (captureCallback != null) {
        captureCallback.onFailed(new CameraException("Failed to start preview", error));
        captureCallback = null;
      }
    }
  };
  
  /**
   * Built when this session's open succeeds; getCapabilities returns it and the preferred
   * focus-mode lookup reads it.
   */
  CameraCapabilities cameraInfo;

  /**
   * Throws if context or logger is null. The facing is kept as given, and toOpticFacing maps
   * anything but FRONT to the back lens. Each session gets a random UUID that tags logged settings
   * and is returned by getCameraId.
   */
  public CameraSession(Context context, CameraFacing facing, SettingsProvider logger) {
    if (context != null && logger != null) {
      this.facing = facing;
      this.logger = logger;
      this.listeners = new FrameListenerGroup();
      this.handlerQueue = new ScreenBrightnessBooster(context);
      this.sessionId = UUID.randomUUID().toString();
    } else {
      throw new IllegalArgumentException("Context or logger is null");
    }
  }

  @Override
  public final CameraCapabilities getCapabilities() throws CameraException {
    this.checkOpen();
    return this.cameraInfo;
  }

  @Override
  public final void takePhoto(CaptureCallback callback) {
    if (this.startCallback != null) {
      callback.onFailed(new CameraOperationException(1, "Camera is already in use"));
    } else if (this.stopRequested) {
      if (callback != null) {
        callback.onStarted();
      }

    } else {
      this.startCallback = callback;
      this.logger.getSettings().reset();
      this.logger.getSettings().setSessionId(this.sessionId);
      this.logger.getSettings().setCameraApi(Integer.valueOf(1));
      this.logger.getSettings().setFacing(CameraParamUtils.facingName(this.facing));
      this.startPreviewIfReady();
    }
  }

  @Override
  public final void startPreview() {
    this.takeSnapshot(NoOpCaptureCallback.INSTANCE);
  }

  @Override
  public final void takeSnapshot(CaptureCallback callback) {
    if (this.isOpen()) {
      this.closeInternal(callback, (Throwable)null);
    }
  }

  @Override
  public final void stopPreview() {
    this.startPreview();
    this.stopRequested = true;
  }

  @Override
  public final boolean isOpen() {
    return CameraDevice.getInstance().isOpen();
  }

  @Override
  public final CameraFacing getFacing() {
    return this.facing;
  }

  @Override
  public final void setPreviewParams(CaptureParams params) {
    if (params.getSurfaces().size() > 1)
      throw new IllegalStateException("Camera does not support multiple output surfaces");
    this.outputSettings = params;
    this.displayRotation = params.pixelFormat;
    this.logger.getSettings().setOrientation(CameraParamUtils.orientationName(this.displayRotation));
    if (!this.outputSettings.getSurfaces().isEmpty()) {
      this.logger.getSettings().setPreviewSize(ImageSize.format(this.getPreviewWidth(), this.getPreviewHeight()));
    }
  }

  @Override
  public final void takePhotoWithConfig(CaptureCallback callback, CameraConfig cameraSetting) {
    if (cameraSetting == null) {
      throw new IllegalArgumentException();
    } else if (!this.isOpen()) {
      throw new IllegalStateException("Camera is not open");
    } else if (this.outputSettings == null) {
      throw new IllegalStateException("Camera settings are not set");
    } else {
      this.captureCallback = callback;
      this.captureSettings = cameraSetting;
      validateState();
      this.captureActive = true;
      // applySettings needs outputSettings, which is checked above, because
      // setCenterWeightedMetering throws without it.
      applySettings(this.captureSettings);
      try {
        // allocateBuffers throws only when no startCallback is held. Otherwise it reports the
        // allocation failure to startCallback and returns, and setup continues.
        this.allocateBuffers();
        CameraDevice.getInstance().enableCallbackBuffers();
        CameraDevice.getInstance().setPreviewFrameCallback(this.sessionCallback);
      } catch (CameraException e) {
        this.captureActive = false;
        if (this.captureCallback != null) {
          this.captureCallback.onFailed(e);
          this.captureCallback = null;
        }
        return;
      }

      SurfaceInfo surface = (SurfaceInfo) outputSettings.getSurfaces().get(0);
      CameraDevice.getInstance().startPreview(surface.surfaceTexture, toOpticFacing(this.facing), this.displayRotation, surface.width, surface.height, CaptureQuality.HIGH, CaptureQuality.HIGH, this.errorCallback, this.sizeCallback, cameraSetting.autoExposure);
    }
  }

  @Override
  public final void setZoomWithCallback(int zoom, ResultCallback<Void> callback) {
    if (displayRotation == zoom) {
      callback.onResult(null);
    } else {
      displayRotation = zoom;
      CameraDevice.getInstance().setDisplayOrientation((360 - zoom * 90) % 360);
      CameraDevice.getInstance().setRotation(zoom, new CameraCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
          logger.getSettings().setOrientation(CameraParamUtils.orientationName(zoom));
          callback.onResult(null);
        }

        @Override
        public void onError(Exception error) {
          Log.w(TAG, "Failed to set rotation", error);
        }
      });
    }
  }

  @Override
  public final int getZoom() {
    return displayRotation;
  }

  @Override
  public final void configure(CameraConfig config) {
    applyCaptureSettings(config);
  }
  
  @Override
  public final int getMaxZoom() {
    return 0;
  }

  @Override
  public final void startRecordingWithConfig(File output, CaptureListener callback, CameraConfig cameraConfig) {
    if (cameraConfig == null) {
      throw new IllegalArgumentException();
    } else {
      this.startRecordingInternal(output, callback, cameraConfig);
    }
  }

  private void startRecordingInternal(File output, CaptureListener callback, CameraConfig config) {
    // Needs a file and a listener, an open camera, output params and a running preview. It then
    // takes a single still photo, brightening the screen first when software flash is requested.
    if (output == null || callback == null) {
      throw new IllegalArgumentException();
    }
    if (!this.isOpen()) {
      throw new IllegalStateException("Camera is not open");
    }
    if (this.outputSettings == null) {
      throw new IllegalStateException("Camera settings are not set");
    }
    if (!this.isRecording()) {
      throw new IllegalStateException("Preview is not yet shown");
    }
    validateState();
    this.takePhotoWithScreenFlash(output, callback, config);
  }

  @Override
  public final void startRecording(File output, CaptureListener callback) {
    this.startVideoRecordingInternal(output, callback);
  }

  @Override
  public final void release() {
    if (!isRecordingVideo()) {
      throw new IllegalStateException("Not currently recording video");
    } else {
      this.validateState();
      this.logCaptureSize();
      CameraDevice.getInstance().stopVideoRecording(new CameraCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
          if (recordingCallback != null) {
            recordingCallback.onCaptureCompleted();
            recordingCallback = null;
          }
        }

        @Override
        public void onError(Exception error) {
          if (recordingCallback != null) {
            recordingCallback.onCaptureFailed(new CameraException("Failed to stop video recording", error));
            recordingCallback = null;
          }
        }
      }, new Runnable() {
        @Override
        public void run() {
          applySettings(captureSettings);
        }
      }, this.errorCallback);
    }
  }
  
  private static boolean isRecordingVideo() {
    return CameraDevice.getInstance().isRecordingVideo();
  }

  @Override
  public final void focusAt(float x, float y) {
    if (!isOpen())
      throw new IllegalStateException("Camera is not open");
    if (outputSettings == null)
      throw new IllegalStateException("Camera settings are not set");
    try {
      Point point = TouchPointMapper.mapToCameraPoint(facing, x, y);
      CameraDevice.getInstance().setFocusPoint(point.x, point.y);
      CameraDevice.getInstance().setMeteringPoint(point.x, point.y);
    } catch (RuntimeException e) {
      Log.w(TAG, "Failed to set focus and metering point", e);
    }
  }

  @Override
  public final int getRotation() {
    int i;
    try {
      i = CameraDevice.getInstance().getZoomLevel();
    } catch (RuntimeException e) {
      Log.w(TAG, "Failed to get zoom level", e);
      i = 0;
    }
    return i;
  }

  @Override
  public final void setZoom(int input) {
    try {
      if (input != CameraDevice.getInstance().getZoomLevel()) {
        CameraDevice.getInstance().setZoomLevel(input);
        logger.getSettings().setZoomLevel(Integer.valueOf(input));
      }
    } catch (RuntimeException e) {
      Log.w(TAG, "Failed to set zoom level", e);
    }
  }

  @Override
  public final void stopRecording() {
    CameraDevice.getInstance().stopRecording();
  }

  @Override
  public final boolean isRecording() {
    return CameraDevice.getInstance().isPreviewing();
  }

  @Override
  public final String getCameraId() {
    return this.sessionId;
  }

  @Override
  public final int getOrientation() {
    return CaptureModes.PRIMARY;
  }

  private void onPreviewFrame(byte[] data, int width, int height) {
    // Frames are ignored while no listener is set, and at most one frame per second is sampled.
    // Every 509th byte of the first width*height bytes is read as unsigned. Only a change of dark
    // state reaches the listener and the logger.
    if (this.frameListener != null) {
      if (data != null) {
        long timestamp = System.currentTimeMillis();
        // Check samples every 1000 ms.
        if (timestamp - this.lastFrameTimeMs >= 1000L) {
          this.lastFrameTimeMs = timestamp;
          long sum = 0L;
          int totalPixels = width * height;
          // Caps the scan at the buffer length so that a short frame is not read past its end.
          int pixels = Math.min(totalPixels, data.length);
          // Compute average brightness of 8-bit YUV image over sampled pixels.
          for (int offset = 0; offset < pixels; offset += 509) {
            sum += data[offset] & 255;
          }
          // pixels/509 stands in for the sample count. For 640x480, pixels is 307200 and offsets
          // 0..306927 give 604 samples. If each sample is 20, the sum is 12080, and
          // 12080*509/307200 gives 20.
          int i = (int) (sum * 509L / pixels);
          // A mean of 30 or below counts as a dark scene.
          boolean newValue = i <= 30;
          if (newValue != this.darkScene) {
            this.darkScene = newValue;
            this.frameListener.onChanged(newValue);
            this.logger.getSettings().setLowLight(Boolean.valueOf(newValue));
          }
        }
      }
    }
  }

  @Override
  public final void addTorchListener(BooleanListener listener) {
    this.frameListener = listener;
  }

  private void checkOpen() throws CameraException {
    if (!this.isOpen()) {
      throw new CameraException("Camera is not open");
    }
  }

  private void startPreviewIfReady() {
    // Opens only when the camera is closed and a start request is pending. The open result builds
    // cameraInfo from the device parameters and camera info before startCallback is told it
    // finished.
    if (!this.isOpen() && this.startCallback != null) {
      validateState();
      CameraDevice.getInstance().open(toOpticFacing(this.facing), new CameraCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
          cameraInfo = new CameraFeatures(CameraDevice.getInstance().getParameters(), CameraDevice.getInstance().getCameraInfo());
          if (startCallback != null) {
            startCallback.onFinished();
          }
        }

        @Override
        public void onError(Exception error) {
          if (startCallback != null) {
            startCallback.onFailed(new CameraException("Failed to open camera", error));
          }
        }
      });
    }
  }

  private void closeInternal(CaptureCallback callback, Throwable error) {
    // Does nothing when the camera is already closed, and the callback then hears nothing. The
    // frame and preview-started hooks are detached, and the pending start and capture callbacks
    // and output params are dropped without notice, all before the asynchronous close. A non-null
    // error turns a successful close into onFailed for the callback.
    if (this.isOpen()) {
      CameraDevice.getInstance().setPreviewFrameCallback((PreviewFrameCallback) null);
      CameraDevice.getInstance().removePreviewStartedListener(this.previewCallback);
      this.startCallback = null;
      this.captureCallback = null;
      this.outputSettings = null;
      CameraDevice.getInstance().close(new CameraCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
          if (callback != null) {
            if (error == null) {
              callback.onFinished();
            } else {
              callback.onFailed(new CameraException("Camera closed after an error", error));
            }
          }
        }

        @Override
        public void onError(Exception closeError) {
          if (callback != null) {
            callback.onFailed(new CameraException("Failed to close camera", closeError));
          }
        }
      });
    }
  }

  final void capturePhoto(File output, CaptureListener callback, CameraConfig config) {
    // Settings are applied before onCaptureStarted and takePicture. Both picture outcomes restore
    // the screen brightness first, so a software flash ends even when capture fails.
    applySettings(config);
    callback.onCaptureStarted();
    CameraDevice.getInstance().takePicture(new CameraCallback<byte[]>() {
      @Override
      public void onSuccess(byte[] data) {
        restoreScreenBrightness();
        savePhoto(output, data, callback);
      }

      @Override
      public void onError(Exception error) {
        restoreScreenBrightness();
        callback.onCaptureFailed(new CameraException("Failed to take photo", error));
      }
    });
  }

  /**
   * Writes the JPEG bytes to the file, creating its directory first, and reports the result.
   */
  private static void savePhoto(File output, byte[] data, CaptureListener callback) {
    // A failure to create the directory, open or write wins over a later close failure; the close
    // failure is kept only when nothing failed before. The listener gets one of completed or
    // failed.
    IOException saveException = null;
    FileOutputStream outputStream = null;
    try {
      FileUtils.ensureParentDirectory(output);
      outputStream = new FileOutputStream(output);
      outputStream.write(data, 0, data.length);
    } catch (IOException e) {
      saveException = e;
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          if (saveException == null) {
            saveException = e;
          }
        }
      }
    }
    if (saveException == null) {
      callback.onCaptureCompleted();
    } else {
      callback.onCaptureFailed(new CameraException("Saving photo failed", saveException));
    }
  }

  // With a software front flash the screen is brightened before the photo is taken.
  private void takePhotoWithScreenFlash(File output, CaptureListener callback, CameraConfig config) {
    // Only SOFTWARE_ON waits for the booster; a null config or any other flash mode captures at
    // once.
    if (config != null && config.flashMode == FlashMode.SOFTWARE_ON) {
      this.handlerQueue.boostBrightness(new BrightnessCallback() {
        @Override
        public void onShown() {
          capturePhoto(output, callback, config);
        }
      });
    } else {
      capturePhoto(output, callback, config);
    }
  }

  final void restoreScreenBrightness() {
    // Restores only while a boost is in effect, so it can follow any capture.
    if (this.handlerQueue.isBoosted()) {
      this.handlerQueue.restoreBrightness();
    }
  }

  private void startVideoRecordingInternal(File output, CaptureListener callback) {
    // Refuses null arguments and a second concurrent recording. The listener is stored before any
    // failure so that onVideoError can reach it.
    if (output == null || callback == null) {
      throw new IllegalArgumentException();
    } else if (CameraSession.isRecordingVideo()) {
      throw new IllegalStateException();
    }

    this.recordingCallback = callback;
    validateState();
    this.logCaptureSize();
    try {
      FileUtils.ensureParentDirectory(output);
    } catch (IOException e) {
      onVideoError(e);
    }
    CameraDevice.getInstance().startVideoRecording(new CameraCallback<Void>() {
      @Override
      public void onSuccess(Void result) {
        if (recordingCallback != null) {
          recordingCallback.onCaptureStarted();
        }
      }

      @Override
      public void onError(Exception error) {
        onVideoError(error);
      }
    }, output);
  }

  private void onVideoError(Exception error) {
    // Reapplies captureSettings before reporting, then clears the listener so that the failure is
    // reported once.
    this.logCaptureSize();
    this.applySettings(captureSettings);
    if (this.recordingCallback != null) {
      this.recordingCallback.onCaptureFailed(new CameraException("Failed to start video recording", error));
      this.recordingCallback = null;
    }
  }

  @Override
  public final void addFrameListener(FrameListener listener) {
    this.listeners.addListener(listener);
  }

  @Override
  public final boolean removeFrameListener(FrameListener listener) {
    return this.listeners.removeListener(listener);
  }

  private void allocateBuffers() throws CameraException {
    // The helper's result is in bits and must split into whole bytes. Two buffers of bits/8 bytes
    // each are queued, so a result of 3686400 bits gives two 460800-byte buffers, 921600 bytes in
    // all, as the error message reports. The frame callback is cleared first, so the caller must
    // install it again afterwards.
    int previewSizeBits = ImageFormatUtils.computeFrameBytes(this.getPreviewWidth(), this.getPreviewHeight());
    if (previewSizeBits % 8 != 0)
      throw new IllegalStateException("Total bits for Frame callback buffer should be a multiple of 8");
    CameraDevice.getInstance().setPreviewFrameCallback((PreviewFrameCallback) null);
    try {
      for (int i = 0; i < 2; i++) {
        CameraDevice.getInstance().addCallbackBuffer(new byte[previewSizeBits / 8]);
      }
    } catch (OutOfMemoryError e) {
      CameraDevice.getInstance().setPreviewFrameCallback((PreviewFrameCallback) null);
      String msg = "Failed to allocate " + 2 * (previewSizeBits / 8) + " bytes for preview size "
          + ImageSize.format(this.getPreviewWidth(), this.getPreviewHeight());
      CameraOperationException ex = new CameraOperationException(6, msg, e);
      if (this.startCallback == null) {
        throw ex;
      }

      this.startCallback.onFailed(ex);
    }
  }

  final int getPreviewWidth() {
    // Both getters read the first surface, so they require output params with at least one
    // surface.
    return ((SurfaceInfo) this.outputSettings.getSurfaces().get(0)).width;
  }

  final int getPreviewHeight() {
    return ((SurfaceInfo) this.outputSettings.getSurfaces().get(0)).height;
  }

  private void applyCaptureSettings(CameraConfig config) {
    // Null device parameters make this a no-op. Fields are set in the order focus, flash, then
    // exposure from the zoom field. They are pushed only while the camera is open, and the flash
    // mode is logged only after a successful push.
    CameraSettings camParameters = CameraDevice.getInstance().getParameters();
    if (camParameters != null) {
      if (config.focusMode != null) {
        this.applyFocusMode(config.focusMode, camParameters);
      }

      if (config.flashMode != null) {
        CameraSession.applyFlashMode(config.flashMode, camParameters);
      }

      if (config.zoom != null) {
        CameraSession.applyExposureCompensation(config.zoom.floatValue(), camParameters);
      }

      if (!this.isOpen()) {
        Log.w(TAG, "Cannot call modifyCaptureSettings when the camera is closed.");
      } else {
        try {
          camParameters.applyParameters(true);
        } catch (RuntimeException re) {
          Log.w(TAG, "Cannot call modifyCaptureSettings when the camera is closed.", re);
          return;
        }

        if (config.flashMode != null) {
          this.logger.getSettings().setFlashMode(CameraParamUtils.flashModeName(config.flashMode));
        }

      }
    }
  }

  final boolean applySettings(CameraConfig config) {
    // Returns false and changes nothing when config is null or the camera is closed. Otherwise
    // every field is applied, with defaults for nulls: a preferred focus mode, exposure 0 when
    // zoom is null, and an ISO reset when options is null. Requires output params, since
    // setCenterWeightedMetering throws without them.
    boolean canConfigure = false;
    if (config != null && this.isOpen()) {
      CameraSettings cameraParams = CameraDevice.getInstance().getParameters();
      this.applyFocusMode(config.focusMode, cameraParams);
      CameraSession.applyFlashMode(config.flashMode, cameraParams);
      if (config.zoom != null) {
        CameraSession.applyExposureCompensation(config.zoom.floatValue(), cameraParams);
      } else {
        CameraSession.applyExposureCompensation(0.0F, cameraParams);
      }

      CameraSession.applyWhiteBalance(config.options, cameraParams);
      this.setCenterWeightedMetering(config.videoMode);
      cameraParams.applyParameters(false);
      canConfigure = true;
    }

    return canConfigure;
  }
  
  private void applyFocusMode(FocusMode focusMode, CameraSettings cameraParams) {
    // A null mode is replaced by the preferred one among the capability focus modes.
    // getCapabilities throws CameraException while closed, which is logged and leaves the mode
    // unchanged. A mode is set only if it differs from the current one.
    try {
      String modeName = CameraParamMapper.focusModeToName(focusMode == null 
          ? FocusModeSelector.selectPreferredMode(getCapabilities().getFocusModes()) 
          : focusMode);
      if (modeName != null && !cameraParams.getFocusMode().equals(modeName)) {
        cameraParams.setFocusMode(modeName);
      }
    } catch (CameraException e) {
      Log.w(TAG, "setFocusMode failed.");
    }
  }

  private static void applyFlashMode(FlashMode flashMode, CameraSettings cameraParams) {
    // Sets the mode only when the mapper returns a name that differs from the current one.
    String flashModeStr = CameraParamMapper.flashModeToName(flashMode);
    if (flashModeStr != null && !flashModeStr.equals(cameraParams.getFlashMode())) {
      cameraParams.setFlashMode(flashModeStr);
    }
  }
  
  private static void applyExposureCompensation(float xviewIn, CameraSettings cameraParams) {
    // The device works in integer steps: the allowed range is step times the min and max indices,
    // and the clamped input is rounded to the nearest index. With step 0.5 and indices -4..4 the
    // range is -2..2, so 3.0 clamps to 2.0 and sets index 4, and 0.7 sets round(1.4) = 1. Devices
    // without support are left untouched.
    if (cameraParams.isExposureCompensationSupported()) {
      float step = cameraParams.getExposureCompensationStep();
      float xviewMin = step * (float) cameraParams.getMinExposureCompensation();
      float xviewMax = step * (float) cameraParams.getMaxExposureCompensation();
      if (xviewIn < xviewMin) {
        Log.w(TAG, "Exposure input out of range: min supported compensation is " + xviewMin);
        xviewIn = xviewMin;
      } else if (xviewIn > xviewMax) {
        Log.w(TAG, "Exposure input out of range: max supported compensation is " + xviewMax);
        xviewIn = xviewMax;
      }

      cameraParams.setExposureCompensation(Math.round(xviewIn / step));
    }
  }

  private static void applyWhiteBalance(ManualExposureSettings manualExposureSettings, CameraSettings cameraParams) {
    // Null settings reset ISO; otherwise their sensitivity is set as the ISO.
    if (manualExposureSettings == null) {
      cameraParams.resetIso();
    } else {
      cameraParams.setIso(manualExposureSettings.sensitivity);
    }
  }

  private void setCenterWeightedMetering(boolean enable) {
    // Same open and params checks as focusAt; device errors are logged, not thrown.
    if (!this.isOpen()) {
      throw new IllegalStateException("Camera is not open");
    } else if (this.outputSettings == null) {
      throw new IllegalStateException("Camera settings are not set");
    } else {
      try {
        CameraDevice.getInstance().setCenterWeightedMetering(enable);
      } catch (RuntimeException re) {
        Log.w(TAG, "Failed to set metering areas for center-weighted metering", re);
      }
    }
  }

  private static LensFacing toOpticFacing(CameraFacing facing) {
    // Any facing other than FRONT, including null, selects the back lens.
    return facing == CameraFacing.FRONT ? LensFacing.FRONT : LensFacing.BACK;
  }

  private void applyPreviewSize(CameraSettings cameraParams) {
    // The picture size comes from the params' own width and height, and the preview size from the
    // first surface.
    cameraParams.setPictureSize(this.outputSettings.width, this.outputSettings.height);
    cameraParams.setPreviewSize(this.getPreviewWidth(), this.getPreviewHeight());
  }

  private static void validateState() {
    int activeSession = CaptureModes.PRIMARY;
  }

  final void logCaptureSize() {
    if (this.outputSettings != null) {
      HashMap metadata = new HashMap<>();
      metadata.put("capture_size", ImageSize.format(this.getPreviewWidth(), this.getPreviewHeight()));
    }

  }
  
}
