/*
 * Registers the dependency-injection wiring for the analytics core. It installs the six modules
 * the core draws on, binds FlashAnalyticsCore to a provider that builds it from injected parts,
 * and routes requests for XAnalyticsHolder to that same core.
 */
package com.facebook.flash.app.analytics;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.http.FlashAppModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.tigon.oktigon.OkTigonModule;
import com.facebook.xanalytics.XAnalyticsHolder;

final class AnalyticsBindings {
  static void configure(ModuleBinder binder) {
    binder.install(FlashAnalyticsModule.class);
    binder.install(AppModule.class);
    binder.install(FlashAppModule.class);
    binder.install(FlashModule.class);
    binder.install(ServiceModule.class);
    binder.install(OkTigonModule.class);

    binder.bind(FlashAnalyticsCore.class)
        .toProvider(new AnalyticsCoreProvider());

    binder.bind(XAnalyticsHolder.class)
        .to(FlashAnalyticsCore.class);
  }
}
