/*
 * Injector provider that builds a fresh FlashAnalyticsLogger from the module's analytics logger
 * and session provider on each get call.
 */
package com.facebook.flash.analytics;

import com.facebook.inject.AutoProvider;

public final class FlashAnalyticsLoggerProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createLogger();
  }

  private FlashAnalyticsLogger createLogger() {
    return new FlashAnalyticsLogger(
        FlashAnalyticsModule.getLogger(this),
        FlashAnalyticsModule.getSessionProvider(this));
  }
}
