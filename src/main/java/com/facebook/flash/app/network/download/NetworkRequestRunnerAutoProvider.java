/*
 * Builds a new NetworkRequestRunner on each get() call from six dependencies resolved through
 * FlashDownloaderModule, with this provider as the injector.
 */
package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

public class NetworkRequestRunnerAutoProvider extends AutoProvider<NetworkRequestRunner> {
  @Override
  public NetworkRequestRunner get() {
    return new NetworkRequestRunner(
      FlashDownloaderModule.provideNetworkExecutor(this), 
      FlashDownloaderModule.provideExecutorService(this), 
      FlashDownloaderModule.provideDiskCacheManager(this), 
      FlashDownloaderModule.provideDownloadAnalyticsLogger(this), 
      FlashDownloaderModule.provideConfig(this), 
      FlashDownloaderModule.provideDuplicateDetector(this)
    );
  }
}
