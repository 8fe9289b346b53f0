/*
 * Wires the story channel store into dependency injection. It declares every module the store's
 * dependencies are drawn from, then binds StoryChannelStore to StoryChannelStoreProvider in
 * singleton scope, so injections share one instance created through that provider.
 */
package com.facebook.flash.app.storychannels;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.location.LocationModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class StoryChannelBindings {
  static void bind(ModuleBinder binder) {

    binder
      .require(FlashAnalyticsModule.class);
    binder
      .require(ModelModule.class);
    binder
      .require(ExecutorModule.class);
    binder
      .require(LocationModule.class);
    binder
      .require(FlashNetworkModule.class);
    binder
      .require(FlashModule.class);
    binder
      .require(FlashServiceNetworkModule.class);
    binder
      .require(ServiceModule.class);

    // The store is a singleton
    binder
        .bind(StoryChannelStore.class)
      .toProvider(new StoryChannelStoreProvider())
      .in(Singleton.class);
  }
}
