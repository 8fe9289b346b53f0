/*
 * Int constants for the capture mode; the private constructor keeps the holder from being
 * instantiated.
 */
package com.facebook.cameracore.settings;

/**
 * How a photo is captured: DEFAULT renders it from the pipeline, CAMERA takes it with the camera,
 * and CAMERA_WITHOUT_EFFECTS takes it with the camera only while no effect is active.
 */
public final class CaptureMode {
  public static final int DEFAULT = 0;
  public static final int CAMERA = 1;
  public static final int CAMERA_WITHOUT_EFFECTS = 2;

  private CaptureMode() {
  }
}
