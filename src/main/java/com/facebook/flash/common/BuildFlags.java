/*
 * Answers fixed build-type questions from compile-time constants.
 */
package com.facebook.flash.common;

/**
 * What this build is. This is a release build of the app: not an internal (dogfood) build, not a
 * test build and not a debug build. Code that offers internal tools or skips the update and
 * expiry checks asks here first.
 */
public final class BuildFlags {
  /**
   * All three are constant false, so each method here always returns false and code guarded by
   * them never runs in this build.
   */
  private static final boolean INTERNAL_BUILD = false;
  private static final boolean TEST_BUILD = false;
  private static final boolean DEBUG_BUILD = false;

  private BuildFlags() {
  }

  public static boolean isInternalBuild() {
    return INTERNAL_BUILD;
  }

  public static boolean isTestBuild() {
    return TEST_BUILD;
  }

  public static boolean isDebugBuild() {
    return DEBUG_BUILD;
  }
}
