/*
 * Builds a new MessageDownloadPrefetcher on each get() call, resolving its seven constructor
 * arguments through FlashDownloaderModule with this provider as the injector. The instance it
 * returns is not started.
 */
package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

public class MessageDownloadPrefetcherAutoProvider extends AutoProvider<MessageDownloadPrefetcher> {
  @Override
  public MessageDownloadPrefetcher get() {
    return new MessageDownloadPrefetcher(
      FlashDownloaderModule.provideExecutorService(this), 
      FlashDownloaderModule.provideCoordinator(this), 
      FlashDownloaderModule.provideNetworkState(this), 
      FlashDownloaderModule.provideCommonService(this), 
      FlashDownloaderModule.provideConfig(this), 
      FlashDownloaderModule.provideDiskSpaceConfig(this), 
      FlashDownloaderModule.provideDuplicateDetector(this)
    );
  }
}
