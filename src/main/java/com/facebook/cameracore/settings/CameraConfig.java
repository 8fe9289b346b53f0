/*
 * Immutable pair of auto-focus and preview configs copied from a CameraConfigBuilder. Either is
 * null if its setter was never called; CameraConfigFactory sets both.
 */
package com.facebook.cameracore.settings;

public final class CameraConfig {

  private final AutoFocusConfig autoFocusConfig;
  private final PreviewConfig previewConfig;

  CameraConfig(CameraConfigBuilder cameraConfigBuilder, byte unused) {
    this(cameraConfigBuilder);
  }

  private CameraConfig(CameraConfigBuilder cameraConfigBuilder) {
    this.autoFocusConfig = cameraConfigBuilder.autoFocusConfig;
    this.previewConfig = cameraConfigBuilder.previewConfig;
  }

  public final AutoFocusConfig getAutoFocusConfig() {
    return this.autoFocusConfig;
  }

  public final PreviewConfig getPreviewConfig() {
    return this.previewConfig;
  }
}
