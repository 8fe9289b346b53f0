/*
 * Declares which modules the deeplink package depends on and how its handler is built.
 */
package com.facebook.flash.app.deeplink;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.omnistore.cache.OmnistoreModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class DeeplinkBindings {
  static void bind(ModuleBinder binder) {
    binder.requireModule(FlashAnalyticsModule.class);
    binder.requireModule(FlashModule.class);
    binder.requireModule(OmnistoreModule2.class);
    binder.requireModule(OmnistoreModule.class);
    binder.requireModule(ServiceModule.class);
    // Each request for DeeplinkHandler goes through DeeplinkHandlerProvider, whose get builds a
    // new handler rather than reusing one.
    binder.bindProvider(DeeplinkHandler.class).toProvider(new DeeplinkHandlerProvider());
  }
}
