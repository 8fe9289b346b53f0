package com.facebook.device.install;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A small replacement for the outside install id store: a random id made the first time it is
 * asked for, kept in the app's private preferences, and the same for as long as the app stays
 * installed.
 */
public final class InstallIdStore {
  private static final String PREFS = "install_id";
  private static final String KEY = "id";

  private InstallIdStore() {
  }

  public static synchronized String getInstallId(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    String id = prefs.getString(KEY, null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString(KEY, id).commit();
    }
    return id;
  }
}
