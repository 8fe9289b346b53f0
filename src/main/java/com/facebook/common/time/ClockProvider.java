/*
 * Provider that answers every request with the shared DefaultClock; TimeModule binds Clock to it.
 */
package com.facebook.common.time;

import com.facebook.inject.AutoProvider;

public final class ClockProvider extends AutoProvider {
  @Override
  public final Object get() {
    return DefaultClock.get();
  }
}
