/*
 * Supplies a new FlashUploadCoordinator on every get call, resolving all nine constructor
 * dependencies through MediaUploadModule with this provider acting as the injector.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.inject.AutoProvider;

public class FlashUploadCoordinatorAutoProvider extends AutoProvider<FlashUploadCoordinator> {

    @Override
    public FlashUploadCoordinator get() {
        // Nothing is cached here, and each construction registers the new coordinator as a network
        // listener.
        return new FlashUploadCoordinator(MediaUploadModule.getFlashMediaUploader(this),
                MediaUploadModule.getMessageStore(this), MediaUploadModule.getAnalyticsLogger(this),
                MediaUploadModule.getBackgroundExecutor(this),
                MediaUploadModule.getUploaderLocalDbHelper(this),
                MediaUploadModule.getExceptionLogger(this),
                MediaUploadModule.getDownloadDiskCacheManager(this),
                MediaUploadModule.getUploadPolicy(this), MediaUploadModule.getNetworkState(this));
    }
}
