/*
 * Registers the download package's components with the injector. It first includes the eight
 * modules whose bindings these components rely on, then binds each of eleven component types to
 * its own provider. Ten of those bindings are in Singleton scope, so one coordinator, prefetcher,
 * duplicate detector and so on is shared across the app. NetworkRequestRunner is the one binding
 * left without a scope.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class DownloadModule {
  static void configure(ModuleBinder binder) {
    binder.include(FlashAnalyticsModule.class);
    binder.include(AppModule.class);
    binder.include(ModelModule.class);
    binder.include(ExecutorModule.class);
    // This ModelModule comes from a different package, and its simple name clashes with the
    // imported one, so it has to be written fully qualified.
    binder.include(com.facebook.flash.app.model.ModelModule.class);
    binder.include(FlashModule.class);
    binder.include(FlashServiceNetworkModule.class);
    binder.include(ServiceModule.class);
    // Each provider builds its component from injected dependencies; under the Singleton scope the
    // binder keeps the first instance built and hands it out on later lookups.
    binder.bind(AssetDownloadCoordinator.class).toProvider(new AssetDownloadCoordinatorAutoProvider()).inScope(javax.inject.Singleton.class);
    binder.bind(AssetDownloadDiskStorageCleaner.class).toProvider(new AssetDownloadDiskStorageCleanerAutoProvider()).inScope(javax.inject.Singleton.class);
    binder.bind(AssetDownloadManifestFetcher.class).toProvider(new AssetDownloadManifestFetcherAutoProvider()).inScope(javax.inject.Singleton.class);
    binder.bind(AssetDownloadNetworkRequestRunner.class).toProvider(new AssetDownloadNetworkRequestRunnerAutoProvider()).inScope(javax.inject.Singleton.class);
    binder.bind(DownloadAnalyticsLogger.class).toProvider(new DownloadAnalyticsLoggerAutoProvider()).inScope(javax.inject.Singleton.class);
    binder.bind(DownloadConnectionCreator.class).toProvider(new DownloadConnectionCreatorAutoProvider()).inScope(javax.inject.Singleton.class);
    binder.bind(FlashAssetDownloader.class).toProvider(new FlashAssetDownloaderAutoProvider()).inScope(javax.inject.Singleton.class);
    binder.bind(MediaDownloadCoordinator.class).toProvider(new MediaDownloadCoordinatorAutoProvider()).inScope(javax.inject.Singleton.class);
    binder.bind(MediaDownloadDuplicateDetector.class).toProvider(new MediaDownloadDuplicateDetectorAutoProvider()).inScope(javax.inject.Singleton.class);
    binder.bind(MessageDownloadPrefetcher.class).toProvider(new MessageDownloadPrefetcherAutoProvider()).inScope(javax.inject.Singleton.class);
    // Unlike every other binding here, this one has no scope, so the binding itself does not cache
    // what this provider returns.
    binder.bind(NetworkRequestRunner.class).toProvider(new NetworkRequestRunnerAutoProvider());
  }
}
