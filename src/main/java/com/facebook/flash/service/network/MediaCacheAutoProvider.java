/*
 * Builds a new MediaCache on each get call, taking the executor, preferences, config reader and
 * both loggers from FlashServiceNetworkModule, with this provider as the injector.
 */
package com.facebook.flash.service.network;

import com.facebook.inject.AutoProvider;

public class MediaCacheAutoProvider extends AutoProvider<MediaCache> {
  @Override
  public MediaCache get() {
    return  new  MediaCache(
            FlashServiceNetworkModule.provideExecutorService(this),
            FlashServiceNetworkModule.provideSharedPreferences(this),
            FlashServiceNetworkModule.provideShadowConfigReader(this),
            FlashServiceNetworkModule.provideFlashAnalyticsLogger(this),
            FlashServiceNetworkModule.provideReliabilityLogger(this));
  }
}
