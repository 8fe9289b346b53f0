/*
 * Singleton wall clock. The private constructor makes get() the only way to reach it.
 */
package com.facebook.common.time;

/**
 * The wall clock, System.currentTimeMillis(). One shared instance.
 */
public final class DefaultClock implements Clock {

  private static final DefaultClock INSTANCE = new DefaultClock();

  private DefaultClock() {}

  public static DefaultClock get() {
    return INSTANCE;
  }

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
