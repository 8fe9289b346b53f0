/*
 * Chooses the crash log upload URL by build type: internal builds get one fixed endpoint, and
 * every other build gets a second one.
 */
package com.facebook.flash.app.config;

import com.facebook.common.build.BuildConstants;

/**
 * The crash log upload url.
 */
public final class CrashLogUrls {

  public static String getCrashLogUrl() {
    return BuildConstants.isInternalBuild()
        ? "https://www.mirror.example/mobile/flash_android_crash_logs/"
        : "https://www.social.example/mobile/flash_android_crash_logs/";
  }
}
