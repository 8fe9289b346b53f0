/*
 * The device implementation of Clock, backed by SystemClock.elapsedRealtime, which never goes
 * backwards when the wall clock is changed.
 */
package com.facebook.rti.common.time;

import android.os.SystemClock;

/**
 * Milliseconds since boot, including deep sleep, so intervals stay right while the device sleeps.
 */
public final class RealtimeClock implements Clock {

  @Override
  public long now() {
    return SystemClock.elapsedRealtime();
  }
}
