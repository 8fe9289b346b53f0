/*
 * Installs the seven modules the story code depends on (analytics, model, executor, both network
 * modules, the common module and the service module) into the given binder, and adds no bindings
 * of its own.
 */
package com.facebook.flash.app.story.di;

import com.facebook.inject.ModuleBinder;

final class AppModuleBindings {

  static void bindModules(ModuleBinder binder) {
    // Install all modules that are referenced in the includes attribute.
    binder.install(com.facebook.flash.analytics.FlashAnalyticsModule.class);
    binder.install(com.facebook.flash.app.data.model.ModelModule.class);
    binder.install(com.facebook.flash.app.concurrent.ExecutorModule.class);
    binder.install(com.facebook.flash.app.network.FlashNetworkModule.class);
    binder.install(com.facebook.flash.common.FlashModule.class);
    binder.install(com.facebook.flash.service.network.FlashServiceNetworkModule.class);
    binder.install(com.facebook.inject.ServiceModule.class);
  }
}
