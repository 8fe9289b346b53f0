/*
 * Installs the activity bindings and supplies the analytics logger.
 */
package com.facebook.flash.app.common;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class AnalyticsModule extends ModuleBase {

  @Override
  protected void configure() {
    ActivityBindings.bind(getBinder());
  }

  public static final FlashAnalyticsLogger provideAnalyticsLogger(Injector2 injector) {
    // The global flag picks between a static binding-key lookup and an ordinary injector lookup;
    // both yield a FlashAnalyticsLogger for the same injector.
    return BindingFlags.enabled
        ? (FlashAnalyticsLogger) BindingLookup.lookup(BindingKeys.FLASH_ANALYTICS_LOGGER, injector)
        : injector.getInstance(FlashAnalyticsLogger.class);
  }
}
