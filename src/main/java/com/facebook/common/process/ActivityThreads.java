package com.facebook.common.process;

import android.app.ActivityThread;

/**
 * Caches the ActivityThread returned by ActivityThread.currentActivityThread().
 */
public final class ActivityThreads {

  /**
   * Cached reference to the ActivityThread.
   */
  private static ActivityThread activityThread;

  /**
   * Returns the cached thread, looking it up on the first call. The cache is not synchronized, so
   * racing callers may each look it up; the later write wins.
   */
  public static ActivityThread getActivityThread() {
    if (activityThread == null) {
      activityThread = ActivityThread.currentActivityThread();
    }
    return activityThread;
  }

}
