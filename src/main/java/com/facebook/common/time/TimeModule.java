/*
 * Module whose only binding maps Clock to ClockProvider.
 */
package com.facebook.common.time;

import com.facebook.inject.ModuleBase;

/**
 * Binds {@link Clock} to the wall clock.
 */
public class TimeModule extends ModuleBase {

  @Override
  protected void configure() {
    getBinder().bind(Clock.class).toProvider(new ClockProvider());
  }
}
