package com.facebook.flash.omnistore.cache;

import com.facebook.auth.module.AuthModule;
import com.facebook.common.module.CommonModule;
import com.facebook.common.time.TimeModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.storychannels.StoryChannelModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

/**
 * Installs the required modules and binds the cache classes to their providers.
 */
final class OmnistoreBindings {
  /**
   * Installs the modules the cache providers depend on, then binds each cache in the javax.inject.Singleton
   * scope so one instance per scope is reused.
   */
  static void configureBindings(ModuleBinder binder) {
    binder.install(AuthModule.class);
    binder.install(CommonModule.class);

    binder.install(TimeModule.class);
    binder.install(FlashAnalyticsModule.class);
    binder.install(ExecutorModule.class);
    binder.install(StoryChannelModule.class);
    binder.install(FlashModule.class);
    binder.install(OmnistoreModule2.class);
    binder.install(ServiceModule.class);

    binder.bind(ContactCache.class)
        .toProvider(new ContactCacheProvider())
        .inScope(javax.inject.Singleton.class);

    binder.bind(EventCache.class)
        .toProvider(new EventCacheProvider())
        .inScope(javax.inject.Singleton.class);

    binder.bind(GroupCache.class)
        .toProvider(new GroupCacheProvider())
        .inScope(javax.inject.Singleton.class);

    binder.bind(MessageCache.class)
        .toProvider(new MessageCacheProvider())
        .inScope(javax.inject.Singleton.class);
  }
}
