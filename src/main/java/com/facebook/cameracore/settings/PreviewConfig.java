/*
 * Immutable preview settings copied from PreviewConfigBuilder: a name, an enabled flag and an
 * EncoderOptions filter. CameraConfigFactory sets the name to "baseline" or "high" and enables
 * preview on API 18 and above. The builder has no filter setter, so the filter stays null.
 */
package com.facebook.cameracore.settings;

public final class PreviewConfig {
  private final String name;
  private final boolean enabled;
  private final EncoderOptions filter;

  PreviewConfig(PreviewConfigBuilder previewConfigBuilder, byte unused) {
    this(previewConfigBuilder);
  }

  private PreviewConfig(PreviewConfigBuilder previewConfigBuilder) {
    this.name = previewConfigBuilder.name;
    this.enabled = previewConfigBuilder.enabled;
    this.filter = previewConfigBuilder.filter;
  }

  public final String getName() {
    return this.name;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final EncoderOptions getFilter() {
    return this.filter;
  }
}
