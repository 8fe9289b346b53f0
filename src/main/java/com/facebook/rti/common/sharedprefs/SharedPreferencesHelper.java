/*
 * A static helper that opens named preference files private to the app, such as the endpoint
 * settings file.
 */
package com.facebook.rti.common.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The MQTT library's own preference files.
 */
public final class SharedPreferencesHelper {
  /**
   * The endpoint settings: "host_name_ipv6" overrides the MQTT host, "analytics_endpoint" the
   * analytics endpoint (both read by HostInfoProvider), the int "sandbox_port" the sandbox tier's
   * port.
   */
  public static final String ENDPOINT_PREFS = "rti.mqtt.endpoint";

  private SharedPreferencesHelper() {
  }

  /**
   * MODE_PRIVATE keeps the file readable only by the calling app, and the same name always opens
   * the same file.
   */
  public static SharedPreferences getPreferences(Context context, String name) {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }
}
