/*
 * Fluent builder holding references to the two sub-configs. build hands the builder to
 * CameraConfig, which copies both references, so the builder can be changed and rebuilt
 * afterwards.
 */
package com.facebook.cameracore.settings;

public final class CameraConfigBuilder {
  AutoFocusConfig autoFocusConfig;
  PreviewConfig previewConfig;

  public final CameraConfigBuilder setAutoFocusConfig(AutoFocusConfig autoFocusConfig) {
    this.autoFocusConfig = autoFocusConfig;
    return this;
  }

  public final CameraConfigBuilder setPreviewConfig(PreviewConfig previewConfig) {
    this.previewConfig = previewConfig;
    return this;
  }

  public final CameraConfig build() {
    return new CameraConfig(this, (byte) 0);
  }
}
