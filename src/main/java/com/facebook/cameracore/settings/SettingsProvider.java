/*
 * Supplies the CameraSettings into which CameraParamUtils.applyFilterSettings writes effect IDs
 * and types.
 */
package com.facebook.cameracore.settings;

public interface SettingsProvider {
  CameraSettings getSettings();
}
