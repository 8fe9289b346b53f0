/*
 * A static shortcut that returns Clock.now() unchanged.
 */
package com.facebook.flash.common;

/**
 * Static time helper, the same time as Clock.now().
 */
public final class TimeUtil {
  private TimeUtil() {
  }

  public static long now() {
    return Clock.now();
  }
}
