/*
 * Builds a new MediaDownloadCoordinator on each get(), resolving its executor, disk cache manager,
 * request runner and analytics logger through FlashDownloaderModule with this provider as
 * injector.
 */
package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

public class MediaDownloadCoordinatorAutoProvider extends AutoProvider<MediaDownloadCoordinator> {
    
    @Override
    public MediaDownloadCoordinator get() {
        return new MediaDownloadCoordinator(FlashDownloaderModule.provideExecutorService(this), FlashDownloaderModule.provideDiskCacheManager(this), FlashDownloaderModule.provideNetworkRequestRunner(this), FlashDownloaderModule.provideDownloadAnalyticsLogger(this));
    }
    
}
