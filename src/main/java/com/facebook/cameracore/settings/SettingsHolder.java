/*
 * Creates one CameraSettings along with the holder and returns that same instance on every call.
 */
package com.facebook.cameracore.settings;

public final class SettingsHolder implements SettingsProvider {
  private final CameraSettings settings = new CameraSettings();

  @Override
  public final CameraSettings getSettings() {
    return this.settings;
  }
}
