/*
 * Reads version and install time from the package manager on every call, with no caching.
 */
package com.facebook.flash.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version and install time of the installed package.
 */
public class BuildInfo {
  private final Context context;

  public BuildInfo(Context context) {
    // Keeping the application context means a BuildInfo built from an Activity does not hold on to
    // that Activity.
    this.context = context.getApplicationContext() != null
        ? context.getApplicationContext() : context;
  }

  public static boolean isDebugBuild() {
    return BuildFlags.isDebugBuild();
  }

  private PackageInfo getPackageInfo() {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      // The app's own package should always be found, so a miss is rethrown as an unchecked
      // exception instead of being passed on to callers.
      throw new IllegalStateException(e);
    }
  }

  public final int getVersionCode() {
    return getPackageInfo().versionCode;
  }

  public final String getVersionName() {
    return getPackageInfo().versionName;
  }

  /**
   * When the package was first installed, in milliseconds since the epoch.
   */
  public final long getInstallTimestamp() {
    // Stays the same across updates, unlike lastUpdateTime.
    return getPackageInfo().firstInstallTime;
  }
}
