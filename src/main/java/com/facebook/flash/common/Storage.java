/*
 * Builds the user agent string once, from the app label, the package version and Build fields;
 * toString then returns that same string on every call.
 */
package com.facebook.flash.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * The user agent the app's HTTP clients send; toString gives it, e.g.
 * "App/1.2 (Linux; Android 9; Pixel Build/PQ3A) [com.example.app/42; en_US]".
 */
public class Storage {
  private final String userAgent;

  private Storage(String userAgent) {
    this.userAgent = userAgent;
  }

  public static Storage forContext(Context context) {
    // Spaces become underscores so the label stays a single token before the slash.
    String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    String versionName = "";
    int versionCode = 0;
    try {
      PackageInfo info =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionName = info.versionName;
      versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // Our own package is always installed.
    }
    // Locale.US keeps the version code in ASCII digits; a null versionName prints as "null", and a
    // failed lookup leaves "" and 0.
    return new Storage(String.format(Locale.US, "%s/%s (Linux; Android %s; %s Build/%s) [%s/%d; %s]",
        label.replace(' ', '_'),
        versionName,
        Build.VERSION.RELEASE,
        Build.MODEL,
        Build.ID,
        context.getPackageName(),
        versionCode,
        Locale.getDefault()));
  }

  @Override
  public String toString() {
    return userAgent;
  }
}
