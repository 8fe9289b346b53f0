/*
 * Serializes the device's model, brand, device name, manufacturer and SDK level into a JSON
 * string. If JSONObject.put throws, it logs a warning and returns an empty string instead.
 */
package com.facebook.flash.analytics;

import android.os.Build;

import com.facebook.debug.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

  public static String getDeviceInfo() {
    String info = "";
    try {
      info = new JSONObject()
          .put("model", Build.MODEL)
          .put("brand", Build.BRAND)
          .put("device", Build.DEVICE)
          .put("manufacturer", Build.MANUFACTURER)
          .put("os_ver", Build.VERSION.SDK_INT).toString();
    } catch (JSONException e) {
      Logger.warn(FlashAnalyticsLogger.class, "Failed to upload device info", e);
    }
    return info;
  }
}
