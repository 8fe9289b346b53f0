/*
 * Injector provider that builds a new MessageLatencyTracker from the module's logger, session
 * provider and shared preferences on each get call.
 */
package com.facebook.flash.analytics;

import com.facebook.inject.AutoProvider;

public final class MessageLatencyTrackerProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createTracker();
  }

  private MessageLatencyTracker createTracker() {
    return new MessageLatencyTracker(
        FlashAnalyticsModule.getLogger(this),
        FlashAnalyticsModule.getSessionProvider(this),
        FlashAnalyticsModule.getSharedPreferences(this));
  }
}
