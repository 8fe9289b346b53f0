/*
 * Static check that returns BuildFlags.isTestBuild() unchanged.
 */
package com.facebook.flash.common;

/**
 * Test mode adds shortcuts for automated testing; it is on only in test builds.
 */
public final class TestMode {
  private TestMode() {
  }

  public static boolean isEnabled() {
    return BuildFlags.isTestBuild();
  }
}
