/*
 * Fluent builder for CaptureConfig: each setter stores one value and returns the same builder, and
 * build copies the current values into a new config.
 */
package com.facebook.cameracore.capture2;

import android.view.View;

import com.facebook.cameracore.api.BitmapCaptureListener;
import com.facebook.cameracore.api.CameraConfig;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.mediapipeline.output.PhotoSaver;

import java.io.File;

public final class CaptureConfigBuilder {
  private File outputFile;
  private BitmapCaptureListener listener;
  private CameraConfig sessionState;
  private PhotoSaver outputRenderer;
  private View preview;
  private ImageSize orientation;
  private boolean mirrored;

  /**
   * Reached through CaptureConfig.builder(); every field starts as null or false.
   */
  CaptureConfigBuilder() {
  }

  public CaptureConfigBuilder outputFile(File outputFile) {
    this.outputFile = outputFile;
    return this;
  }

  public CaptureConfigBuilder listener(BitmapCaptureListener listener) {
    this.listener = listener;
    return this;
  }

  public CaptureConfigBuilder cameraConfig(CameraConfig sessionState) {
    this.sessionState = sessionState;
    return this;
  }

  public CaptureConfigBuilder photoSaver(PhotoSaver outputRenderer) {
    this.outputRenderer = outputRenderer;
    return this;
  }

  public CaptureConfigBuilder outputSize(ImageSize orientation) {
    this.orientation = orientation;
    return this;
  }

  /**
   * Does no validation, so fields never set pass through as null or false. The builder can be
   * reused, and each call makes a separate config from the values held at that moment.
   */
  public CaptureConfig build() {
    return new CaptureConfig(
        outputFile,
        listener,
        sessionState,
        outputRenderer,
        preview,
        orientation,
        mirrored);
  }
}
