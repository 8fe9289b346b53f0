/*
 * Injection provider that builds a new MediaUploader on every get call, passing itself as the
 * injector to each PostCaptureModule2 provider. It wires the same six dependencies in the same
 * order as MediaUploader.getInstance, but it does not touch or set that shared instance.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.inject.AutoProvider;
import com.google.common.util.concurrent.ListeningExecutorService;

public final class MediaUploaderProvider extends AutoProvider {

    @Override
    public final Object get() {
        return create();
    }

    private MediaUploader create() {
        // The background executor serves as both the task executor and the callback executor
        // inside MediaUploader.
        ListeningExecutorService executor = PostCaptureModule2.provideBackgroundListeningExecutor(this);
        // result not used
        PostCaptureModule2.provideUploadExecutor(this);
        return new MediaUploader(
                executor,
                PostCaptureModule2.provideConnectivityMonitor(this),
                PostCaptureModule2.provideUploadCoordinator(this),
                PostCaptureModule2.provideUploadJobScheduler(this),
                PostCaptureModule2.provideAnalytics(this),
                PostCaptureModule2.provideStateTracker(this)
        );
    }
}
