package com.facebook.flash.app.mobileconfig;

import com.facebook.auth.userdata.AuthModule;
import com.facebook.auth.userdata.UserDataCleanable;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.analytics.AnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.listener.Callback;
import com.facebook.flash.app.listener.ListenerModule;
import com.facebook.flash.app.listener.Notifier;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.tigon.oktigon.OkTigonModule;

import com.facebook.xanalytics.XAnalytics;

import javax.inject.Singleton;

final class MobileConfigBindings {
  static void bind(ModuleBinder binder) {
    binder.require(AuthModule.class);
    binder.require(FlashAnalyticsModule.class);
    binder.require(AppModule.class);
    binder.require(ExecutorModule.class);
    binder.require(ListenerModule.class);
    binder.require(AnalyticsModule.class);
    binder.require(FlashModule.class);
    binder.require(ServiceModule.class);
    // The library module of the same simple name, fully qualified to avoid clashing with this
    // class.
    binder.require(com.facebook.mobileconfig.inject.MobileConfigModule.class);
    binder.require(OkTigonModule.class);

    binder.bindInterface(UserDataCleanable.class).to(UserDataCleaner.class);
    binder.itemFor(Notifier.class).add(MobileConfigFetcher.class);
    // The manager is the Callback, so onEvent triggers fetchConfigs.
    binder.itemFor(Callback.class).add(MobileConfigManager.class);

    binder.bind(MobileConfigUpdater.class).toProvider(new MobileConfigUpdaterProvider());
    // Only the manager is singleton-scoped; the others get a new instance per lookup, sharing the
    // manager through Lazy.
    binder.bind(MobileConfigManager.class).toProvider(new MobileConfigManagerProvider()).inScope(Singleton.class);
    binder.bind(MobileConfigFetcher.class).toProvider(new MobileConfigFetcherProvider());
    binder.bind(UserDataCleaner.class).toProvider(new UserDataCleanerProvider());
    binder.bind(XAnalytics.class).toInstance(new XAnalytics());
  }
}
