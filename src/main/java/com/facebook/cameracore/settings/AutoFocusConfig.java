/*
 * Immutable snapshot of the enabled, distance and locked values held by an AutoFocusConfigBuilder
 * when build is called; only the enabled flag has a getter.
 */
package com.facebook.cameracore.settings;

public final class AutoFocusConfig {
  private final boolean enabled;
  private final float distance;
  private final boolean locked;

  /**
   * The byte argument is ignored; AutoFocusConfigBuilder.build passes 0.
   */
  AutoFocusConfig(AutoFocusConfigBuilder autoFocusConfigBuilder, byte unused) {
    this(autoFocusConfigBuilder);
  }

  private AutoFocusConfig(AutoFocusConfigBuilder autoFocusConfigBuilder) {
    this.enabled = autoFocusConfigBuilder.enabled;
    this.distance = autoFocusConfigBuilder.distance;
    this.locked = autoFocusConfigBuilder.locked;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }
}
