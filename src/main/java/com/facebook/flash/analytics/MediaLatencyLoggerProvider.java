/*
 * Injector provider that builds a new MediaLatencyLogger from the module's logger, session
 * provider and shared preferences on each get call.
 */
package com.facebook.flash.analytics;

import com.facebook.inject.AutoProvider;

public final class MediaLatencyLoggerProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createMediaLatencyLogger();
  }

  private MediaLatencyLogger createMediaLatencyLogger() {
    return new MediaLatencyLogger(
        FlashAnalyticsModule.getLogger(this),
        FlashAnalyticsModule.getSessionProvider(this),
        FlashAnalyticsModule.getSharedPreferences(this));
  }
}
