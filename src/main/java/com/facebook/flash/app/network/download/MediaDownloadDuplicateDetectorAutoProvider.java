/*
 * Builds a new MediaDownloadDuplicateDetector on each get(), passing this provider as injector and
 * a Context from FlashDownloaderModule.
 */
package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

public class MediaDownloadDuplicateDetectorAutoProvider extends AutoProvider<MediaDownloadDuplicateDetector> {
    
    @Override
    public MediaDownloadDuplicateDetector get() {
        return new MediaDownloadDuplicateDetector(this, FlashDownloaderModule.provideContext(this));
    }
    
}
