package com.facebook.base.version;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A small replacement for the outside version helper: the installed app's version name, as the
 * package manager reports it.
 */
public final class VersionInfo {

  private VersionInfo() {}

  public static String getVersionName(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException("The app's own package is not installed", e);
    }
  }
}
