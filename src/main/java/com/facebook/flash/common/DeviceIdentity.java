/*
 * Creates a random UUID string the first time it is asked for and stores it in the default shared
 * preferences under a PrefKeys.ROOT key.
 */
package com.facebook.flash.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.base.app.AppContext;

import java.util.UUID;

/**
 * A random id made on first use and kept for the life of the installation.
 */
public final class DeviceIdentity {
  private static final String DEVICE_ID = PrefKeys.ROOT.extend("device_id").getKey();

  private DeviceIdentity() {
  }

  /**
   * Synchronized so that two first calls cannot each create and store a different id. The id is
   * committed before it is returned.
   */
  public static synchronized String getDeviceId() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.get());
    String deviceId = prefs.getString(DEVICE_ID, null);
    if (deviceId == null) {
      deviceId = UUID.randomUUID().toString();
      prefs.edit().putString(DEVICE_ID, deviceId).commit();
    }
    return deviceId;
  }
}
