/*
 * Keeps one shared start timestamp and logs the nanoseconds elapsed since it as analytics events.
 * reportStartup logs a cold-start event only once per process, while reportElapsed logs a
 * first-frame event on every call. A start time of zero means unset and suppresses both.
 */
package com.facebook.flash.app.common;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.google.common.collect.ImmutableMap;

/** Singleton to measure the time to load the activity */
public class ActivityTimer {
  private static final String TAG = ActivityTimer.class.getSimpleName();

  private long startTime = 0;
  private static ActivityTimer instance = null;
  private boolean reported = false;

  private ActivityTimer() {}

  public static ActivityTimer getInstance() {
    if (instance == null) {
      instance = new ActivityTimer();
    }
    return instance;
  }

  /**
   * Pass a System.nanoTime() value, since both reports subtract it from that clock.
   */
  public final void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  /**
   * Leaves reported set, so after one cold start later runs only feed reportElapsed.
   */
  public final void reset() {
    startTime = 0;
  }

  public final void reportStartup(FlashAnalyticsLogger analyticsLogger) {
    if (!reported && startTime != 0) {
      reported = true;
      long time = System.nanoTime() - startTime;
      analyticsLogger.logEvent(FlashEvents.FLASH_COLD_START, ImmutableMap.of(
          "time", String.valueOf(time),
          "activity_name", ActivityTimer.class.getSimpleName()));
    }
  }

  public final void reportElapsed(FlashAnalyticsLogger analyticsLogger) {
    if (startTime != 0) {
      long time = System.nanoTime() - startTime;
      analyticsLogger.logEvent(FlashEvents.FLASH_FIRST_FRAME_LOADED, ImmutableMap.of(
          "time", String.valueOf(time),
          "activity_name", ActivityTimer.class.getSimpleName()));

    }
  }
}
