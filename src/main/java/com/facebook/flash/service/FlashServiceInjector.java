/*
 * Fills a FlashService by calling each FlashServiceModule provider with itself as the injector
 * argument and passing all the results to FlashService.injectFields in a single call.
 */
package com.facebook.flash.service;

import com.facebook.inject.MembersInjector;

public final class FlashServiceInjector extends MembersInjector {
    @Override
    public final void injectMembers(Object instance) {
        // The cast throws ClassCastException for any instance that is not a FlashService, the type
        // the configurator binds this injector to.
        inject((FlashService) instance);
    }

    /**
     * Every provider is evaluated as an argument before injectFields runs, so a failing lookup
     * leaves the service with none of its fields set.
     */
    private void inject(FlashService instance) {
        // Each provider's result goes into the injectFields parameter at the same position, so
        // this order must track that signature; for example, provideFileSyncer supplies the
        // MediaUploader and provideContactUploader supplies the ContactUploader.
        FlashService.injectFields(instance, FlashServiceModule.provideExecutor(this), FlashServiceModule.provideUserDataStore(this), FlashServiceModule.provideDataRepository(this), FlashServiceModule.provideConversationStore(this), FlashServiceModule.provideContactStore(this), FlashServiceModule.provideDataStore(this), FlashServiceModule.provideNetworkStatus(this), FlashServiceModule.provideMediaDownloadManager(this), FlashServiceModule.provideFileSyncer(this), FlashServiceModule.provideFileCleanup(this), FlashServiceModule.provideChatStore(this), FlashServiceModule.provideChatCache(this), FlashServiceModule.provideAnalytics(this), FlashServiceModule.provideNotificationManager(this), FlashServiceModule.provideScheduler(this), FlashServiceModule.provideMessagePrefetcher(this), FlashServiceModule.provideFeatureFlags(this), FlashServiceModule.provideUploadCoordinator(this), FlashServiceModule.provideModelStore(this), FlashServiceModule.provideAssetDownloadCoordinator(this), FlashServiceModule.provideAssetsDownloader(this), FlashServiceModule.provideContactUploader(this));
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality is by type alone because the injector holds no fields, so any two instances are
        // interchangeable.
        return obj instanceof FlashServiceInjector;
    }
}
