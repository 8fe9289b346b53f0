/*
 * Supplies an EventLogger on each get() call, built by the analytics module from the context, app
 * config and session provider looked up through this provider.
 */
package com.facebook.flash.analytics;

import com.facebook.analytics2.logger.EventLogger;
import com.facebook.inject.AutoProvider;

public final class AnalyticsLoggerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createLogger();
  }

  private EventLogger createLogger() {
    return FlashAnalyticsModule.createAnalyticsLogger(FlashAnalyticsModule.getContext(this),
        FlashAnalyticsModule.getAppConfig(this),
        FlashAnalyticsModule.getSessionProvider(this));
  }
}
