/*
 * Builds a new SessionTracker on each get() call, giving it the FlashAnalyticsLogger resolved
 * through this provider.
 */
package com.facebook.flash.analytics;

import com.facebook.inject.AutoProvider;

public final class SessionTrackerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createTracker();
  }

  private SessionTracker createTracker() {
    return new SessionTracker(FlashAnalyticsModule.getFlashAnalyticsLogger(this));
  }
}
