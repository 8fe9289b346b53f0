package com.facebook.appversion.provider;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * A small replacement for the outside app-version provider: the running app's version name and
 * version code, as the package manager reports them.
 */
public final class VersionProvider {
  private final String versionName;
  private final int versionCode;

  private VersionProvider(String versionName, int versionCode) {
    this.versionName = versionName;
    this.versionCode = versionCode;
  }

  public static VersionProvider getInstance() {
    Context context = ActivityThread.currentApplication();
    try {
      PackageInfo info =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return new VersionProvider(info.versionName, info.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException("The app's own package is not installed", e);
    }
  }

  public String getVersionName() {
    return versionName;
  }

  public int getVersionCode() {
    return versionCode;
  }
}
