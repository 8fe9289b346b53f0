/*
 * Creates a new FlashAssetDownloader on every get(), passing this provider as its injector.
 */
package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

public class FlashAssetDownloaderAutoProvider extends AutoProvider<FlashAssetDownloader> {
    
    @Override
    public FlashAssetDownloader get() {
        return new FlashAssetDownloader(this);
    }
    
}
