package com.facebook.flash.service.network.download;

import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.AutoProvider;

/**
 * Builds the manager with every dependency taken from the network module. The argument order must
 * match the constructor.
 */
public class MediaDownloadManagerAutoProvider extends AutoProvider<MediaDownloadManager> {
  @Override
  public MediaDownloadManager get() {
    return new MediaDownloadManager(
        FlashServiceNetworkModule.provideExecutorService(
            this),
        FlashServiceNetworkModule.provideClock(this),
        FlashServiceNetworkModule.provideNetworkState(this),
        FlashServiceNetworkModule.provideDownloadStorage(this),
        FlashServiceNetworkModule.provideFlashService(this),
        FlashServiceNetworkModule.provideMediaCache(
            this),
        FlashServiceNetworkModule.provideNetworkExecutor(this),
        FlashServiceNetworkModule.provideBackgroundQueue(this),
        FlashServiceNetworkModule.provideAnalyticsLogger(this),
        FlashServiceNetworkModule.provideDownloadConfig(this),
        FlashServiceNetworkModule.provideAppState(this),
        FlashServiceNetworkModule.provideMediaLogger(this));
  }
}
