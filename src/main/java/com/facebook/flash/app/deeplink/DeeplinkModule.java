/*
 * Registers the deeplink bindings and exposes static lookups for the handler's three dependencies.
 */
package com.facebook.flash.app.deeplink;

import android.content.Context;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.omnistore.cache.ContactCache;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class DeeplinkModule extends ModuleBase {
  @Override
  protected void configure() {
    // Delegates to DeeplinkBindings so the required modules and the handler provider are declared
    // in one place.
    DeeplinkBindings.bind(getBinder());
  }

  public static final FlashAnalyticsLogger provideAnalytics(final Injector2 injector) {
    // When BindingFlags.enabled is set, the value comes from a key-based BindingLookup and is
    // cast; otherwise the injector resolves it by class. provideContext and provideStore follow
    // the same pattern with their own keys.
    return BindingFlags.enabled ? (FlashAnalyticsLogger) BindingLookup.lookup(BindingKeys.ANALYTICS_LOGGER, injector)
        : injector.getInstance(FlashAnalyticsLogger.class);
  }

  public static final Context provideContext(final Injector2 injector) {
    return BindingFlags.enabled ? (Context) BindingLookup.lookup(BindingKeys.CONTEXT, injector)
        : injector.getInstance(Context.class);
  }

  public static final ContactCache provideStore(final Injector2 injector) {
    return BindingFlags.enabled ? (ContactCache) BindingLookup.lookup(BindingKeys.CONTACT_CACHE, injector)
        : injector.getInstance(ContactCache.class);
  }

}
