/*
 * Builds a MediaDownloadManager for the injection framework, taking each constructor dependency
 * from FlashServiceNetworkModule and passing this provider as the lookup context.
 */
package com.facebook.flash.service.network.download;

import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.AutoProvider;

public class MediaDownloadManagerAutoProvider extends AutoProvider<MediaDownloadManager> {
  @Override
  public MediaDownloadManager get() {
    // Each get call constructs a new manager, and the arguments must follow the manager
    // constructor's parameter order exactly as listed here.
    return new MediaDownloadManager(
        FlashServiceNetworkModule.provideExecutorService(
            this),
        FlashServiceNetworkModule.provideClock(this),
        FlashServiceNetworkModule.provideNetworkState(this),
        FlashServiceNetworkModule.provideHttpClient(this),
        FlashServiceNetworkModule.provideFlashDatabase(this),
        FlashServiceNetworkModule.provideMediaCache(
            this),
        FlashServiceNetworkModule.provideNetworkExecutor(this),
        FlashServiceNetworkModule.provideAppSettings(this),
        FlashServiceNetworkModule.provideFlashAnalyticsLogger(this),
        FlashServiceNetworkModule.provideReliabilityLogger(this),
        FlashServiceNetworkModule.provideServerConfig(this),
        FlashServiceNetworkModule.provideShadowConfigReader(this));
  }
}
