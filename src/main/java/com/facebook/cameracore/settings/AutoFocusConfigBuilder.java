/*
 * Fluent builder with only an enabled setter, so built configs carry distance 0 and locked false.
 * build copies the current values, so the builder can be reused.
 */
package com.facebook.cameracore.settings;

public final class AutoFocusConfigBuilder {
  boolean enabled;
  float distance;
  boolean locked;

  public AutoFocusConfigBuilder() {
  }

  public final AutoFocusConfigBuilder setEnabled(boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  public final AutoFocusConfig build() {
    return new AutoFocusConfig(this, (byte) 0);
  }
}
