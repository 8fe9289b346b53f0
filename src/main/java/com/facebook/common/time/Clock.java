/*
 * Millisecond time source with static providers for each clock kind. getClock and getSystemClock
 * return the same shared DefaultClock, while the realtime and uptime providers return lambdas over
 * SystemClock.
 */
package com.facebook.common.time;

import android.os.SystemClock;

import com.facebook.inject.Injector2;

/**
 * A source of the current time in milliseconds.
 */
public interface Clock {

  /**
   * Units are milliseconds; the starting point depends on the clock.
   */
  long now();

  /** The bound clock: wall-clock time. */
  static Clock getClock(Injector2 injector) {
    return DefaultClock.get();
  }

  /** Wall-clock time, System.currentTimeMillis(). */
  static Clock getSystemClock(Injector2 injector) {
    return DefaultClock.get();
  }

  /** Time since boot, sleep included: SystemClock.elapsedRealtime(). */
  static Clock getRealtimeClock(Injector2 injector) {
    return SystemClock::elapsedRealtime;
  }

  /** Time since boot, sleep excluded: SystemClock.uptimeMillis(). */
  static Clock getUptimeClock(Injector2 injector) {
    return SystemClock::uptimeMillis;
  }
}
