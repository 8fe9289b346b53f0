/*
 * One static bit mask of enabled providers; bits are only ever turned on. isEnabled reads the
 * volatile mask without a lock.
 */
package com.facebook.loom.core;

/**
 * Which trace event providers are on, as a bit mask.
 */
public final class TraceEvents {

  private static volatile int enabledProviders;

  private TraceEvents() {}

  /** True when any of the given provider bits is on. */
  public static boolean isEnabled(int providers) {
    return (enabledProviders & providers) != 0;
  }

  /** Turns the given provider bits on. */
  public static synchronized void enableProviders(int providers) {
    // Synchronized because |= reads and then writes, so two unlocked callers could lose a bit.
    enabledProviders |= providers;
  }
}
