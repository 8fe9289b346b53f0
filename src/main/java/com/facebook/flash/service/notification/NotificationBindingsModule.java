/*
 * Declares the modules the notification package depends on and its bindings: PushTokenRegistrar in
 * Singleton scope built by PushTokenRegistrarProvider, and a members injector for each of the
 * three notification services. NotificationProvidersModule.configure calls configureBindings with
 * its binder.
 */
package com.facebook.flash.service.notification;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.app.notification.NotificationModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class NotificationBindingsModule {
  static void configureBindings(ModuleBinder binder) {
    // These require calls make the modules that bind the analytics, network, preference and
    // display types available to the getters in NotificationProvidersModule.
    binder.require(FlashAnalyticsModule.class);
    binder.require(AnalyticsModule.class);
    binder.require(AppModule.class);
    binder.require(ModelModule.class);
    binder.require(NotificationModule.class);
    binder.require(FlashModule.class);
    binder.require(FlashServiceNetworkModule.class);
    binder.require(ServiceModule.class);
    // Singleton scope lets the services share one registrar, so they read and write the same
    // registration state.
    binder.bind(PushTokenRegistrar.class).toProvider(new PushTokenRegistrarProvider()).inScope(Singleton.class);
    // Each service calls Injector.inject with its own class in onCreate, which selects the
    // injector bound here.
    binder.bindMembersInjector(FbnsMessageService.class).toInjector(new FbnsMessageServiceProvider());
    binder.bindMembersInjector(FlashNotificationService.class).toInjector(new FlashNotificationServiceProvider());
    binder.bindMembersInjector(FlashRegistrationIntentService.class).toInjector(new FlashRegistrationIntentServiceProvider());
  }
}
