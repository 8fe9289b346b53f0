/*
 * Builds a new FlashMediaUploader on every get call, resolving its four dependencies through
 * MediaUploadModule with this provider acting as the injector.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.inject.AutoProvider;

public class FlashMediaUploaderAutoProvider extends AutoProvider<FlashMediaUploader> {

    @Override
    public FlashMediaUploader get() {
        return new FlashMediaUploader(MediaUploadModule.getExecutorService(this),
                MediaUploadModule.getOkHttpRequestExecutor(this),
                MediaUploadModule.getUploaderLocalDbHelper(this),
                MediaUploadModule.getObjectMapper(this));
    }
}
