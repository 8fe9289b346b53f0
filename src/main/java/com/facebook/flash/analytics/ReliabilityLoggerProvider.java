/*
 * Injector provider that builds a new ReliabilityLogger from the module's logger, session provider
 * and shared preferences on each get call.
 */
package com.facebook.flash.analytics;

import com.facebook.inject.AutoProvider;

public final class ReliabilityLoggerProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createReliabilityLogger();
  }

  private ReliabilityLogger createReliabilityLogger() {
    return new ReliabilityLogger(
        FlashAnalyticsModule.getLogger(this),
        FlashAnalyticsModule.getSessionProvider(this),
        FlashAnalyticsModule.getSharedPreferences(this));
  }
}
