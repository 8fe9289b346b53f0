/*
 * A process-wide flag held in a static field; it starts false each time the process starts.
 */
package com.facebook.flash.common;

/**
 * The debug toast switch of the internal settings, kept for the life of the process.
 */
public final class ThemeColor {
  /**
   * volatile so a value written on one thread is seen by reads on any other.
   */
  private static volatile boolean debugToastEnabled;

  private ThemeColor() {
  }

  public static boolean isDebugToastEnabled() {
    return debugToastEnabled;
  }

  public static void setDebugToastEnabled(boolean enabled) {
    debugToastEnabled = enabled;
  }
}
