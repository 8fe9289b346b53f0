/*
 * Tells the main thread from others by comparing loopers. The assert variants, several of them
 * aliases, all route through check, which throws IllegalStateException only when BuildFlags
 * reports a debug build.
 */
package com.facebook.flash.common;

import android.os.Looper;

/**
 * Thread checks. The assert methods are enforced in debug builds only; in other builds they do
 * nothing.
 */
public final class ThreadUtils {
  private ThreadUtils() {
  }

  public static boolean isMainThread() {
    // A thread that never prepared a looper gets null here, so it counts as a background thread.
    return Looper.myLooper() == Looper.getMainLooper();
  }

  public static boolean isUiThread() {
    return isMainThread();
  }

  private static void check(boolean condition, String message) {
    // The build flag is tested first, so non-debug builds never throw.
    if (BuildFlags.isDebugBuild() && !condition) {
      throw new IllegalStateException(message);
    }
  }

  public static void assertOnMainThread() {
    check(isMainThread(), "Must be called on the main thread");
  }

  public static void assertMainThread() {
    assertOnMainThread();
  }

  public static void assertUiThread() {
    assertOnMainThread();
  }

  public static void assertOnBackgroundThread() {
    check(!isMainThread(), "Must not be called on the main thread");
  }

  public static void assertNonUiThread() {
    assertOnBackgroundThread();
  }

  /**
   * Work that may block belongs off the main thread.
   */
  public static void checkThread() {
    assertOnBackgroundThread();
  }
}
