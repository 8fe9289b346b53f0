/*
 * Immutable set of capture settings that CaptureConfigBuilder assembles and PhotoCaptureController
 * reads back; the controller's completion path branches on the camera config held here.
 */
package com.facebook.cameracore.capture2;

import android.view.View;

import com.facebook.cameracore.api.BitmapCaptureListener;
import com.facebook.cameracore.api.CameraConfig;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.mediapipeline.output.PhotoSaver;

import java.io.File;

public final class CaptureConfig {
  private final File outputFile;
  private final BitmapCaptureListener listener;
  private final CameraConfig sessionState;
  private final PhotoSaver outputRenderer;
  private final View preview;
  private final ImageSize orientation;
  private final boolean mirrored;


  /**
   * Package-private, so code outside this package gets instances only from builder(). No argument
   * is checked, so any of them may be null.
   */
  CaptureConfig(
      File outputFile,
      BitmapCaptureListener listener,
      CameraConfig sessionState,
      PhotoSaver outputRenderer,
      View preview,
      ImageSize orientation,
      boolean mirrored) {
    this.outputFile = outputFile;
    this.listener = listener;
    this.sessionState = sessionState;
    this.outputRenderer = outputRenderer;
    this.preview = preview;
    this.orientation = orientation;
    this.mirrored = mirrored;
  }

  public File getOutputFile() {
    return outputFile;
  }

  public BitmapCaptureListener getListener() {
    return listener;
  }

  /**
   * PhotoCaptureController reads this in onCaptureCompleted and onPhotoCaptured. A null result or
   * a false stabilized flag sends the photo through the load-from-file path.
   */
  CameraConfig getCameraConfig() {
    return sessionState;
  }

  PhotoSaver getPhotoSaver() {
    return outputRenderer;
  }

  View getView() {
    return preview;
  }

  public ImageSize getSize() {
    return orientation;
  }

  public boolean isRenderCaptureForced() {
    return mirrored;
  }

  public static CaptureConfigBuilder builder() {
    return new CaptureConfigBuilder();
  }
}
