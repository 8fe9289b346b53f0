package com.facebook.flash.omnistore.cache;

import com.facebook.auth.module.AuthModule;
import com.facebook.common.p.b_2;
import com.facebook.common.time.l;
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
   * Installs the modules the cache providers depend on, then binds each cache in the javax.a.e
   * scope so one instance per scope is reused.
   */
  static void configureBindings(ModuleBinder binder) {
    binder.install(AuthModule.class);
    binder.install(b_2.class);

    binder.install(l.class);
    binder.install(FlashAnalyticsModule.class);
    binder.install(ExecutorModule.class);
    binder.install(StoryChannelModule.class);
    binder.install(FlashModule.class);
    binder.install(OmnistoreModule2.class);
    binder.install(ServiceModule.class);

    binder.bind(ContactCache.class)
        .toProvider(new ContactCacheProvider())
        .inScope(javax.a.e.class);

    binder.bind(EventCache.class)
        .toProvider(new EventCacheProvider())
        .inScope(javax.a.e.class);

    binder.bind(GroupCache.class)
        .toProvider(new GroupCacheProvider())
        .inScope(javax.a.e.class);

    binder.bind(MessageCache.class)
        .toProvider(new MessageCacheProvider())
        .inScope(javax.a.e.class);
  }
}
