/*
 * Holds only static helpers, and its private constructor keeps it from being instantiated; the app
 * id is read from a string resource through the given Context on every call.
 */
package com.facebook.flash.app.mobileconfig;

import android.content.Context;

import com.facebook.StringResourceIds;
import com.google.common.collect.ImmutableMap;

/**
 * What the mobile config store is told about this client: the app id the configs are kept for,
 * and the overrides it starts with (none: overrides come from the stored overrides table).
 */
final class ClientInfo {

  private ClientInfo() {}

  static String getAppId(Context context) {
    return context.getString(StringResourceIds.app_id);
  }

  static ImmutableMap<String, String> getOverrides() {
    return ImmutableMap.of();
  }
}
