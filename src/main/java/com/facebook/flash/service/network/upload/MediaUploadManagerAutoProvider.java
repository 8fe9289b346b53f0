/*
 * Builds a MediaUploadManager by fetching each dependency from FlashServiceNetworkModule, with
 * this provider passed to every getter, and calling the overload whose trailing byte argument is
 * ignored.
 */
package com.facebook.flash.service.network.upload;

import com.facebook.inject.AbstractProvider;
import com.facebook.flash.service.network.FlashServiceNetworkModule;

public class MediaUploadManagerAutoProvider extends AbstractProvider<MediaUploadManager> {
  @Override
  public MediaUploadManager get() {
    // Each call to get builds a new manager; the arguments must stay in the constructor's
    // parameter order.
    return new MediaUploadManager(
        FlashServiceNetworkModule.getBackgroundExecutor(this),
        FlashServiceNetworkModule.getClock(
            this),
        FlashServiceNetworkModule.getNetworkState(this),
        FlashServiceNetworkModule.getOkHttpRequestExecutor(this),
        FlashServiceNetworkModule.getDatabaseHelper(this),
        FlashServiceNetworkModule.getMediaCache(this),
        FlashServiceNetworkModule.getObjectMapper(this),
        FlashServiceNetworkModule.getFlashSettings(this),
        FlashServiceNetworkModule.getAnalyticsLogger(this),
        FlashServiceNetworkModule.getMediaEventLogger(this),
        FlashServiceNetworkModule.getDownloadDiskCacheManager(this),
        FlashServiceNetworkModule.getCacheStore(this),
        (byte) 0);
  }
}
