/*
 * Supplies FlashAnalyticsCore to the injector by passing itself, as the injector, to
 * FlashAnalyticsCore.create.
 */
package com.facebook.flash.app.analytics;

import com.facebook.inject.AutoProvider;

final public class AnalyticsCoreProvider extends AutoProvider {
  @Override
  public Object get() {
    return createCore();
  }

  private FlashAnalyticsCore createCore() {
    return FlashAnalyticsCore.create(this);
  }
}
