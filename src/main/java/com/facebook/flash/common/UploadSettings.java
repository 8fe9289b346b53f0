/*
 * Reads the default SharedPreferences on every call, so a change to the setting applies at the
 * next check.
 */
package com.facebook.flash.common;

import android.preference.PreferenceManager;

import com.facebook.base.app.AppContext;

/**
 * Static access to the upload side of the mobile data setting.
 */
public final class UploadSettings {
  private UploadSettings() {
  }

  /**
   * True when data control is off, so low-priority uploads need not wait for Wi-Fi.
   */
  public static boolean isWifiRequirementDisabled() {
    // An unset preference reads false, so the Wi-Fi requirement holds by default.
    return PreferenceManager.getDefaultSharedPreferences(AppContext.get())
        .getBoolean(AppSettings.DATA_CONTROL_DISABLED, false);
  }
}
