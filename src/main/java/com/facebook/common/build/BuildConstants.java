/*
 * Build facts. The inhouse and internal flags are compile-time constants, while the debug check
 * reads the running app's manifest flags.
 */
package com.facebook.common.build;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Facts about the running build.
 */
public final class BuildConstants {

  /**
   * This build is the public one: not an in-house (dogfood) build and not an internal build.
   */
  private static final boolean INHOUSE = false;
  private static final boolean INTERNAL = false;

  private BuildConstants() {}

  /**
   * A debug build is one whose application is marked debuggable in its manifest.
   */
  public static boolean isDebug() {
    // Gives null when the process has no Application yet, and then isDebug reports false.
    Application app = ActivityThread.currentApplication();
    return app != null
        && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  public static boolean isInhouse() {
    return INHOUSE;
  }

  public static boolean isInternalBuild() {
    return INTERNAL;
  }
}
