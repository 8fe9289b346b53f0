/*
 * Reads wall-clock time and formats it in relative or same-day form. The static methods do all the
 * work; an injected singleton exists for code that takes a Clock instance.
 */
package com.facebook.flash.common;

import android.content.Context;
import android.text.format.DateUtils;

import com.facebook.StringResourceIds;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.text.DateFormat;

import javax.inject.Singleton;

/**
 * Wall-clock time and its display forms. now() is static; an injected Clock answers the same
 * call, so code that holds an instance reads the same time.
 */
@Singleton
public class Clock {
  private static volatile Clock instance;

  public static final Clock getInstance(Injector2 injector) {
    // Double-checked creation on a volatile field; if the guard is null, nothing is created and
    // the current value, possibly null, is returned.
    if (instance == null) {
      synchronized (Clock.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            injector.getApplicationInjector();
            instance = new Clock();
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Milliseconds since the epoch.
   */
  public static long now() {
    return System.currentTimeMillis();
  }

  /**
   * How long ago the time was, e.g. "Just now", "42s ago", "5m ago" or "2d ago", from the time_ago
   * strings, each given the count.
   */
  public static String formatTimestamp(Context context, long timestamp) {
    // Future timestamps are clamped to zero elapsed time, so they read as just now.
    long elapsedSeconds = Math.max(0, (now() - timestamp) / 1000);
    if (elapsedSeconds < 10) {
      return context.getString(StringResourceIds.time_ago_just_now);
    }
    if (elapsedSeconds < 60) {
      return context.getString(StringResourceIds.time_ago_second, elapsedSeconds);
    }
    // Each step uses integer division, so 125 s gives 2 minutes, 3,599 s gives 59 minutes and 25
    // hours gives 1 day.
    long minutes = elapsedSeconds / 60;
    if (minutes < 60) {
      return context.getString(StringResourceIds.time_ago_minute, minutes);
    }
    long hours = minutes / 60;
    if (hours < 24) {
      return context.getString(StringResourceIds.time_ago_hour, hours);
    }
    return context.getString(StringResourceIds.time_ago_days, hours / 24);
  }

  /**
   * The time of day for today's times, the date otherwise; "just now" within the last minute.
   */
  public static String formatTime(Context context, long timestamp) {
    long current = now();
    // Only the past minute reads as just now; a future timestamp falls through to time-of-day
    // formatting.
    if (current - timestamp >= 0 && current - timestamp < DateUtils.MINUTE_IN_MILLIS) {
      return context.getString(StringResourceIds.just_now);
    }
    // formatSameDayTime shows the short time when the timestamp is on the current day and the
    // short date otherwise.
    return DateUtils.formatSameDayTime(timestamp, current, DateFormat.SHORT, DateFormat.SHORT)
        .toString();
  }
}
