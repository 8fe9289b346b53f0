/*
 * Answers questions about the running build; instances carry no state, so create ignores the
 * injector and the check is static.
 */
package com.facebook.flash.common;

import com.facebook.inject.Injector2;

/**
 * Facts about the environment the app runs in.
 */
public class FlashEnvironment {
  public static FlashEnvironment create(Injector2 injector) {
    return new FlashEnvironment();
  }

  /**
   * Test builds run on devices without Play Services and skip its check.
   */
  public static boolean isPlayServicesCheckSkipped() {
    return BuildFlags.isTestBuild();
  }
}
