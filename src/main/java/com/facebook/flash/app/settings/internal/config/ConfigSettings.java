/*
 * Passes through the settings map returned by SdkConfig.getSettings(), keyed by name with untyped
 * values.
 */
package com.facebook.flash.app.settings.internal.config;

import com.facebook.facetracker.sdk.SdkConfig;

import java.util.Map;

public final class ConfigSettings {
  public static Map<String,Object> getSettings() {
    return SdkConfig.getSettings();
  }
}
