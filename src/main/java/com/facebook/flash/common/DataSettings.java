/*
 * Reads and writes the one preload flag in the default shared preferences under
 * AppSettings.PRELOAD.
 */
package com.facebook.flash.common;

import android.preference.PreferenceManager;

import com.facebook.base.app.AppContext;

/**
 * The mobile data choice of the data control screen: preload media, or download it when opened.
 * Stored with the other app settings, which read it through AppSettings.shouldPreload.
 */
public final class DataSettings {
  private DataSettings() {
  }

  public static boolean isPreloadEnabled() {
    // Defaults to true, so preloading stays on until the user turns it off.
    return PreferenceManager.getDefaultSharedPreferences(AppContext.get())
        .getBoolean(AppSettings.PRELOAD, true);
  }

  public static void setPreloadEnabled(boolean enabled) {
    // apply makes the change visible to readers at once and writes it to disk in the background.
    PreferenceManager.getDefaultSharedPreferences(AppContext.get())
        .edit()
        .putBoolean(AppSettings.PRELOAD, enabled)
        .apply();
  }
}
