/*
 * Creates standalone event buses for code that needs its own delivery scope.
 */
package com.facebook.flash.common;

import com.facebook.inject.Injector2;

import org.greenrobot.eventbus.EventBus;

/**
 * Makes event buses apart from the default one.
 */
public final class BusFactory {
  private BusFactory() {
  }

  public static EventBus create(Injector2 injector) {
    // Each call builds a separate bus, so subscribers on one never receive events posted to
    // another or to the default bus.
    return EventBus.builder().build();
  }
}
