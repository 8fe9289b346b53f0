/*
 * Static named timers measured in milliseconds: startTimer records a start, stopTimer removes it
 * and logs the elapsed time, and cancelTimer drops it without an analytics event. setLogger must
 * come first, because duplicate starts and successful stops call the logger.
 */
package com.facebook.flash.app.common;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;

public final class Profiler {
  /**
   * Holds at most one start time per name.
   */
  private static final HashMap<String, Long> timers = new HashMap<>(30);

  private static FlashAnalyticsLogger logger;

  public static void setLogger(final FlashAnalyticsLogger analyticsLogger) {
    Profiler.logger = analyticsLogger;
  }

  public static void startTimer(String name) {
    // Restarting a running name logs a duplicate event and overwrites the earlier start.
    Long previousValue = timers.get(name);
    if (previousValue != null) {
      Logger.warn("startTimer already called for %s!", name);
      logger.logEvent(FlashEvents.FLASH_DUPLICATE_TIMER, ImmutableMap.of("name", name));
    }
    timers.put(name, now());
  }

  public static void stopTimer(String name) {
    // remove reads and clears at once, so a repeated stop only warns.
    Long start = timers.remove(name);
    if (start == null) {
      Logger.warn("FlashProfiler", "stopTimer called for unstarted timer %s", name);
    } else {
      long time = now() - start;
      logger.logEvent(FlashEvents.FLASH_PROFILER_TIMER, ImmutableMap.of(
          "name", name,
          "time", String.valueOf(time)));
    }
  }

  public static void cancelTimer(String name) {
    Long start = timers.remove(name);
    if (start != null) {
      Logger.warn("FlashProfiler", "cancelTimer: %s", name);
    }
  }

  public static void clearTimers() {
    timers.clear();
  }

  // Only the first two names are used.
  public static void startTimers(String... timers) {
    // Fewer than two names throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < 2; i++) {
      startTimer(timers[i]);
    }
  }

  // Only the first two names are used.
  public static void stopTimers(String... timers) {
    for (int i = 0; i < 2; i++) {
      stopTimer(timers[i]);
    }
  }

  private static long now() {
    // Gives whole milliseconds, e.g. 2,500,000 ns becomes 2 ms; only differences of nanoTime mean
    // anything.
    return System.nanoTime() / 1000000L;
  }
}
