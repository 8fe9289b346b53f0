/*
 * Fluent builder for PreviewConfig; only name and enabled have setters, and the filter field has
 * none. build copies the current values into a new config.
 */
package com.facebook.cameracore.settings;

public final class PreviewConfigBuilder {
  String name;
  EncoderOptions filter;
  boolean enabled;

  public PreviewConfigBuilder() {
  }

  public final PreviewConfigBuilder setName(String name) {
    this.name = name;
    return this;
  }

  public final PreviewConfigBuilder setEnabled(boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  public final PreviewConfig build() {
    return new PreviewConfig(this, (byte) 0);
  }
}
