/*
 * Runs a still-photo capture, tracked by the capturing flag, which capture() sets and which finish
 * or failure clears. The caller supplies per-capture state through capture() and camera state
 * through setCamera and applyCapture; the camera then reports through the CaptureListener methods.
 * On completion without a stabilized config, the photo file is loaded into CaptureImageCallback.
 * That callback may call processCapturedBitmap to swap the pipeline to a one-frame photo setup,
 * and PhotoOutputCallback later calls applyPipelineState to undo the swap and finishCapture to end
 * the capture.
 */
package com.facebook.cameracore.capture2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.facebook.cameracore.api.BitmapCaptureListener;
import com.facebook.cameracore.api.CameraConfig;
import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CameraFacing;
import com.facebook.cameracore.api.CaptureCallback;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.CaptureParams;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.mediapipeline.input.BitmapInput;
import com.facebook.cameracore.mediapipeline.output.PhotoSaver;
import com.facebook.cameracore.mediapipeline.render.DefaultRenderStage;
import com.facebook.cameracore.mediapipeline.render.EffectMode;
import com.facebook.cameracore.mediapipeline.render.RenderEffect;
import com.facebook.cameracore.mediapipeline.render.RenderPipeline;
import com.facebook.cameracore.mediapipeline.render.RenderStage;
import com.facebook.cameracore.mediapipeline.render.VideoInput;
import com.facebook.cameracore.mediapipeline.render.VideoOutput;
import com.facebook.cameracore.settings.BitmapLoader;
import com.facebook.cameracore.settings.CaptureStage;
import com.facebook.cameracore.settings.SettingsProvider;
import com.facebook.videocodec.effects.renderer.video.VideoEffect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class PhotoCaptureController implements CaptureListener {

  /**
   * Package-private so that CaptureImageCallback can load, save and fetch bitmaps through it.
   */
  final BitmapLoader imageSaver;
  private final ExecutorService executor;
  private final RenderPipeline pipelineHost;
  /**
   * PhotoOutputCallback posts its listener calls through this handler instead of making them on
   * its own thread.
   */
  final Handler mainHandler;
  private final SettingsProvider imageStore;
  private final CameraCoordinator effectsProvider;
  /**
   * Photo savers added by processCapturedBitmap. Only capture() empties the list, so processing
   * more than once within one capture adds more savers.
   */
  private final List<VideoOutput> renderers;

  /**
   * Per-capture state set by capture(); the callback classes read outputFile, capturing and
   * effectsEnabled directly.
   */
  File outputFile;
  private File inputFile;
  boolean capturing;
  private ImageSize orientation;
  boolean effectsEnabled;
  BitmapCaptureListener callback;
  private CameraSession pipeline;
  /**
   * Pipeline outputs, input and stage saved by processCapturedBitmap and put back by
   * applyPipelineState.
   */
  private List<VideoOutput> effectSteps;
  private VideoInput pipelineState;
  private RenderStage pipelineOptions;

  /**
   * Camera and capture settings kept so that applyPipelineState can reapply them to the session.
   */
  private CameraController camera;
  private CaptureParams cameraInfo;
  private ImageSize orientationSource;
  private CaptureCallback renderer;
  private CameraConfig sessionState;
  private CaptureConfig config;

  public PhotoCaptureController(
      BitmapLoader imageSaver,
      ExecutorService executor,
      RenderPipeline pipelineHost,
      Handler mainHandler,
      SettingsProvider imageStore,
      CameraCoordinator effectsProvider) {
    this.imageSaver = imageSaver;
    this.executor = executor;
    this.pipelineHost = pipelineHost;
    this.mainHandler = mainHandler;
    capturing = false;
    this.imageStore = imageStore;
    this.effectsProvider = effectsProvider;
    renderers = new ArrayList<>();
  }

  void finishCapture() {
    pipelineHost.notifyCaptureFinished();
  }

  public boolean isCapturing() {
    return capturing;
  }

  /**
   * Must run before the camera reports completion or a photo, because onCaptureCompleted and
   * onPhotoCaptured use config and callback without null checks.
   */
  public void capture(
      BitmapCaptureListener callback,
      File capturePath,
      File outputPath,
      ImageSize orientation,
      boolean effectsEnabled,
      CameraSession pipeline,
      CaptureConfig config) {
    capturing = true;
    this.callback = callback;
    this.inputFile = capturePath;
    this.outputFile = outputPath;
    this.orientation = orientation;
    this.effectsEnabled = effectsEnabled;
    this.pipeline = pipeline;
    this.config = config;
    renderers.clear();
  }

  public void applyCapture(CaptureCallback renderer, CameraConfig sessionState) {
    this.renderer = renderer;
    this.sessionState = sessionState;
  }

  public void setCamera(
      CameraController camera, CaptureParams cameraInfo, ImageSize orientationSource) {
    this.camera = camera;
    this.cameraInfo = cameraInfo;
    this.orientationSource = orientationSource;
  }

  @Override
  public void onCaptureStarted() {
    callback.onStarted();
  }

  @Override
  public void onCaptureCompleted() {
    CameraConfig config = this.config.getCameraConfig();
    // A null or non-stabilized config loads the file at inputFile, passing whether the camera
    // faces front; setCamera must have been called first. A stabilized config needs no load, so
    // the listener hears onFinished at once.
    if (config == null || !config.stabilized) {
      Uri outputUri = Uri.fromFile(inputFile);
      imageSaver.loadBitmap(
          outputUri,
          orientation,
          camera.getFacing() == CameraFacing.FRONT,
          new CaptureImageCallback(this, outputUri));
      return;
    }
    callback.onFinished();
    capturing = false;
  }

  @Override
  public void onCaptureFailed(CameraException ex) {
    // Failure comes before any bitmap exists, so only the flag and pipelineHost are reset and no
    // pipeline state is restored.
    callback.onFailed(ex);
    capturing = false;
    CaptureStage stage = CaptureStage.POSTCAPTURE;
    finishCapture();
  }

  public void onPhotoCaptured(Bitmap bitmap) {
    CameraConfig config = this.config.getCameraConfig();
    // Without a stabilized config the loaded file is delivered instead, so this bitmap is
    // recycled; otherwise it goes straight to the listener.
    if (config == null || !config.stabilized) {
      bitmap.recycle();
    } else {
      callback.onPhotoCaptured(bitmap);
    }
  }

  /**
   * Builds a saver from effectsProvider sized to the bitmap, renders the bitmap as a single frame,
   * then has the saver write outputFile and report through a new PhotoOutputCallback.
   */
  void processCapturedBitmap(Bitmap bitmap) {
    BitmapInput input = new BitmapInput(bitmap);
    PhotoSaver saver = effectsProvider.resolvePhotoSaver((PhotoSaver) null);
    saver.configure(executor, input.getWidth(), input.getHeight());
    renderers.add(saver);
    // Swaps the pipeline's outputs, input and stage for the photo; applyPipelineState() restores them.
    effectSteps = new ArrayList<>(pipelineHost.getOutputs());
    pipelineHost.removeOutputs(effectSteps);
    pipelineState = pipelineHost.getVideoInput();
    pipelineOptions = pipelineHost.getRenderStage();
    pipelineHost.setRenderStage(new DefaultRenderStage());
    pipelineHost.setEffectMode(EffectMode.CAPTURE);
    pipelineHost.addOutputs(renderers);
    pipelineHost.setVideoInput(input);
    pipelineHost.renderFrame();
    saver.capture(outputFile, createPhotoCallback());
  }

  VideoEffect findVideoEffect() {
    // Returns the first effect, in provider order, that is both enabled and a VideoEffect, or null
    // when none is.
    for (RenderEffect renderEffect : effectsProvider.getEffects()) {
      if (renderEffect.getEffect().isEnabled() && renderEffect.getEffect() instanceof VideoEffect) {
        return (VideoEffect) renderEffect.getEffect();
      }
    }
    return null;
  }

  void applyPipelineState() {
    // Restores only under the condition in which CaptureImageCallback took the
    // processCapturedBitmap path. The check runs again here, so it uses the effects as they are at
    // restore time; with effects disabled, or with a video effect found, this does nothing.
    if (effectsEnabled && findVideoEffect() == null) {
      pipelineHost.removeOutputs(renderers);
      pipelineHost.addOutputs(effectSteps);
      // Camera settings are reapplied only when both setCamera and capture have supplied values.
      if (camera != null && pipeline != null) {
        pipeline.setCamera(camera, cameraInfo, orientationSource);
        pipeline.applyCapture(renderer, sessionState);
      }
      pipelineHost.setVideoInput(pipelineState);
      pipelineHost.setRenderStage(pipelineOptions);
      pipelineHost.setPaused(false);
    }
  }

  PhotoOutputCallback createPhotoCallback() {
    return new PhotoOutputCallback(this);
  }
}
