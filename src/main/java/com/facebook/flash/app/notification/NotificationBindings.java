/*
 * Registers the notification feature with the injector. It declares the modules whose bindings it
 * depends on. It then binds the displayer and the store in singleton scope and the Play Services
 * checker with no scope. Last, it attaches a members injector to the logging service.
 */
package com.facebook.flash.app.notification;

import com.facebook.auth.module.AuthModule;
import com.facebook.auth.module.AuthStateListener;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.chat.session.ChatModule;
import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class NotificationBindings {
    static void bind(ModuleBinder binder) {
        binder.require(AuthModule.class);
        binder.require(FlashAnalyticsModule.class);
        binder.require(ChatModule.class);
        binder.require(AnalyticsModule.class);
        binder.require(AppModule.class);
        binder.require(ExecutorModule.class);
        binder.require(ModelModule.class);
        binder.require(FlashModule.class);
        binder.require(ServiceModule.class);
        // Adds the store class to the multibound set of AuthStateListener items, alongside any
        // other listeners contributed to that set.
        binder.itemFor(AuthStateListener.class).add(NotificationStore.class);
        binder.bind(NotificationDisplayer.class).toProvider(new NotificationDisplayerProvider()).in(Singleton.class);
        // No scope is given here, unlike the displayer and store bindings, so each injection gets
        // a checker built fresh by its provider.
        binder.bind(PlayServicesChecker.class).toProvider(new PlayServicesCheckerProvider());
        binder.bind(NotificationStore.class).toProvider(new NotificationStoreProvider()).in(Singleton.class);
        binder.bindMembersInjector(NotificationLoggingService.class).toInjector(new NotificationLoggingServiceInjector());
    }
}
