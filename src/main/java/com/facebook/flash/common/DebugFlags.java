/*
 * Answers two build-type questions for developer-only UI by forwarding each one to the matching
 * BuildFlags check.
 */
package com.facebook.flash.common;

/**
 * Switches for developer-only UI, read from the build flags.
 */
public final class DebugFlags {
  private DebugFlags() {
  }

  /**
   * True only in debug builds.
   */
  public static boolean isEnabled() {
    return BuildFlags.isDebugBuild();
  }

  public static boolean isInternalBuild() {
    return BuildFlags.isInternalBuild();
  }
}
